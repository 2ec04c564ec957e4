/*
 * Fragment listing downloaded sticker groups in a drag-to-reorder list. onAttach stores the
 * context and onCreateView finds the list before initData registers a BgResManager observer; each
 * data change rebuilds the ordered group list and a fresh StickerDeleteAdapter. Dragging a row by
 * its handle swaps items through the adapter, which saves the new order. When the view is
 * destroyed, the manager's selection is reset if anything changed, and the observer is removed.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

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

import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.miribex.insquarelite.material.sticker.scrollviewPager.DragListView;
import com.bramerel.suit.collage.widget.sticker_online.BgResManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibCollageStickersSetting extends Fragment {
    private Context mContext = null;
    private StickerDeleteAdapter mAdapter = null;
    /**
     * Both lists go to the adapter as the same instances, so its swaps and deletions edit them in
     * place.
     */
    private List<CollageStickerGroupRes> sdOLList = new ArrayList<CollageStickerGroupRes>();
    private List<String> nameList = new ArrayList<String>();
    private List<CollageStickerGroupRes> groupsList;
    private DragListView content_list;

    public void initData() {

        // Registered with this fragment as owner; the callback runs on each published change of
        // sticker data.
        BgResManager.getInstance(mContext).observeData(this, new Observer<BgResManager.StickerData>() {
            @Override
            public void onChanged(BgResManager.StickerData data) {
                groupsList = BgResManager.getInstance(mContext).getFlatList();
                initSdOnLineData();
                mAdapter = new StickerDeleteAdapter(mContext, sdOLList, nameList);
                content_list.setAdapter(mAdapter);
                content_list.setDragItemListener(new DragListView.DragItemListener() {
                    // Reused by every canDrag hit test instead of allocating per touch.
                    private Rect hitRect = new Rect();
                    // Remembers the row's own selected state so afterDrawingCache can restore it.
                    private boolean selected;

                    @Override
                    public void beforeDrawingCache(View child) {

                        // Marks the row and its handle selected before the drag snapshot is drawn,
                        // so the floating copy shows the selected look.
                        try {
                            selected = child.isSelected();
                            View dragHandle = child.findViewById(ViewIds.dragHandle);
                            child.setSelected(true);
                            if (dragHandle != null) {
                                dragHandle.setSelected(true);
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public Bitmap afterDrawingCache(View child, Bitmap mDragBitmap) {
                        // Restores the row's earlier selection and clears the handle's once the
                        // snapshot exists; the bitmap is returned unchanged.
                        try {
                            child.setSelected(selected);
                            View dragHandle = child.findViewById(ViewIds.dragHandle);

                            if (dragHandle != null) {
                                dragHandle.setSelected(false);
                            }
                        } catch (Exception e) {

                        }
                        return mDragBitmap;
                    }

                    @Override
                    public boolean canDrag(View view, int x, int y) {
                        // A drag starts only when the touch falls inside a visible handle.
                        // Subtracting the row's position turns list coordinates into row
                        // coordinates, the space getHitRect reports in.
                        try {
                            View dragHandle = view.findViewById(ViewIds.dragHandle);
                            if (dragHandle == null || dragHandle.getVisibility() != View.VISIBLE) {
                                return false;
                            }
                            float X = x - ViewPosition.getViewX(view);
                            float Y = y - ViewPosition.getViewY(view);
                            dragHandle.getHitRect(hitRect);
                            return hitRect.contains((int) X, (int) Y);
                        } catch (Exception e) {
                        }
                        return false;
                    }

                    @Override
                    public boolean canExchange(int oldPosition, int newPosition) {
                        // A true result means the adapter has already swapped the data and saved
                        // the new order.
                        return mAdapter.exchangeItems(oldPosition, newPosition);
                    }

                    @Override
                    public void onRelease(int oldPosition, View view, int newPosition, int x, int y) {
                        super.onRelease(oldPosition, view, newPosition, x, y);
                    }

                    @Override
                    public void onDragStart() {
                        super.onDragStart();
                    }

                    @Override
                    public void onExchange(int oldPosition, int newPosition, View oldView, View newView) {
                        super.onExchange(oldPosition, newPosition, oldView, newView);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds both lists. The saved order is wrapped in delimiters, so ";a;b;" loses its first
     * and last characters and splits into [a, b], while ";a;" gives [a]. Only groups with status 2
     * are kept, in flat-list order. If the saved string is null or shorter than two characters,
     * both lists stay empty.
     */
    public void initSdOnLineData() {
        nameList.clear();
        sdOLList.clear();
        String sStr = BgResManager.getInstance(getContext()).readSortOrder();
        if (sStr != null && !sStr.isEmpty() && sStr.length() >= 2) {
            sStr = sStr.substring(1, sStr.length() - 1);
            if (sStr.contains(";")) {
                for (String item : sStr.split(";")) {
                    nameList.add(item);
                }
            } else {
                nameList.add(sStr);
            }
            for (int i = 0; i < groupsList.size(); i++) {
                CollageStickerGroupRes groupRes = groupsList.get(i);
                if (groupRes.getStatus() == 2) {
                    sdOLList.add(groupRes);
                }
            }
            // Reordering happens only when the counts match. For each i the rest of the list is
            // scanned and a group whose id equals name i is swapped into slot i: names [b, a] with
            // groups [a, b] swap slots 0 and 1, giving [b, a].
            if (sdOLList.size() == nameList.size()) {
                for (int i = 0; i < nameList.size(); i++) {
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
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.stickersSettingFragment, container, false);
        content_list = v.findViewById(ViewIds.contentList);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter sets this flag on any swap attempt or confirmed delete.
        if (mAdapter != null && mAdapter.isModified()) {
            BgResManager.getInstance(getContext()).resetSelection();
        }
        try {
            BgResManager.getInstance(mContext)
                    .removeDataObserver(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
