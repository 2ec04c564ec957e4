/*
 * Builds an ordered list of image resources from the asset folder's file names, once, in the
 * constructor. getCount and getRes give the adapter positional access to that list.
 */
package a2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The little pictures of the snap text bar's sticker tab: the bundled emoji stickers in the
 * assets (sticker/res/emoji), in name order.
 */
public class BarrageResourceLoader {
    private static final String DIR = "sticker/res/emoji";

    private final List<WBImageRes> resList = new ArrayList<>();

    public BarrageResourceLoader(Context context) {
        try {
            String[] names = context.getAssets().list(DIR);
            if (names != null) {
                // Sorting fixes positions to file name order.
                Arrays.sort(names);
                for (String name : names) {
                    WBImageRes res = new WBImageRes();
                    res.setContext(context);
                    res.setName(name);
                    res.setIconFileName(DIR + "/" + name);
                    res.setIconType(WBRes.LocationType.ASSERT);
                    resList.add(res);
                }
            }
        } catch (Exception e) {
            // Failing to list the folder leaves the list empty, so getCount is 0 and the grid
            // shows nothing.
            e.printStackTrace();
        }
    }

    public int getCount() {
        return resList.size();
    }

    public WBImageRes getRes(int index) {
        // Out-of-range indices, negative ones included, give null rather than an exception.
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
