/*
 * Gates home-screen actions behind storage or media read permissions: each request method runs its
 * action at once when PermissionUtils reports the permissions as held, and otherwise asks the
 * system under its own request code. The 32 variants ask for READ/WRITE_EXTERNAL_STORAGE and the
 * 33 variants for READ_MEDIA_IMAGES/VIDEO, and the caller picks which variant to call. For the
 * square, sticker-download and sticker-library actions, the argument is first saved in a static
 * pending callback. handlePermissionResult, which the activity must be given its permission
 * results through, matches the request code, runs the action if granted, and clears any pending
 * callback either way.
 */
package com.miribex.squarelite;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissionutil.PermissionCallback;
import permissionutil.PermissionUtils;

final class HomePermissionHelper {
    /**
     * One request code per action and permission set. handlePermissionResult tells results apart
     * only by these values, so each must stay unique among the codes that reach it.
     */
    private static final int REQ_AI_CLICK_32 = 2;
    private static final int REQ_AI_CLICK_33 = 3;
    private static final int REQ_COLLAGE_32 = 4;
    private static final int REQ_COLLAGE_33 = 5;
    private static final int REQ_JUMP_SQUARE_32 = 6;
    private static final int REQ_JUMP_SQUARE_33 = 7;
    private static final int REQ_JUMP_STICKER_DOWN_32 = 8;
    private static final int REQ_JUMP_STICKER_DOWN_33 = 9;
    private static final int REQ_JUMP_STICKER_LIB_32 = 10;
    private static final int REQ_JUMP_STICKER_LIB_33 = 11;

