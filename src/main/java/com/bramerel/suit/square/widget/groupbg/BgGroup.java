package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * One entry of the background group bar: a single blur, none or colour item, a built-in group of
 * backgrounds, or a config group whose images download as a zip into bg/folderName_data/.
 */
public class BgGroup {
	/** 0 blur, 1 none, 2 colour, 3 gradient, 4 image group. */
	public int type;
	public String name;
	public int sortNum;
	public boolean titled = true;
	public boolean expandable;
	public int resId;
	public int color;
	/** The group's backgrounds; null for single items and for config groups not yet downloaded. */
	public List<WBRes> resList;
	public boolean ready;
	public boolean online;
	public String iconUrl;
	public String downloadUrl;
	public String folderName;

	private File dataDir(Context context) {
		return new File(context.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + folderName + "_data");
	}

	/** True once the group's zip has been unpacked before. */
	public boolean hasLocalData(Context context) {
		return folderName != null && dataDir(context).isDirectory();
	}

	/** Fills resList with the unpacked ".data" images, each serving as icon and image. */
	public void loadLocalData(Context context) {
		List<WBRes> list = new ArrayList<>();
		File[] fs = dataDir(context).listFiles();
		if (fs != null) {
			for (File f : fs) {
				if (f.getName().endsWith(".data")) {
					ImageBgRes res = new ImageBgRes();
					res.setName(f.getName());
					res.setIconFileName(f.getAbsolutePath());
					res.setImageFileName(f.getAbsolutePath());
					res.setFitType(WBImageRes.FitType.SCALE);
					res.setImageType(WBRes.LocationType.ONLINE);
					list.add(res);
				}
			}
		}
		resList = list;
		ready = true;
	}
}
