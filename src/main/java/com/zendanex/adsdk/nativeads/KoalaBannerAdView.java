/*
 * Banner container that loads one banner by trying ad sources in order until one succeeds.
 * loadBannerAd picks the source list: a per-oid list from AdSourceConfig.sourceMap, a single
 * source named by the setting, or AdSourceDefaults.bannerSources. loadSolarBannerAdByAdSource then
 * walks that list, moving to the next source each time a request fails. The winning banner view is
 * added to this layout and passed to the listener; only the last source's failure reaches the
 * listener.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kika.pluto.request.AdMobBannerRequest;
import com.kika.pluto.request.FacebookBannerRequest;
import com.kika.pluto.helper.AdCallbacks;
import com.kika.pluto.helper.AdSourceConfig;
import com.zendanex.adsdk.common.AdSourceDefaults;
import com.zendanex.adsdk.common.AdSdkInitializer;
import com.zendanex.adsdk.utils.AdLogger;

/**
 * 支持多源请求
 */
public class KoalaBannerAdView extends LinearLayout {

	public KoalaBannerAdView(Context context) {
		super(context);
	}

	public KoalaBannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Moves on only inside a failure callback, so sources are tried one at a time. Example:
	 * sources {"FB","AM"}: FB fails, so index 1 tries AM; if AM fails, 2 is not below the length 2
	 * and AM's oid and code go to the listener. index must be within the array: an empty array
	 * throws at index 0.
	 */
	private void loadSolarBannerAdByAdSource(final Context context, final String[] sources, final int index, final ADFactory.ADRequestSetting adRequestSetting, final NativeAdListener.RequestBannerAdListener listener) {
		String source = sources[index];
		if ("AM".equals(source)) {
			AdMobBannerRequest adMobBannerRequest = new AdMobBannerRequest(context);
			adMobBannerRequest.load(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {
				@Override
				public final void onFailure(String oid, int errorCode) {
					if ((index + 1) < sources.length) {
						loadSolarBannerAdByAdSource(context, sources, index+1, adRequestSetting, listener);
					} else {
						AdCallbacks.notifyFailure(listener, oid, errorCode);
					}
				}

				@Override
				public final void onSuccess(KoalaBannerAdView bannerAdView) {
					if(AdLogger.isEnabled())
						AdLogger.log("AM banner ad load succeed.");
					// A view can have only one parent, so the banner is detached from any earlier
					// parent before addView; only this branch does so.
					if (bannerAdView.getParent() != null) {
						ViewGroup vg = ((ViewGroup)bannerAdView.getParent());
						vg.removeView(bannerAdView);
					}
					addView(bannerAdView);
					AdCallbacks.notifySuccess(listener, bannerAdView);
				}

				@Override
				public final void onClick(String oid, String pid) {
					AdCallbacks.notifyClick(listener, oid, pid);
				}
			});
		} else if ("FB".equals(source)) {
			FacebookBannerRequest adFBRequest = new FacebookBannerRequest(context);
			adFBRequest.load(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {
				@Override
				public final void onFailure(String oid, int errorCode) {
					if ((index + 1) < sources.length) {
						loadSolarBannerAdByAdSource(context, sources, index+1, adRequestSetting, listener);
					} else {
						AdCallbacks.notifyFailure(listener, oid, errorCode);
					}
				}

				@Override
				public final void onSuccess(KoalaBannerAdView bannerAdView) {
					if(AdLogger.isEnabled())
						AdLogger.log("FB banner ad load succeed.");
					addView(bannerAdView);
					AdCallbacks.notifySuccess(listener, bannerAdView);
				}

				@Override
				public final void onClick(String oid, String pid) {
					AdCallbacks.notifyClick(listener, oid, pid);
				}
			});
		} else if ("XM".equals(source)) {
			ZendanexBannerRequest adXMRequest = new ZendanexBannerRequest(context);
			adXMRequest.load(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {

				@Override
				public final void onFailure(String oid, int errorCode) {
					if ((index + 1) < sources.length) {
						loadSolarBannerAdByAdSource(context, sources, index+1, adRequestSetting, listener);
					} else {
						AdCallbacks.notifyFailure(listener, oid, errorCode);
					}
				}

				@Override
				public final void onSuccess(KoalaBannerAdView bannerAdView) {
					if(AdLogger.isEnabled())
						AdLogger.log("XM banner ad load succeed.");
					addView(bannerAdView);
					AdCallbacks.notifySuccess(listener, bannerAdView);
				}

				@Override
				public final void onClick(String oid, String pid) {
					AdCallbacks.notifyClick(listener, oid, pid);
				}
			});
		} else {
			// An unknown source name ends the chain with error 1017; later sources in the list are
			// not tried.
			AdCallbacks.notifyFailure(listener, "banner ad source not exists.", 1017);
		}
	}

	public void loadBannerAd(final Context context, final ADFactory.ADRequestSetting adRequestSetting, final NativeAdListener.RequestBannerAdListener listener) {
		// A null setting is reported as failure 1010 and nothing is requested.
		if (adRequestSetting == null) {
			AdCallbacks.notifyFailure(listener, "load banner ad adRequestSetting is null", 1010);
			return;
		}
		// A per-oid list overrides the source named in the setting.
		if (AdSourceConfig.sourceMap != null && AdSourceConfig.sourceMap.containsKey(adRequestSetting.getOid())) {
			String[] sources = AdSourceConfig.sourceMap.get(adRequestSetting.getOid());
			loadSolarBannerAdByAdSource(context, sources, 0, adRequestSetting, listener);
		} else {
			if ("AM".equals(adRequestSetting.getAdSource())) {
				loadSolarBannerAdByAdSource(context, new String[]{"AM"}, 0, adRequestSetting, listener);
			} else if ("FB".equals(adRequestSetting.getAdSource())) {
				loadSolarBannerAdByAdSource(context, new String[]{"FB"}, 0, adRequestSetting, listener);
			} else if ("XM".equals(adRequestSetting.getAdSource())) {
				loadSolarBannerAdByAdSource(context, new String[]{"XM"}, 0, adRequestSetting, listener);
			} else {
				// Any other value, null included, falls back to the default source list.
				loadSolarBannerAdByAdSource(context, AdSourceDefaults.bannerSources, 0, adRequestSetting, listener);
			}
		}
		// Runs after the requests have started and is skipped only when the setting is null.
		AdSdkInitializer.initialize(context);
	}
}
