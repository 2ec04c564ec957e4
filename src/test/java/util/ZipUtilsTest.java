/*
 * Checks that ZipUtils.unzip rebuilds an archive's folder tree under a destination folder that
 * does not exist yet, by writing a small zip and comparing the extracted files with what was
 * written.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A downloaded group archive lands, folders and all, in a folder that didn't exist yet. */
    @Test
    public void unzipExtractsNestedEntriesIntoNewFolder() throws Exception {
        File zip = tmp.newFile("group.zip");
        // Closing the stream writes the zip's central directory, so the archive is complete before
        // unzip reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"n\":2}".getBytes(StandardCharsets.UTF_8));
            // This folder entry carries no data; icons/1.png follows it.
            out.putNextEntry(new ZipEntry("icons/"));
            out.putNextEntry(new ZipEntry("icons/1.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        // Neither stickers nor group exists yet, so unzip must create both levels.
        File dest = new File(tmp.getRoot(), "stickers/group");

        ZipUtils.unzip(zip.getPath(), dest.getPath());

        assertEquals("{\"n\":2}", new String(Files.readAllBytes(new File(dest, "config.json").toPath()), StandardCharsets.UTF_8));
        // Three bytes, {1, 2, 3}, went into icons/1.png.
        assertEquals(3, new File(dest, "icons/1.png").length());
    }
}
