package util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/** Extracts downloaded material archives (stickers, frames, backgrounds, brushes) into a folder. */
public class ZipUtils {

    /**
     * Extracts every entry of the archive at zipPath into destDir, keeping the entries' folders
     * and creating destDir when missing. Files already there are overwritten. An archive that
     * breaks off, or names an entry outside destDir, throws, leaving only the entries read whole.
     */
    public static void unzip(String zipPath, String destDir) throws ZipException, IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("can't create " + destDir);
        }
        byte[] buffer = new byte[8192];
        String destPath = dest.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new ZipException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    copy(zip, os, buffer);
                } catch (IOException e) {
                    // An entry cut short is not left behind as if it were whole.
                    out.delete();
                    throw e;
                }
            }
        }
    }

    public static void unzipFile(String zipPath, String destDir) throws ZipException, IOException {
        unzip(zipPath, destDir);
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
