/*
 * Collects the frame panel's categories once, in the constructor. Local is always added first,
 * even when empty. Online follows only when asked for and only when the frame server's group list
 * has at least one group with a usable uniqid. Bundled frames are described by asset paths; online
 * frames carry the group's uniqid, icon and zip address with the ONLINE location type. Callers
 * such as the frame bar count on category 0 being Local.
 */
package com.miribex.insquarelite.material.frame;

import android.content.Context;

import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.miribex.lib.border.BorderResource;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

import base.lib.util.resource.sticker.StickerStore;
import online.FrameResManager;

/**
 * The frame panel's categories: "Local", the frames bundled in the assets (frame/NAME/, the eight
 * pieces l, r, t, b, l-t, l-b, r-t, r-b and icon .png), then, when online frames are wanted,
 * "Online", one frame for each group that the frame server lists (FrameResManager), downloaded
 * on first use.
 */
public class FrameDataManager {
    static final String ASSET_DIR = "frame";

    private final List<FrameCategory> categories = new ArrayList<>();

    public FrameDataManager(Context context, boolean withOnline) {
        FrameCategory local = new FrameCategory("Local", null);
        try {
            // A failure while listing or building stops the loop but keeps the frames already
            // added, and Local is still added below.
            for (String name : StickerStore.listAssets(context, ASSET_DIR)) {
                local.getFrames().add(createLocalFrame(context, name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        categories.add(local);
        if (withOnline) {
            FrameCategory online = null;
            for (SquareOnlineGroupFrameRes group : FrameResManager.getInstance(context).getGroupList()) {
                // Groups marked with LOCAL_UNIQID, and groups with no uniqid, are left out of the
                // online category.
                if (FrameResManager.LOCAL_UNIQID.equals(group.getUniqid()) || group.getUniqid() == null) {
                    continue;
                }
                // Created lazily, so a group list with no usable group adds no Online category at
                // all; its icon is that of the first usable group.
                if (online == null) {
                    online = new FrameCategory("Online", group.getIcon());
                    categories.add(online);
                }
                online.getFrames().add(createOnlineFrame(context, group));
            }
        }
    }

    private BorderResource createLocalFrame(Context context, String name) {
        String dir = ASSET_DIR + "/" + name + "/";
        BorderResource frame = new BorderResource(context);
        frame.setName(name);
        frame.fileName = name;
        frame.frameKey = name;
        frame.setLocationType(WBRes.LocationType.ASSERT);
        // The icon is given as a full asset URL, while the eight pieces are paths relative to the
        // assets root, read with the ASSERT location type.
        frame.setIconFileName("file:///android_asset/" + dir + "icon.png");
        frame.setLeft(dir + "l.png");
        frame.setRight(dir + "r.png");
        frame.setTop(dir + "t.png");
        frame.setBottom(dir + "b.png");
        frame.setLeftTop(dir + "l-t.png");
        frame.setLeftBottom(dir + "l-b.png");
        frame.setRightTop(dir + "r-t.png");
        frame.setRightBottom(dir + "r-b.png");
        return frame;
    }

    private BorderResource createOnlineFrame(Context context, SquareOnlineGroupFrameRes group) {
        BorderResource frame = new BorderResource(context);
        frame.setName(group.getName());
        // The group's uniqid serves as the file name and as both keys, so frames are matched by
        // it.
        frame.fileName = group.getUniqid();
        frame.frameKey = group.getUniqid();
        frame.key = group.getUniqid();
        frame.online = true;
        frame.iconUrl = group.getIcon();
        frame.downloadUrl = group.getData_zip();
        frame.setLocationType(WBRes.LocationType.ONLINE);
        return frame;
    }

    public int getCategoryCount() {
        return categories.size();
    }

    public List<FrameCategory> getCategories() {
        return categories;
    }
}
