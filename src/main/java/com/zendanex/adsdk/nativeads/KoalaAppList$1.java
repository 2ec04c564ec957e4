package com.zendanex.adsdk.nativeads;

/**
 * Loads the app list for a KoalaAppList and relays every loader callback to the caller's listener
 * unchanged.
 */
final class KoalaAppList$1 implements Runnable {
	final KoalaAppList list;
	final ADFactory.ADRequestSetting setting;
	final NativeAdListener.AppListListener listener;

	KoalaAppList$1(KoalaAppList list, ADFactory.ADRequestSetting setting, NativeAdListener.AppListListener listener) {
		this.list = list;
		this.setting = setting;
		this.listener = listener;
	}

	@Override
	public final void run() {
		AppListLoader loader = new AppListLoader(list.getContext());
		// Nothing here switches threads. Callbacks reach the listener on whatever thread the
		// loader uses.
		loader.load(setting, new NativeAdListener.AppListListener() {
			@Override
			public final void appListLoadedFail() {
				listener.appListLoadedFail();
			}

			@Override
			public final void appListIconLoadedSuccessful(int size) {
				listener.appListIconLoadedSuccessful(size);
			}

			@Override
			public final void appListLoadedSuccessful() {
				listener.appListLoadedSuccessful();
			}

			@Override
			public final void appListIconLoadedFail(int position) {
				listener.appListIconLoadedFail(position);
			}
		});
	}
}
