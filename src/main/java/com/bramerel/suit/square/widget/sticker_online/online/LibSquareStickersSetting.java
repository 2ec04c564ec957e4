/*
 * Lets the user reorder one category of sticker groups by dragging rows in a DragListView. Each
 * group change from StickerOnlineManager rebuilds the group list and its id list from the
 * manager's stored sort order, then attaches a new adapter and drag listener. A row can be dragged
 * only from its visible drag handle; swaps are delegated to the adapter's moveItem. When the view
 * is destroyed, the manager's resetPosition is called if the adapter reports a change, and the
 * groups observer is removed.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

import com.miribex.insquarelite.material.sticker.scrollviewPager.DragListView;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import res.IdRes;
import res.LayoutRes;

public class LibSquareStickersSetting extends Fragment {

    private DragListView content_list;
    private Context mContext = null;
    private StickerListAdapter mAdapter = null;

    private List<SquareStickerGroupRes> groupsList;

    /**
     * Only groups whose getIndex() is 2, reordered to follow nameList. These lists are reused and
     * cleared on every rebuild, and the same instances go to each new adapter.
     */
    private List<SquareStickerGroupRes> sdOLList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View frameLayout = inflater.inflate(LayoutRes.fragment_sticker_setting, container, false);
        content_list = (DragListView) frameLayout.findViewById(IdRes.content_list);
        initData();
        return frameLayout;
    }

    public void initData() {
        StickerOnlineManager.getInstance(mContext)
                .observeGroups(this, new Observer<StickerOnlineManager.StickerGroups>() {
                    @Override
                    public void onChanged(@Nullable StickerOnlineManager.StickerGroups stickerGroups) {
                        // groupsList must be set before initSdOnLineData runs, because that method
                        // reads it.
                        groupsList = StickerOnlineManager.getInstance(mContext).getSortedGroups();
                        initSdOnLineData();
                        mAdapter = new StickerListAdapter(mContext, sdOLList, nameList);
                        content_list.setAdapter(mAdapter);
                        // One listener per adapter. wasSelected is shared between
                        // beforeDrawingCache and afterDrawingCache, so the drag view must call
                        // them in that order for the same row.
                        content_list.setDragItemListener(new DragListView.DragItemListener() {

                            private Rect hitRect = new Rect();

                            private boolean wasSelected;

                            @Override
                            public boolean canExchange(int oldIndex, int newIndex) {
                                // Returning false refuses the swap, so the adapter's moveItem
                                // alone decides which moves are allowed.
                                boolean mCan = mAdapter.moveItem(oldIndex, newIndex);
                                return mCan;
                            }

                            @Override
                            public boolean canDrag(View view, int touchX, int touchY) {
                                try {
                                    View dragHandle = view.findViewById(IdRes.drag_handle);
                                    if (dragHandle != null && dragHandle.getVisibility() == View.VISIBLE) {
                                        // Converts the touch to coordinates relative to the row so
                                        // it can be compared with the handle's hit rect, which
                                        // getHitRect gives relative to the handle's parent.
                                        float mDeltaX = touchX - ViewUtils.getViewX(view);
                                        float mDeltaY = touchY - ViewUtils.getViewY(view);
                                        dragHandle.getHitRect(hitRect);
                                        if (hitRect.contains((int) mDeltaX, (int) mDeltaY)) {
                                            return true;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                return false;
                            }

                            @Override
                            public void beforeDrawingCache(View view) {
                                try {
                                    // The row and its handle are marked selected while the drag
                                    // snapshot is drawn, so the dragged image shows the selected
                                    // look.
                                    wasSelected = view.isSelected();
                                    View dragHandle = view.findViewById(IdRes.drag_handle);
                                    view.setSelected(true);
                                    if (dragHandle != null) {
                                        dragHandle.setSelected(true);
                                    }

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public Bitmap afterDrawingCache(View view, Bitmap mBitmap) {
                                try {
                                    // Restores the row's earlier selection but always clears the
                                    // handle's, then returns the bitmap unchanged.
                                    view.setSelected(wasSelected);
                                    View dragHandle = view.findViewById(IdRes.drag_handle);
                                    if (dragHandle != null) {
                                        dragHandle.setSelected(false);
                                    }
                                } catch (Exception e) {

                                }
                                return mBitmap;
                            }

                            @Override
                            public void onExchange(int oldIndex, int newIndex, View oldView,
                                                   View newView) {
                                super.onExchange(oldIndex, newIndex, oldView, newView);
                            }

                            @Override
                            public void onRelease(int mIndex, View mItem, int itemDragLeft, int itemDragTop, int x) {
                                super.onRelease(mIndex, mItem, itemDragLeft, itemDragTop, x);
                            }

                            @Override
                            public void onDragFinished() {
                                super.onDragFinished();
                            }
                        });
                    }
                });

    }

    /**
     * Leaves both lists empty when the stored order is null or shorter than two characters, so the
     * adapter then shows no rows.
     */
    public void initSdOnLineData() {
        nameList.clear();
        sdOLList.clear();
        String groupName = StickerOnlineManager.getInstance(getContext()).getSortOrder();
        // The first and last characters are dropped as delimiters before splitting. For example,
        // "(a;b)" yields ids a and b.
        if (groupName != null && !groupName.isEmpty() && groupName.length() >= 2) {
            String name = "";
            name = groupName.substring(1, groupName.length() - 1);
            if (name.contains(";")) {
                // String.split drops trailing empty strings, so a trailing ";" adds no blank id.
                String mStrings[] = name.split(";");
                for (String s : mStrings) {
                    nameList.add(s);
                }
            } else {
                nameList.add(name);
            }

            for (int i = 0; i < groupsList.size(); i++) {
                SquareStickerGroupRes mSquareStickerGroupRes = groupsList.get(i);
                if (mSquareStickerGroupRes.getIndex() == 2)
                    sdOLList.add(mSquareStickerGroupRes);
            }
            // Reordering runs only when the counts match; otherwise the groups keep the manager's
            // sorted order.
            if (sdOLList.size() == nameList.size()) {
                for (int i = 0; i < nameList.size(); i++) {
                    for (int j = i; j < sdOLList.size(); j++) {
                        if (nameList.get(i).equals(sdOLList.get(j).getUniqid())) {
                            // A selection-style pass: for slot i, any later group whose uniqid
                            // equals the i-th stored id is swapped into slot i. If an id matches
                            // nothing, slot i keeps whatever group is already there.
                            Collections.swap(sdOLList, i, j);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a modified adapter triggers resetPosition, so opening and closing the screen
        // without dragging leaves the manager's order untouched.
        if (mAdapter != null && mAdapter.isModified()) {
            StickerOnlineManager.getInstance(getContext()).resetPosition();
        }
        try {
            StickerOnlineManager.getInstance(mContext).removeGroupsObservers(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
