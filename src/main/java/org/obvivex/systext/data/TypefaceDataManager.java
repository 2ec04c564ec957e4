/*
 * Loads typeface resource lists from two sources, a JSON asset and an online endpoint, and reports
 * each online outcome to registered observers as a ResponseStatus. getData fills
 * mLocalTextFontList from the asset, then initOnlineData either parses a still-valid cached
 * response or sends an encrypted request through TypefaceNetJsonCache, whose callback parses the
 * reply. parseJson flattens groups of items into one of the two shared lists and only appends, so
 * each loader clears its list first. The asset path, URL and public key are read by these loaders,
 * so they come from the setters before getData runs.
 */
package org.obvivex.systext.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.systext.data.bean.TextItemRes;
import org.obvivex.systext.data.bean.TextRes;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.json.JSONObject;

/**
 * 数据管理类.(网络数据,本地assets数据)
 */
public class TypefaceDataManager extends Observable {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile TypefaceDataManager instance = null;
	private final Context mContext;

	String typefaceNetUrl = null;
	String publicKey = null;
	//资源默认路径
	private String mAssetsLocalJsonPath = null;

	public final List<TextItemRes> mOnlineTextFontList = new ArrayList<>();
	public final List<TextItemRes> mLocalTextFontList = new ArrayList<>();

	public TypefaceDataManager(Context context) {
		// Only the application context is kept, so the singleton does not hold on to the caller's
		// own context.
		mContext = context.getApplicationContext();
	}

	private void getFromNet(final TypefaceNetJsonCache cache) {
		try {
			JSONObject object = new JSONObject();
			// The request body is a JSON object with fixed fields plus this app's package name,
			// encrypted with publicKey before sending.
			object.put("statue", 2);
			object.put("package", mContext.getPackageName());
			object.put("version", "1");
			object.put("l_id", 1);
			String encoding = TypefaceRsaUtils.encrypt(object.toString(),publicKey);

			// Which of the two flag values is passed depends on whether the cache already has a
			// max age set for this URL.
			if(cache.isMaxSet(mContext,typefaceNetUrl)){
				cache.getJsonFromNet(mContext, typefaceNetUrl, encoding, 0x01);
			}else{
				cache.getJsonFromNet(mContext, typefaceNetUrl, encoding, 0x00);
			}
		} catch (Exception e) {
			handleOnlineError();
			e.printStackTrace();
		}
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static TypefaceDataManager getInstance(Context context) {
		if (instance == null) {
			synchronized (TypefaceDataManager.class) {
				if (instance == null) {
					instance = new TypefaceDataManager(context);
				}
			}
		}
		return instance;
	}

	public static String getJson(String fileName, Context context) {
		// 将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)))) {
			String line;
			// Lines are joined without separators; on an IOException whatever was read so far,
			// possibly an empty string, is returned.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	protected void handleOnlineError() {
		synchronized (mOnlineTextFontList) {
			mOnlineTextFontList.clear();
		}

		// The local list is reloaded only when empty, so an online failure still leaves observers
		// local items to show.
		if (mLocalTextFontList == null || mLocalTextFontList.size() <= 0) {
			 initLocalData();
		}

		notifyData(ResponseStatus.ERROR);
	}

	private void initOnlineData() {
		synchronized (mOnlineTextFontList) {
			// Cleared up front because parseJson appends rather than replaces.
			mOnlineTextFontList.clear();
		}

		final TypefaceNetJsonCache cache = new TypefaceNetJsonCache(mContext);
		cache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
			@Override
			public void jsonDown(String json) {
				// The max age is recorded only after a reply parses successfully, so a failed
				// reply leaves it unchanged.
				if(parseJson(json, true)){
					notifyData(ResponseStatus.SUCCESS);
					cache.setNetApiMaxAge(mContext,typefaceNetUrl,86400000L);
				}else{
					handleOnlineError();
				}
			}

			@Override
			public void dataError() {
				handleOnlineError();
			}
		});

