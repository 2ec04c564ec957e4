package material;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the background materials downloaded to this device: each "<name>_data" folder under the
 * app's files folder, in the sub-folder appNameForPath (when given), then the material type.
 */
public class BgMaterialLoader {

    public static List<BgMaterial> loadMaterials(Context context, String appNameForPath, String materialType) {
        File root = context.getExternalFilesDir(null);
        if (appNameForPath != null && !appNameForPath.isEmpty()) {
            root = new File(root, appNameForPath);
        }
        File[] dirs = new File(root, materialType).listFiles();
        List<BgMaterial> materials = new ArrayList<BgMaterial>();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && dir.getName().endsWith(BgMaterial.DATA_SUFFIX)) {
                    materials.add(new BgMaterial(dir));
                }
            }
        }
        return materials;
    }
}
