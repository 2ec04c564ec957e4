package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.miribex.insquarelite.material.JsonUtils2;

/**
 * Holds the config-driven background groups and notifies observers once a fetch ends.
 */
public class BgConfigManager extends Observable {

	String configUrl = null;

	private String firstAssetDir;
	private String secondAssetDir;
	String cryptKey = null;

	List<BgGroup> bgItems = new ArrayList<BgGroup>();

	private static volatile BgConfigManager instance = null;

	/**
	 * Created once, on first use.
	 */
	public static BgConfigManager getInstance() {
		if (instance == null) {
			synchronized (BgConfigManager.class) {
				if (instance == null)
					instance = new BgConfigManager();
			}
		}
		return instance;
	}

	// Redeclared so the fetch task and its callback in this package can mark the manager as changed.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Expects JSON whose status is 200 and whose data holds a prefixed Base64 JSON array. Empty
	 * input, any other status, or any parse error leaves bgItems unchanged, and the error is
	 * swallowed.
	 */
	final void parseConfig(final String data, Context context) {

		if (TextUtils.isEmpty(data))
			return;
		try {
			JSONObject object = new JSONObject(data);
			int status = object.getInt("status");
			if (status == 200) {

				String datas = object.getString("data");
				// At least six characters, so something remains after the prefix.
				if (!TextUtils.isEmpty(datas) && datas.length() >= 6) {
					// The Base64 payload follows a five-character prefix.
					String datac = datas.substring(5);
					final String datacc = datac;
					String dd = new String(Base64.decode(datacc.getBytes(), Base64.DEFAULT));
					JSONArray jsArray = new JSONArray(dd);
					List<BgGroup> parsed = null;
					if (jsArray.length() > 0) {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject obj = (JSONObject) jsArray.get(i);
							JSONArray confs = (JSONArray) obj.get("conf");
							if (confs != null && confs.length() > 0) {
								// A new list is started per array entry, so only the last entry with a
								// non-empty conf keeps its groups.
								parsed = new ArrayList<BgGroup>();
								for (int j = 0; j < confs.length(); j++) {
									BgGroup group = new BgGroup();
									JSONObject cobj = (JSONObject) confs.get(j);
									group.name = JsonUtils2.getString(cobj, "name");
									group.folderName = JsonUtils2.getString(cobj, "uniqid");
									group.sortNum = JsonUtils2.getInt(cobj, "sort_num");
									group.type = 4;
									group.online = true;
									group.titled = true;
									JSONObject matesobj = cobj.getJSONObject("material");
									if (matesobj != null) {
										group.iconUrl = JsonUtils2.getString(matesobj, "icon");
										group.downloadUrl = JsonUtils2.getString(matesobj, "data_zip");
									}
									// Local data is loaded only when it is already present.
									if (group.hasLocalData(context)) {
										group.loadLocalData(context);
									}
									parsed.add(group);
								}
							}

						}
					}
					if (parsed != null) {
						bgItems.clear();
						bgItems.addAll(parsed);
					}

				}

			}

		} catch (Exception e) {

		}
	}

	public String getFirstAssetDir() {
		return firstAssetDir;
	}

	public String getSecondAssetDir() {
		return secondAssetDir;
	}

	/**
	 * The fetch runs on the calling thread, because run() is called directly. With configUrl
	 * empty, observers are told at once, so they show the built-in groups.
	 */
	public void requestConfig(Context context) {
		if (TextUtils.isEmpty(configUrl)) {
			setChanged();
			notifyObservers();
			return;
		}
		FetchTask task = new FetchTask(this, context);
		task.run();
	}

	public List<BgGroup> getBgItems() {
		return bgItems;
	}

}
