/*
 * Zips a world folder into an archive and extracts archives back into a folder, reporting progress
 * as an integer percent through optional callbacks. Both directions stream through 32 KB buffers.
 * Zipping measures the folder first with getFolderSize, while extracting sums the entries'
 * uncompressed sizes in a first pass before copying in a second. Helpers flatten a folder whose
 * only child is a world directory, read one text entry from an archive, and replace or remove one
 * entry by rewriting the archive to a temporary file.
 */
package com.bk.bkups;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Enumeration;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
    private static final int BUFFER_SIZE = 32768;

    public static void zipFolder(Path sourceFolderPath, Path zipPath, int compressionLevel, Consumer<Integer> progressCallback) throws IOException
    {
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(zipPath))))
        {
            // compressionLevel goes straight to the deflater, so it must be -1 or between 0 and 9.
            zos.setLevel(compressionLevel);
            long totalSize = getFolderSize(sourceFolderPath);
            // A one-element array lets the anonymous visitor update the running byte count.
            long[] processedSize = { 0 }; 

            // Only files become entries, and directories appear only through entry paths, so an
            // empty directory is not stored.
            Files.walkFileTree(sourceFolderPath, new SimpleFileVisitor<Path>()
            {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
                {
                    // session.lock is skipped here and in getFolderSize, so both totals count the
                    // same files.
                    if (file.getFileName().toString().equals("session.lock"))
                    {
                        return FileVisitResult.CONTINUE;
                    }

                    Path relativePath = sourceFolderPath.relativize(file);
                    // Separators become forward slashes, so Windows paths give portable entry
                    // names such as region/r.0.0.mca.
                    String entryName = relativePath.toString().replace("\\", "/");

                    zos.putNextEntry(new ZipEntry(entryName));

                    try (InputStream fis = new BufferedInputStream(Files.newInputStream(file)))
                    {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int len;
                        while ((len = fis.read(buffer)) > 0)
                        {
                            zos.write(buffer, 0, len);
                            processedSize[0] += len;
                        }
                    }
                    zos.closeEntry();

                    // Progress is reported once per finished file and capped at 100 in case files
                    // grew after measuring; a total of 0 (an empty folder or a failed measurement)
                    // sends no progress. Example: 150 of 600 bytes copied gives 25.
                    if (progressCallback != null && totalSize > 0)
                    {
                        int percent = (int) ((processedSize[0] * 100) / totalSize);
                        progressCallback.accept(Math.min(percent, 100));
                    }

                    return FileVisitResult.CONTINUE;
                }
            });
        }
    }

    public static void unzip(Path zipFilePath, Path destDirectory) throws IOException
    {
        unzip(zipFilePath, destDirectory, null);
    }

    public static void unzip(Path zipFilePath, Path destDirectory, Consumer<Integer> progressCallback) throws IOException
    {
        if (!Files.exists(destDirectory))
        {
            Files.createDirectories(destDirectory);
        }

        // The size pass is best-effort: any failure is swallowed and leaves totalSize as counted
        // so far, and entries of unknown size (-1) count as 0.
        long totalSize = 0L;
        try (ZipFile zf = new ZipFile(zipFilePath.toFile()))
        {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry e = entries.nextElement();
                if (!e.isDirectory())
                {
                    totalSize += Math.max(0L, e.getSize());
                }
            }
        }
        catch (Exception ex)
        {
        }

        long processed = 0L;

        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zipFilePath))))
        {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null)
            {
                Path filePath = destDirectory.resolve(entry.getName());
                // Rejects entries whose name escapes the target; for example, "../level.dat"
                // normalizes outside destDirectory and aborts with an IOException, while files
                // already written stay on disk.
                if (!filePath.normalize().startsWith(destDirectory.normalize()))
                {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }

                if (entry.isDirectory())
                {
                    Files.createDirectories(filePath);
                }
                else
                {
                    // Parents are created on demand because an archive need not contain directory
                    // entries, and zipFolder's output never does.
                    if (filePath.getParent() != null && !Files.exists(filePath.getParent()))
                    {
                        Files.createDirectories(filePath.getParent());
                    }

                    try (OutputStream os = new BufferedOutputStream(Files.newOutputStream(filePath)))
                    {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int len;
                        while ((len = zis.read(buffer)) > 0)
                        {
                            os.write(buffer, 0, len);

                            // Unlike zipFolder, progress is updated after every buffer, and
                            // processed advances only when a callback is present.
                            if (progressCallback != null && totalSize > 0)
                            {
                                processed += len;
                                int percent = (int) Math.min(100L, (processed * 100L) / totalSize);
                                progressCallback.accept(percent);
                            }
                        }
                    }
                }
                zis.closeEntry();
            }
        }
    }

    /**
     * Returns 0 on an IO error, which turns off progress reporting in zipFolder instead of failing
     * the backup.
     */
    private static long getFolderSize(Path path)
    {
        try (Stream<Path> walk = Files.walk(path))
        {
            return walk.filter(p -> p.toFile().isFile() && !p.getFileName().toString().equals("session.lock"))
                    .mapToLong(p -> p.toFile().length())
                    .sum();
        }
        catch (IOException e)
        {
            BkupsMod.LOGGER.warn("[Bkups] Could not calculate folder size for progress reporting: " + e.getMessage());
            return 0L;
        }
    }

    /**
     * Handles an extracted archive whose content sits in a single top-level folder: if that folder
     * holds level.dat, its children move up one level and the folder is removed. Any other layout,
     * such as a single file or several entries, is left unchanged.
     */
    public static void fixWorldFolderStructure(Path worldFolder)
    {
        File folder = worldFolder.toFile();
        File[] contents = folder.listFiles();
        if (contents == null || contents.length != 1 || !contents[0].isDirectory())
        {
            return;
        }

        File subFolder = contents[0];
        File levelDat = new File(subFolder, "level.dat");
        if (levelDat.exists())
        {
            try
            {
                File[] subContents = subFolder.listFiles();
                if (subContents != null)
                {
                    for (File file : subContents)
                    {
                        File dest = new File(folder, file.getName());
                        file.renameTo(dest);
                    }
                    // File.delete removes only an empty directory, so this succeeds only when
                    // every child was moved out.
                    subFolder.delete();
                }
                else
                {
                    BkupsMod.LOGGER.warn("[Bkups] Could not list files in subfolder during fixWorldFolderStructure: " + subFolder.getAbsolutePath());
                }
            }
            catch (Exception e)
            {
                BkupsMod.LOGGER.error("[Bkups] Error fixing world folder structure", e);
            }
        }
    }
	
	/**
	 * Returns the entry's UTF-8 text with surrounding whitespace trimmed, or an empty string when
	 * the entry is absent or the archive cannot be read.
	 */
	public static String readTextEntryFromZip(Path zipPath, String entryName)
	{
		try (ZipFile zf = new ZipFile(zipPath.toFile()))
		{
			ZipEntry entry = zf.getEntry(entryName);
			if (entry == null) return "";
			
			try (InputStream is = zf.getInputStream(entry))
			{
				return new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

    /**
     * Copies every other entry into a sibling temporary file (world.zip becomes world.zip.tmp),
     * then appends the new entry last, so an existing entry of that name is replaced. Null or
     * empty data drops the entry instead.
     */
    public static void injectFileIntoZip(Path zipPath, String entryName, byte[] data) throws IOException
    {
        Path tempZip = zipPath.getParent().resolve(zipPath.getFileName().toString() + ".tmp");

        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zipPath)));
             ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tempZip))))
        {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null)
            {
                if (entry.getName().equals(entryName))
                {
                    zis.closeEntry();
                    continue;
                }

                // Only the name carries over, so each copied entry is recompressed with the output
                // stream's default settings.
                ZipEntry newEntry = new ZipEntry(entry.getName());
                zos.putNextEntry(newEntry);

                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = zis.read(buffer)) > 0)
                {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                zis.closeEntry();
            }

            if (data != null && data.length > 0)
            {
                ZipEntry newEntry = new ZipEntry(entryName);
                zos.putNextEntry(newEntry);
                zos.write(data);
                zos.closeEntry();
            }
        }

        // The original is deleted before the move because Files.move without options fails when
        // the target exists.
        Files.delete(zipPath);
        Files.move(tempZip, zipPath);
    }
}
