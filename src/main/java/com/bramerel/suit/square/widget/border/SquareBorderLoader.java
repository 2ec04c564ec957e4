/*
 * Builds the list of border groups that the picker shows. The constructor first scans the asset
 * folder that BorderManager reports. When that scan yields any entries, it puts them in one group
 * of type "Local" at the head of the list, then appends the groups BorderManager already holds.
 * Each entry in the folder becomes one BorderRes whose icon and eight edge and corner images are
 * fixed file names inside that entry.
 */
package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import base.lib.util.resource.sticker.StickerStore;
import org.obvivex.sysresource.resource.WBRes;


public class SquareBorderLoader {
    private Context context;
    private List<BorderGroup> borderList = new ArrayList<>();

    public SquareBorderLoader(Context context) {
        this.context = context;
        loadBorderList();
        borderList.addAll(BorderManager.getInstance().getBorderGroups());
    }

    private void loadBorderList() {
        // With this ordering the local group, when present, is always at index 0, ahead of the
        // manager's groups.
        borderList.clear();
        BorderGroup group = new BorderGroup();
        group.setType("Local");
        List<BorderRes> borderResList = new ArrayList<>();
        String folder = BorderManager.getInstance().getAssetDir();
        try {
            if (!TextUtils.isEmpty(folder)) {
                // Its direct folders: the asset manager may list nested files as folder/file.
                String[] files = StickerStore.listAssets(context, folder).toArray(new String[0]);
                for (int i = 0; i < files.length; i++) {
                    // Key and name are both the entry name. For folder "f" and entry "a" the left
                    // edge is "f/a/l.png" and the top-left corner is "f/a/l-t.png".
                    BorderRes res = createBorder(files[i], files[i],
                            folder + "/" + files[i] + "/" + "icon.png",
                            folder + "/" + files[i] + "/" + "l.png",
                            folder + "/" + files[i] + "/" + "r.png",
                            folder + "/" + files[i] + "/" + "t.png",
                            folder + "/" + files[i] + "/" + "b.png",
                            folder + "/" + files[i] + "/" + "l-t.png",
                            folder + "/" + files[i] + "/" + "l-b.png",
                            folder + "/" + files[i] + "/" + "r-t.png",
                            folder + "/" + files[i] + "/" + "r-b.png"
                    );
                    borderResList.add(res);
                }
            }
        } catch (Exception e) {
            // A failure while listing or building leaves borderResList holding only the entries
            // built before it, so the local group may be partial or left out.
            e.printStackTrace();
        }
        // An empty or unset folder adds no local group, so getSize then counts only the manager's
        // groups.
        if (borderResList.size() > 0) {
            group.setBorders(borderResList);
            borderList.add(group);
        }
    }

    private BorderRes createBorder(String key, String name, String iconFileName, String l, String r
            , String t, String b, String lt, String lb, String rt, String rb) {
        BorderRes res = new BorderRes();
        res.setContext(context);
        res.key = key;
        // Every asset border gets the id "Local", the same string as its group type, and the
        // picker compares ids to place its selection mark.
        res.id = "Local";
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName("file:///android_asset/" + iconFileName);
        res.setLeft(l);
        res.setRight(r);
        res.setTop(t);
        res.setBottom(b);
        res.setLeftTop(lt);
        res.setLeftBottom(lb);
        res.setRightTop(rt);
        res.setRightBottom(rb);
        return res;
    }

    public int getSize() {
        return borderList.size();
    }

    public List<BorderGroup> getBorderList() {
        return borderList;
    }

}
