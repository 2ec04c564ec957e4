package org.obvivex.onlinestore.activity;

/**
 * The online background store's names that its screens share. The store's own screen is not part
 * of this program; its materials are downloaded by the editors' background panels.
 */
public final class OnlineBgStoreActivity {

    /** The folder, under the app's files, that downloaded backgrounds are unpacked into. */
    public static final String BgMaterialType = "bg";

    private OnlineBgStoreActivity() {
    }
}
