/*
 * Builds a vertical view for one numbered app-list placement: a title followed by one
 * icon-and-name row per ad. load starts a worker thread whose AppListLoader callbacks pass through
 * a wrapper listener to the caller. When icons have loaded, the wrapper fetches the loaded ads and
 * posts them to the UI thread, where the adapter is refilled and the rows are rebuilt. Child 0 is
 * the title added at construction, and showItems and release remove only the children after it.
 * Tapping a row opens that row's ad and shows a localized toast.
 */
package com.zendanex.adsdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanex.adsdk.common.TextResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One app list of the wall: a title over the apps of its placement ("koala_applist_" and its
 * index), one row each with icon and name; a tap opens the app's link. The context must be an
 * Activity.
 */
public class KoalaAppList extends LinearLayout {
    /**
     * Joined with the list index to form the placement id; for example, index 2 gives
     * "koala_applist_2".
     */
    static final String OID_PREFIX = "koala_applist_";

    /**
     * Read once from the default locale at construction and used for both the title and the click
     * toast, so a later locale change does not reach this view.
     */
    String language;
    private final TextView title;
    /**
     * Rows come from this adapter's getView, which showItems calls directly rather than through a
     * list widget.
     */
    private final AppListAdapter adapter = new AppListAdapter(this);

    public KoalaAppList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        language = Locale.getDefault().getLanguage();
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#689f39"));
        title.setTextSize(18F);
        title.setPadding(24, 24, 24, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads list number index on a worker thread. The apps whose icon loaded are shown before the
     * listener hears appListIconLoadedSuccessful.
     */
    public void load(int index, final NativeAdListener.AppListListener appListListener) {
        // Text ids are offset by one, so list 0 takes text id 1 and list 1 takes text id 2.
        title.setText(TextResources.getText(language, 1 + index));
        // Carries the placement id and the "XM" source; its oid also keys the lookup of loaded ads
        // once icons arrive.
        final ADFactory.ADRequestSetting setting = new ADFactory.ADRequestSetting(OID_PREFIX + index, "XM");
        // Passes every callback on to the caller's listener unchanged; only the icon-success path
        // adds work, rebuilding the rows.
        final NativeAdListener.AppListListener listener = new NativeAdListener.AppListListener() {
            @Override
            public void appListLoadedSuccessful() {
                appListListener.appListLoadedSuccessful();
            }

            @Override
            public void appListLoadedFail() {
                appListListener.appListLoadedFail();
            }

            @Override
            public void appListIconLoadedSuccessful(final int size) {
                // Runs on the loader's thread; the list is fetched there and captured for the UI
                // runnable.
                final List<NativeAd> ads = AppListLoader.getLoadedAds(setting.getOid());
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setAds(ads);
                        showItems();
                    }
                });
                // size is passed through as the loader reported it, not recounted from ads.
                appListListener.appListIconLoadedSuccessful(size);
            }

            @Override
            public void appListIconLoadedFail(int position) {
                appListListener.appListIconLoadedFail(position);
            }
        };
        // Kept so that the worker thread can hand the view's context to the loader.
        final KoalaAppList list = this;
        // Loads the app list for this list and relays every loader callback to the listener
        // unchanged.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Each load call creates a new loader, so nothing is shared between calls.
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
        }).start();
    }

    private void showItems() {
        // Keeps child 0, the title; when only the title is present the count is 0 and nothing is
        // removed. Each call rebuilds every row, so a repeated icon callback replaces the rows
        // rather than appending to them.
        removeViews(1, getChildCount() - 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes getView build a new row each time.
            addView(adapter.getView(i, null, this));
        }
    }

    /**
     * Empties the adapter and drops every row but leaves the title, so load can run again on the
     * same view.
     */
    public void release() {
        adapter.setAds(new ArrayList<NativeAd>());
        removeViews(1, getChildCount() - 1);
    }

    /**
     * Holds the current ads and turns positions into row views; an item id is simply its position.
     */
    class AppListAdapter extends BaseAdapter {
        final KoalaAppList list;
        private List<NativeAd> ads = new ArrayList<>();

        AppListAdapter(KoalaAppList list) {
            this.list = list;
        }

        void setAds(List<NativeAd> ads) {
            // Stores the given list itself, without copying it.
            this.ads = ads;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public NativeAd getItem(int position) {
            return ads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is already a row of this kind; otherwise a new row
            // is built.
            AppItemHolder holder = convertView instanceof AppItemHolder ? (AppItemHolder) convertView : new AppItemHolder(this);
            holder.bind(getItem(position));
            return holder;
        }

        /** One app's row: icon and name. */
        class AppItemHolder extends LinearLayout {
            final AppListAdapter adapter;
            private final ImageView icon;
            private final TextView name;

            AppItemHolder(AppListAdapter adapter) {
                super(adapter.list.getContext());
                this.adapter = adapter;
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                setPadding(24, 12, 24, 12);
                icon = new ImageView(getContext());
                // The icon is a fixed 120 by 120 pixels and is not scaled for screen density.
                addView(icon, new LayoutParams(120, 120));
                name = new TextView(getContext());
                name.setTextColor(0xff000000);
                name.setTextSize(16F);
                name.setPadding(24, 0, 0, 0);
                addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }

            void bind(final NativeAd ad) {
                // A null icon leaves the image empty.
                icon.setImageBitmap(ad.getIcon());
                name.setText(ad.getTitle());
                final AppItemHolder holder = this;
                // The listener is replaced on each bind, so a reused row opens its current ad.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows a localized toast on click and does nothing on open.
                        ad.open(getContext(), new NativeAdListener.NativeAdClickedListener() {
                            @Override
                            public final void onAdClicked(String oid) {
                                // Text id 4 is looked up in the list's language.
                                Toast.makeText(holder.getContext(), TextResources.getText(holder.adapter.list.language,
                                        4), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public final void onAdOpened(String oid) {
                            }
                        });
                    }
                });
            }
        }
    }
}
