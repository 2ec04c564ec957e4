/*
 * Shows a two-row sticker picker: a row of sticker groups and a row of the stickers in the chosen
 * group. Tapping a group marks it in the group adapter and rebuilds the sticker row from a new
 * StickerProvider for that index. Tapping a sticker, or the "more" view, is forwarded to the
 * StickerListener. StickerStore is initialised before its config feeds both providers, cleared by
 * release, and re-initialised when the group row is rebuilt.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import fx.lib.style.res.IdRes;
import fx.lib.style.res.LayoutIds;
import fx.lib.style.res.sticker.manager.StickerGroupProvider;
import fx.lib.style.res.sticker.manager.StickerProvider;

import com.miribex.lib.stylefx.activity.LayoutUtils;

import base.lib.util.resource.sticker.StickerStore;
import core.lib.util.screen.DimenUtils;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.manager.ResManager;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class Bar_BMenu_Editor_Sticker extends RelativeLayout {

    /**
     * Replaced on every group change. The sticker click handler reads from it, so positions always
     * refer to the group currently shown.
     */
    private StickerProvider stickerProvider;
    private StickerGroupProvider groupProvider;
    private WBHorizontalListView stickerList;
    private WBHorizontalListView groupList;
    private ResListAdapter groupAdapter;
    private ResListAdapter stickerAdapter;
    private Context context;

    public Bar_BMenu_Editor_Sticker(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Detaches the old adapter from the list before disposing of it, so the list never holds a
     * disposed adapter. It then copies every resource of the group at groupIndex into an array for
     * a new adapter.
     */
    private void setStickerAdapter(int groupIndex) {
        if (stickerAdapter != null) {
            stickerList.setAdapter(null);
            stickerAdapter.dispose();
        }
        stickerAdapter = null;
        stickerProvider = new StickerProvider(context, groupIndex, StickerStore.getConfig());
        if (stickerAdapter == null) {
            int count = stickerProvider.getCount();
            WBRes[] resDatas = new WBRes[count];
            for (int i = 0; i < count; i++) {
                resDatas[i] = stickerProvider.getRes(i);
            }
            stickerAdapter = new ResListAdapter(context, resDatas);
            stickerAdapter.setItemSize(80, 80, 70);

            stickerList.setAdapter(stickerAdapter);
        }
    }

    /**
     * Does nothing while a group adapter exists. Item sizes are 120/120/80 on tablets and 90/90/60
     * otherwise.
     */
    private void setStickerGroupAdapter(ResManager group) {
        if (groupAdapter == null) {

            int count = group.getCount();
            WBRes[] mStickerGroup = new WBRes[count];
            for (int i = 0; i < count; i++) {
                mStickerGroup[i] = group.getRes(i);
            }
            groupAdapter = new ResListAdapter(getContext(), mStickerGroup);
            if (LayoutUtils.isPad(context)) {
                groupAdapter.setItemSize(120, 120, 80);
            } else {
                groupAdapter.setItemSize(90, 90, 60);
            }


            groupList.setAdapter(groupAdapter);
        }
    }

    public interface StickerListener {
        public void onStickerSelected(WBRes paster);

        public void onMoreClicked();
    }

    private StickerListener listener;

    public void setStickerOnClickListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here. StickerStore.init runs before hasNew and getConfig, and stickerList is
     * assigned before setStickerAdapter(0) uses it.
     */
    private void initViews() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.fx_bar_bmenu_editor_sticker, this, true);

        findViewById(IdRes.vMore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            }
        });

        StickerStore.init(getContext());
        if (StickerStore.hasNew()) {
            // Only ever made visible here; nothing in this class hides it again.
            findViewById(IdRes.image_new).setVisibility(VISIBLE);
        }

        stickerList = (WBHorizontalListView) findViewById(IdRes.stickers);
        stickerList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onStickerSelected(stickerProvider.getRes(position));
                }
            }

        });


        groupProvider = new StickerGroupProvider(context, 0,
                StickerStore.getConfig());

        groupList = (WBHorizontalListView) findViewById(IdRes.stickergroup);
        groupList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view,
                                    int position, long id) {
                ((ResListAdapter) groupList.getAdapter()).setSelectPosition(position);
                // The sticker row is rebuilt even when the tapped group is already the one shown.
                setStickerAdapter(position);
            }

        });
        setStickerGroupAdapter(groupProvider);
        setStickerAdapter(0);


        if (LayoutUtils.isPad(context)) {
            findViewById(IdRes.bar_bmenu_stickercontent).getLayoutParams().height = DimenUtils.dip2px(context, 200.0f);
            findViewById(IdRes.v_stickergroup).getLayoutParams().height = DimenUtils.dip2px(context, 120.0f);
        }
    }


    /**
     * Releases the group adapter and the sticker adapter and clears StickerStore.
     */
    public void release() {
        // After this call the store is cleared, and setStickerGroupAdapter() is what
        // re-initialises it. The sticker row stays empty until a group is tapped.
        if (groupAdapter != null) {
            groupAdapter.dispose();
        }
        groupAdapter = null;
        if (stickerAdapter != null) {
            stickerList.setAdapter(null);
            stickerAdapter.dispose();
        }
        stickerAdapter = null;

        StickerStore.clear();
    }

    /**
     * Forces a rebuild by disposing of and nulling the group adapter first, since
     * setStickerGroupAdapter1 only builds when it is null. The sticker row itself is left
     * untouched.
     */
    public void setStickerGroupAdapter() {
        if (groupAdapter != null) {
            groupAdapter.dispose();
            groupAdapter = null;
        }
        StickerStore.init(getContext());

        groupProvider = new StickerGroupProvider(context, 0,
                StickerStore.getConfig());
        setStickerGroupAdapter1(groupProvider);
    }

    /**
     * Same as the private setStickerGroupAdapter, except that on tablets the third item size is 90
     * rather than 80.
     */
    private void setStickerGroupAdapter1(ResManager group) {
        if (groupAdapter == null) {

            int count = group.getCount();
            WBRes[] mStickerGroup = new WBRes[count];
            for (int i = 0; i < count; i++) {
                mStickerGroup[i] = group.getRes(i);
            }
            groupAdapter = new ResListAdapter(context, mStickerGroup);
            if (LayoutUtils.isPad(context)) {
                groupAdapter.setItemSize(120, 120, 90);
            } else {
                groupAdapter.setItemSize(90, 90, 60);
            }
            groupList.setAdapter(groupAdapter);
        }
    }

}
