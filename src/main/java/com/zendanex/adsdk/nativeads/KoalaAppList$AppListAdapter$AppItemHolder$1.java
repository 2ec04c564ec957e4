package com.zendanex.adsdk.nativeads;

import android.widget.Toast;

import com.zendanex.adsdk.common.TextResources;

/**
 * Click listener for one app item. It shows a localized toast on click and does nothing on open.
 */
final class KoalaAppList$AppListAdapter$AppItemHolder$1 implements NativeAdListener.NativeAdClickedListener {
	final KoalaAppList.AppListAdapter.AppItemHolder holder;

	KoalaAppList$AppListAdapter$AppItemHolder$1(KoalaAppList.AppListAdapter.AppItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onAdClicked(String oid) {
		// Text id 4 is looked up in the list's language. A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(holder.getContext(), TextResources.getText(holder.adapter.list.language,
						4), 1).show();
	}

	@Override
	public final void onAdOpened(String oid) {
	}
}