    /**
     * Each action has its own storage pair and media pair, even where the strings match, so
     * changing one action's set leaves the others as they are.
     */
    private static final String[] aiClickStoragePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] aiClickMediaPermissions = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    private static final String[] collageStoragePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] collageMediaPermissions = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    private static final String[] square32Permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] square33Permissions = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    private static final String[] stickerDownload32Permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] stickerDownload33Permissions = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    private static final String[] stickerLib32Permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] stickerLib33Permissions = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Each action holds at most one pending callback. A second request made before the first
     * result arrives replaces it, so only the latest page or library name is acted on. Being
     * static, these outlive a single activity instance.
     */
    private static PermissionCallback pendingSquare32Callback;
    private static PermissionCallback pendingSquare33Callback;
    private static PermissionCallback pendingStickerDownload32Callback;
    private static PermissionCallback pendingStickerDownload33Callback;
    private static PermissionCallback pendingStickerLib32Callback;
    private static PermissionCallback pendingStickerLib33Callback;

    /**
     * Holds the activity weakly, so a waiting request does not keep a destroyed HomeActivity
     * reachable. onGranted opens the square screen with the saved page, or does nothing if the
     * activity has been collected.
     */
    private static final class JumpSquare32Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final int page;

        private JumpSquare32Callback(@NonNull HomeActivity activity, int page) {
            this.activityRef = new WeakReference<>(activity);
            this.page = page;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToSquare32(page);
        }
    }

    /**
     * Same shape as JumpSquare32Callback, ending in jumpToSquare33 with the saved page.
     */
    private static final class JumpSquare33Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final int page;

        private JumpSquare33Callback(@NonNull HomeActivity activity, int page) {
            this.activityRef = new WeakReference<>(activity);
            this.page = page;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToSquare33(page);
        }
    }

    /**
     * Same shape as the square callbacks, ending in jumpToStickerDownload32.
     */
    private static final class JumpStickerDownload32Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final int page;

        private JumpStickerDownload32Callback(@NonNull HomeActivity activity, int page) {
            this.activityRef = new WeakReference<>(activity);
            this.page = page;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToStickerDownload32(page);
        }
    }

    /**
     * Same shape, ending in jumpToStickerDownload33.
     */
    private static final class JumpStickerDownload33Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final int page;

        private JumpStickerDownload33Callback(@NonNull HomeActivity activity, int page) {
            this.activityRef = new WeakReference<>(activity);
            this.page = page;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToStickerDownload33(page);
        }
    }

    /**
     * Carries a library name rather than a page. The string is stored as given, so a null name
     * reaches jumpToStickerLib32 unchanged.
     */
    private static final class JumpStickerLib32Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final String libraryName;

        private JumpStickerLib32Callback(@NonNull HomeActivity activity, String libraryName) {
            this.activityRef = new WeakReference<>(activity);
            this.libraryName = libraryName;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToStickerLib32(libraryName);
        }
    }

    /**
     * Same shape as JumpStickerLib32Callback, ending in jumpToStickerLib33.
     */
    private static final class JumpStickerLib33Callback implements PermissionCallback {
        private final WeakReference<HomeActivity> activityRef;
        private final String libraryName;

        private JumpStickerLib33Callback(@NonNull HomeActivity activity, String libraryName) {
            this.activityRef = new WeakReference<>(activity);
            this.libraryName = libraryName;
        }

        @Override
        public void onGranted() {
            HomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.jumpToStickerLib33(libraryName);
        }
    }

    /**
     * No pending callback is kept for this action because it takes no argument. On grant, the
     * result handler calls aiClick32 on whatever activity it is handed.
     */
    static void requestAiClick32(@NonNull HomeActivity activity) {
        if (PermissionUtils.hasPermissions(activity, aiClickStoragePermissions)) {
            activity.aiClick32();
            return;
        }
        ActivityCompat.requestPermissions(activity, aiClickStoragePermissions, REQ_AI_CLICK_32);
    }

    static void requestAiClick33(@NonNull HomeActivity activity) {
        if (PermissionUtils.hasPermissions(activity, aiClickMediaPermissions)) {
            activity.aiClick33();
            return;
        }
        ActivityCompat.requestPermissions(activity, aiClickMediaPermissions, REQ_AI_CLICK_33);
    }

    /**
     * Like the AI click requests: with no argument to remember, the result handler calls
     * jumpToCollage32 directly.
     */
    static void requestCollage32(@NonNull HomeActivity activity) {
        if (PermissionUtils.hasPermissions(activity, collageStoragePermissions)) {
            activity.jumpToCollage32();
            return;
        }
        ActivityCompat.requestPermissions(activity, collageStoragePermissions, REQ_COLLAGE_32);
    }

    static void requestCollage33(@NonNull HomeActivity activity) {
        if (PermissionUtils.hasPermissions(activity, collageMediaPermissions)) {
            activity.jumpToCollage33();
            return;
        }
        ActivityCompat.requestPermissions(activity, collageMediaPermissions, REQ_COLLAGE_33);
    }

    static void requestSquare32(@NonNull HomeActivity activity, int page) {
        if (PermissionUtils.hasPermissions(activity, square32Permissions)) {
            activity.jumpToSquare32(page);
            return;
        }
        // The callback is stored before the request, because the result handler can only run what
        // was stored. For example, requestSquare32(a, 3) without permission leaves a callback that
        // later calls a.jumpToSquare32(3) if the permission is granted.
        pendingSquare32Callback = new JumpSquare32Callback(activity, page);
        ActivityCompat.requestPermissions(activity, square32Permissions, REQ_JUMP_SQUARE_32);
    }

    static void requestSquare33(@NonNull HomeActivity activity, int page) {
        if (PermissionUtils.hasPermissions(activity, square33Permissions)) {
            activity.jumpToSquare33(page);
            return;
        }
        pendingSquare33Callback = new JumpSquare33Callback(activity, page);
        ActivityCompat.requestPermissions(activity, square33Permissions, REQ_JUMP_SQUARE_33);
    }

    static void requestStickerDownload32(@NonNull HomeActivity activity, int page) {
        if (PermissionUtils.hasPermissions(activity, stickerDownload32Permissions)) {
            activity.jumpToStickerDownload32(page);
            return;
        }
        pendingStickerDownload32Callback = new JumpStickerDownload32Callback(activity, page);
        ActivityCompat.requestPermissions(activity, stickerDownload32Permissions, REQ_JUMP_STICKER_DOWN_32);
    }

    static void requestStickerDownload33(@NonNull HomeActivity activity, int page) {
        if (PermissionUtils.hasPermissions(activity, stickerDownload33Permissions)) {
            activity.jumpToStickerDownload33(page);
            return;
        }
        pendingStickerDownload33Callback = new JumpStickerDownload33Callback(activity, page);
        ActivityCompat.requestPermissions(activity, stickerDownload33Permissions, REQ_JUMP_STICKER_DOWN_33);
    }

    /**
     * The library name is kept in the callback, so the same name is used when the permission is
     * granted later.
     */
    static void requestStickerLib32(@NonNull HomeActivity activity, String libraryName) {
        if (PermissionUtils.hasPermissions(activity, stickerLib32Permissions)) {
            activity.jumpToStickerLib32(libraryName);
            return;
        }
        pendingStickerLib32Callback = new JumpStickerLib32Callback(activity, libraryName);
        ActivityCompat.requestPermissions(activity, stickerLib32Permissions, REQ_JUMP_STICKER_LIB_32);
    }

    static void requestStickerLib33(@NonNull HomeActivity activity, String libraryName) {
        if (PermissionUtils.hasPermissions(activity, stickerLib33Permissions)) {
            activity.jumpToStickerLib33(libraryName);
            return;
        }
        pendingStickerLib33Callback = new JumpStickerLib33Callback(activity, libraryName);
        ActivityCompat.requestPermissions(activity, stickerLib33Permissions, REQ_JUMP_STICKER_LIB_33);
    }

    /**
     * Routes a permission result by request code, with the grant decision left to
     * PermissionUtils.isGranted on the raw results array.
     */
    static void handlePermissionResult(@NonNull HomeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // For the four actions without stored data, the action runs on the activity passed in
            // here, not on one captured at request time.
            case REQ_AI_CLICK_32:
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.aiClick32();
                }
                break;
            case REQ_AI_CLICK_33:
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.aiClick33();
                }
                break;
            case REQ_COLLAGE_32:
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.jumpToCollage32();
                }
                break;
            case REQ_COLLAGE_33:
                if (PermissionUtils.isGranted(grantResults)) {
                    activity.jumpToCollage33();
                }
                break;
            case REQ_JUMP_SQUARE_32:
                // The null check covers a result that arrives with no stored callback, for
                // instance after the static fields were reset.
                if (PermissionUtils.isGranted(grantResults) && pendingSquare32Callback != null) {
                    pendingSquare32Callback.onGranted();
                }
                // The callback is cleared on grant and on denial alike, so a later result for the
                // same code cannot replay an old page.
                pendingSquare32Callback = null;
                break;
            case REQ_JUMP_SQUARE_33:
                if (PermissionUtils.isGranted(grantResults) && pendingSquare33Callback != null) {
                    pendingSquare33Callback.onGranted();
                }
                pendingSquare33Callback = null;
                break;
            case REQ_JUMP_STICKER_DOWN_32:
                if (PermissionUtils.isGranted(grantResults) && pendingStickerDownload32Callback != null) {
                    pendingStickerDownload32Callback.onGranted();
                }
                pendingStickerDownload32Callback = null;
                break;
            case REQ_JUMP_STICKER_DOWN_33:
                if (PermissionUtils.isGranted(grantResults) && pendingStickerDownload33Callback != null) {
                    pendingStickerDownload33Callback.onGranted();
                }
                pendingStickerDownload33Callback = null;
                break;
            case REQ_JUMP_STICKER_LIB_32:
                if (PermissionUtils.isGranted(grantResults) && pendingStickerLib32Callback != null) {
                    pendingStickerLib32Callback.onGranted();
                }
                pendingStickerLib32Callback = null;
                break;
            case REQ_JUMP_STICKER_LIB_33:
                if (PermissionUtils.isGranted(grantResults) && pendingStickerLib33Callback != null) {
                    pendingStickerLib33Callback.onGranted();
                }
                pendingStickerLib33Callback = null;
                break;
            // Codes not listed here, such as those of other requests the activity makes, are
            // ignored.
            default:
                break;
        }
    }
}