		// A network request is made only when the cache reports the URL as expired; otherwise the
		// stored JSON is parsed without any network call.
		if(cache.isExpires(mContext,typefaceNetUrl)){
			getFromNet(cache);
		}else{
			String json = cache.get(typefaceNetUrl);
			if(parseJson(json,true)){
				notifyData(ResponseStatus.SUCCESS);
			}else{
				handleOnlineError();
			}
		}
	}

	private void notifyData(ResponseStatus status) {
		// setChanged is required because Observable.notifyObservers does nothing unless the
		// changed flag is set.
		setChanged();
		notifyObservers(status);
	}

	/**
	 * 解析json文件
	 */
	protected boolean parseJson(String json,boolean isOnline){
		// Returns true only when the reply has status 200, a data string of at least six
		// characters and at least one non-null item; items go to the online or local list
		// according to isOnline.
		if (json == null || TextUtils.isEmpty(json)) {
			return false;
		}
		try {
			JSONObject mResultObject = new JSONObject(json);

			// data is read before status is checked, so a reply without a data key throws and ends
			// as false.
			String data = mResultObject.getString("data");
			int status = mResultObject.getInt("status");
			if (status != 200) {
				return false;
			}

			if(data != null && !TextUtils.isEmpty(data) && data.length() >= 6){

				if(isOnline){
					// Online data skips its first five characters and is Base64-decoded; for
					// example, a data string of 6 characters leaves one character to decode.
					String realData = data.substring(5);
					data = new String(Base64.decode(realData.getBytes(), Base64.DEFAULT));
				}

				List<TextRes> listMainTitle = new Gson().fromJson(data,
						new TypeToken<List<TextRes>>() {
						}.getType());
				if (listMainTitle == null || listMainTitle.isEmpty()) {
					return false;
				}
				List<TextItemRes> temp = new ArrayList<>();
				for (TextRes resS : listMainTitle) {
					// Groups with a null or empty item list are skipped and null items are
					// dropped, giving one flat list across all groups.
					if (resS.getItem() != null && !resS.getItem().isEmpty()) {
						for (TextItemRes res : resS.getItem()) {
							if (res == null) {
								continue;
							}
							temp.add(res);
						}
					}
				}
				if(temp.isEmpty()){
					return false;
				}
				if (isOnline) {
					synchronized (mOnlineTextFontList) {
						mOnlineTextFontList.addAll(temp);
					}
				} else {
					synchronized (mLocalTextFontList) {
						mLocalTextFontList.addAll(temp);
					}
				}
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getAssetsLocalJsonPath() {
		return mAssetsLocalJsonPath;
	}

	public void getData() {
		// Local data is loaded before the online request, so getLocalGroupData has content once
		// this returns, provided the asset parses.
		initLocalData();
		initOnlineData();
	}

	/** 返回子文字的(本地)字体资源信息列表 */
	public List<TextItemRes> getLocalGroupData() {
		// Returns a copy taken under the lock, so a reload cannot change it while it is read.
		synchronized (mLocalTextFontList) {
			return new ArrayList<>(mLocalTextFontList);
		}
	}

	/** 返回子文字的(在线)字体资源信息列表 */
	public List<TextItemRes> getOnlineGroupData() {
		synchronized (mOnlineTextFontList) {
			return new ArrayList<>(mOnlineTextFontList);
		}
	}

	protected void initLocalData() {
		try {
			synchronized (mLocalTextFontList) {
				mLocalTextFontList.clear();
			}
			String json =
					getJson(getAssetsLocalJsonPath(), mContext);
			// The parse result is ignored; a failed parse just leaves the local list empty.
			parseJson(json, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void reloadOnlineData() {
		// Clears the online list and repeats the cache-or-network load, notifying observers again.
		initOnlineData();
	}

	public void setAssetsLocalJsonPath(String mAssetsLocalJsonPath) {
		this.mAssetsLocalJsonPath = mAssetsLocalJsonPath;
	}

	public void setTypefaceNetUrl(String typefaceNetUrl) {
		this.typefaceNetUrl = typefaceNetUrl;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public enum ResponseStatus {
		SUCCESS,
		ERROR
	}

}
