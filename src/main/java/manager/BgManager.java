package manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import material.BgMaterial;

/** The background materials a list shows. */
public class BgManager {

    private List<BgMaterial> materials = new ArrayList<BgMaterial>();

    public BgManager(Context context) {
    }

    /** Keeps the list itself, so removals from it show at the next refresh. */
    public void setMaterials(List<BgMaterial> materials) {
        this.materials = materials;
    }

    public int getCount() {
        return materials.size();
    }

    public BgMaterial getMaterial(int index) {
        return materials.get(index);
    }
}
