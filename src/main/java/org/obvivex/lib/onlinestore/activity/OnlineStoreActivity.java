package org.obvivex.lib.onlinestore.activity;

import org.obvivex.onlinestore.activity.OnlineBgStoreActivity;

/**
 * The online store's material types, as the collage's background bar names them. The store's own
 * screen is not part of this program (see OnlineBgStoreActivity).
 */
public final class OnlineStoreActivity {

    /** The downloaded backgrounds' folder. */
    public static final String bgType = OnlineBgStoreActivity.BgMaterialType;

    private OnlineStoreActivity() {
    }
}
