package material;

import java.io.File;

/**
 * A downloaded background material: the folder its pictures were unpacked into (named
 * "<name>_data" under the backgrounds folder).
 */
public class BgMaterial {

    static final String DATA_SUFFIX = "_data";

    private final File contentDir;

    public BgMaterial(File contentDir) {
        this.contentDir = contentDir;
    }

    public String getName() {
        String name = contentDir.getName();
        return name.endsWith(DATA_SUFFIX) ? name.substring(0, name.length() - DATA_SUFFIX.length()) : name;
    }

    /** The material's first picture, shown as its icon; null when it holds none. */
    public File getIconFile() {
        File[] files = contentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    /** True while the material's folder is on the device and holds something. */
    public boolean isContentExist() {
        String[] names = contentDir.list();
        return names != null && names.length > 0;
    }

    /** Deletes the material's folder and its archive beside it. */
    public void deleteContent() {
        delete(contentDir);
        new File(contentDir.getParentFile(), getName() + ".zip").delete();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
