package com.miribex.insquarelite.manager.resource.mg.image;

import android.content.Context;

import org.obvivex.lib.resource.manager.ResourceManager;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One set of the built-in image backgrounds (assets common_bg/basic, basic_N.jpg with its icon
 * basic_N_i.png). The tag's low byte picks the set by the tens of N: set 1 holds N below 20, sets
 * 2 to 5 the twenties to fifties, set 6 N from 60 up.
 */
public class BgImageManager implements ResourceManager {
    static final String DIR = "common_bg/basic";

    private final List<WBRes> resList = new ArrayList<>();

    public BgImageManager(Context context, int tag) {
        int set = tag & 0xFF;
        String[] files;
        try {
            files = context.getAssets().list(DIR);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (String file : files) {
            if (!file.matches("basic_\\d+\\.jpg")) {
                continue;
            }
            int n = Integer.parseInt(file.substring(6, file.length() - 4));
            int tens = Math.max(1, Math.min(6, n / 10));
            if (tens != set) {
                continue;
            }
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            res.setName(file.substring(0, file.length() - 4));
            res.setIconFileName(DIR + "/" + res.getName() + "_i.png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName(DIR + "/" + file);
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setFitType(WBImageRes.FitType.TITLE);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /** Null outside 0..getCount()-1. */
    @Override
    public WBRes getRes(int index) {
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
