package lib.common.core.recommend.list;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps: the maker's video and camera apps that the home screen promotes. One that
 * is installed is opened at its start screen (type 0), else its store page (type 1).
 */
public class RecommendListHelper {

    /** One row: its title and what a click does (type 0: package and class, type 1: store id). */
    public static class RecommendItem {
        public final String title;
        public final int type;
        public final String action1;
        public final String action2;

        RecommendItem(String title, int type, String action1, String action2) {
            this.title = title;
            this.type = type;
            this.action1 = action1;
            this.action2 = action2;
        }
    }

    private final Context context;

    public RecommendListHelper(Context context) {
        this.context = context;
    }

    public List<RecommendItem> getList() {
        List<RecommendItem> list = new ArrayList<>();
        list.add(item("Video Show", "beauty.musicvideo.videoeditor.videoshow", "org.best.slideshow.activity.HomeActivity"));
        list.add(item("Pretty Camera", "photo.beautycamera.selfie.prettycamera", "com.miribex.prettycamera.activity.MainActivity"));
        return list;
    }

    private RecommendItem item(String title, String pkg, String activity) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return new RecommendItem(title, 0, pkg, activity);
        } catch (PackageManager.NameNotFoundException e) {
            return new RecommendItem(title, 1, pkg, null);
        }
    }
}
