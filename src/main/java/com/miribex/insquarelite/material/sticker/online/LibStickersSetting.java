/*
 * Lets the user reorder sticker groups by dragging rows of a DragListView by their handle. On each
 * groups update from StickerManager it rebuilds the sortable list from the stored sort string and
 * the loaded groups, then installs a fresh StickerSortAdapter and drag listener. The adapter
 * decides which rows may swap. When the view is destroyed and the adapter reports a change,
 * StickerManager's selection is reset.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.scrollviewPager.DragListView;
import com.bramerel.suit.square.widget.sticker_online.online.ViewUtils;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibStickersSetting extends Fragment {

    private Context mContext = null;
    /**
     * Replaced on each groups update; onDestroyView asks the latest one whether the order changed.
     */
    private StickerSortAdapter mAdapter = null;
    private DragListView content_list;
    private List<GroupRes> groupsList;
    /**
     * Groups offered for sorting and the uniqids read from the sort string; initSdOnLineData
     * clears and refills both in place before each new adapter is built from them.
     */
    private List<GroupRes> sdOLList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.stickers_setting, container, false);
        content_list = (DragListView) view.findViewById(R.id.content_list);

        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The selection is reset only if the order changed, and only once the groups observer has
        // built an adapter.
        if (null != mAdapter && mAdapter.isChanged()) {
            StickerManager.getInstance(getContext()).resetSelection();
        }

    }

    public void initData() {

        StickerManager.getInstance(mContext).observeGroups(getViewLifecycleOwner(), new Observer<StickerManager.StickerData>() {
            @Override
            public void onChanged(StickerManager.StickerData stickerData) {
                groupsList = StickerManager.getInstance(mContext).getAllGroups();
                initSdOnLineData();

                mAdapter = new StickerSortAdapter(mContext, sdOLList, nameList);
                content_list.setAdapter(mAdapter);
                content_list.setDragItemListener(new DragListView.DragItemListener() {
                    // selected holds the row's own state between beforeDrawingCache and
                    // afterDrawingCache; hitRect is reused across canDrag calls.
                    private boolean selected;
                    private Rect hitRect = new Rect();

                    @Override
                    public void onDragStart() {
                        super.onDragStart();
                    }

                    @Override
                    public Bitmap afterDrawingCache(View target, Bitmap cacheBitmap) {
                        // Runs after the snapshot: the row gets back its saved state and the
                        // handle is deselected, so only the dragged image shows the highlight.
                        target.setSelected(selected);
                        View sortView = target.findViewById(R.id.dragHandle);
                        if (sortView != null) {
                            sortView.setSelected(false);
                        }
                        return cacheBitmap;
                    }

                    @Override
                    public void beforeDrawingCache(View target) {
                        // Marks row and handle selected so the cached bitmap is drawn in the
                        // selected look.
                        selected = target.isSelected();
                        View sortView = target.findViewById(R.id.dragHandle);
                        target.setSelected(true);
                        if (sortView != null) {
                            sortView.setSelected(true);
                        }
                    }

                    @Override
                    public boolean canDrag(View v, int x, int y) {
                        // A drag starts only from a visible handle: the touch point is shifted by
                        // the row offsets from ViewUtils and then tested against the handle's hit
                        // rect, which is relative to the row.
                        View sortView = v.findViewById(R.id.dragHandle);
                        if (sortView == null || sortView.getVisibility() != View.VISIBLE) {
                            return false;
                        }

                        x -= ViewUtils.getViewX(v);
                        y -= ViewUtils.getViewY(v);
                        sortView.getHitRect(hitRect);
                        if (hitRect.contains(x, y)) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean canExchange(int start, int end) {

                        return mAdapter.canSwap(start, end);
                    }

                    @Override
                    public void onExchange(int from, int to, View v1, View v2) {
                        super.onExchange(from, to, v1, v2);
                    }

                    @Override
                    public void onRelease(int startPos, View view, int x, int y, int endPos) {
                        super.onRelease(startPos, view, x, y, endPos);
                    }
                });
            }
        });
    }


    /**
     * Collects the groups of type 2 and orders them by the saved sort order.
     */
    public void initSdOnLineData() {
        // Both lists are emptied first, so if no sort string of at least two characters is stored
        // they stay empty and the adapter gets no groups.
        nameList.clear();
        sdOLList.clear();
        String sortString = StickerManager.getInstance(getContext()).getSortOrder();// "[uniqid1;uniqid2]"
        if (null != sortString && !sortString.isEmpty() && sortString.length() >= 2) {
            // Drops the first and last character, the brackets of a string like "[a;b]"; a string
            // with no ';' becomes a single name.
            String sortStr = sortString.substring(1, sortString.length() - 1);
            if (sortStr.contains(";")) {
                String[] listString = sortStr.split(";");
                for (String it : listString) {
                    nameList.add(it);
                }
            } else {
                nameList.add(sortStr);
            }

            for (int i = 0; i < groupsList.size(); i++) {
                GroupRes tmp = groupsList.get(i);
                // Only groups whose getCount() is 2 are sorted, taken in getAllGroups order.
                if (tmp.getCount() == 2) {
                    sdOLList.add(tmp);
                }
            }

            // Reordering happens only when the counts match; otherwise the groups keep their
            // loaded order.
            if (sdOLList.size() == nameList.size()) {
                for (int i = 0; i < nameList.size(); i++) {
                    // Each pass scans from i onward and swaps a match into slot i: for names [b,
                    // a] and groups [a, b], i=0 finds b at 1 and swaps to [b, a], and i=1 finds a
                    // already in place.
                    for (int j = i; j < sdOLList.size(); j++) {
                        if (nameList.get(i).equals(sdOLList.get(j).getUniqid())) {
                            Collections.swap(sdOLList, i, j);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initData and the adapter use this context; onAttach runs before onCreateView, so it is
        // set in time.
        mContext = context;
    }
}
