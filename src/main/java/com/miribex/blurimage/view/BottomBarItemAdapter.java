/*
 * Drives a horizontal bottom bar of action buttons, one row per BottomBarItemRes, keeping a single
 * selected position plus a separate blur/unblur mode flag. onBindViewHolder paints each row from
 * that state and installs touch and click listeners; a click updates the mode and the selection,
 * refreshes the affected rows and reports the item to the registered listener. Rows are redrawn
 * through notifyItemChanged with a payload of 0, so every visual change comes from rebinding.
 * Callers can also move or clear the selection and mark one action with a red dot.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resids2.LayoutIds;
import app.resids2.MainResIds;
import app.resids2.ViewIds;

import util.ScreenUtils;

public class BottomBarItemAdapter extends RecyclerView.Adapter<BottomBarItemAdapter.BottomBarViewHolder> {

    /**
     * Index of the highlighted row, or -1 when none is selected.
     */
    private int mSelected = -1;
    /**
     * Position of the EFFECT row, recorded during binding so the unblur toggle can refresh it.
     */
    private int blurModePos = 0;
    /**
     * Position of the UNBLUR row, recorded during binding so an EFFECT click can refresh it.
     */
    private int unBlurModePos = 1;
    private List<BottomBarItemRes> bottomBarItemResList;
    private Context mContext;
    private OnBottomBarEventListener mBottomBarEventListener;

    private BottomBarItemRes.Action shouldShowRedPointAction;
    private BottomBarItemRes curSelectBottomBarItemRes;
    /**
     * True while UNBLUR is toggled on; binding then keeps the UNBLUR row highlighted and the
     * EFFECT row plain.
     */
    private boolean curIsUnblurMode = false;
    private boolean isBlurMode = true;

    /**
     * Label text of the INVERT item, used by the touch listener to recognise that row by its
     * displayed name.
     */
    private String InvertStr = "";
    /**
     * Holder of the last clicked row, kept so unSelectCurBt can recolour it directly without a
     * rebind.
     */
    private BottomBarViewHolder curSelectHolder ;

    public BottomBarItemAdapter(Context context, List<BottomBarItemRes> bottomBarItemResList) {
        super();
        mContext = context;
        this.bottomBarItemResList = bottomBarItemResList;
        // With a null list or context the INVERT label is never looked up and keeps its initial
        // value.
        if(bottomBarItemResList == null || context == null){
            return;
        }
        for(BottomBarItemRes res : bottomBarItemResList){
            if(res.getAction() == BottomBarItemRes.Action.INVERT){
                InvertStr = context.getResources().getString(res.getNameResId());
                break;
            }
        }
    }

    public void addOnBottomBarEventListener(OnBottomBarEventListener bottomBarEventListener) {
        this.mBottomBarEventListener = bottomBarEventListener;
    }

    @Override
    public BottomBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(LayoutIds.bottomBarItem, parent, false);
        BottomBarViewHolder bottomBarViewHolder = new BottomBarViewHolder(rootView);
        bottomBarViewHolder.root = rootView.findViewById(ViewIds.root);
        bottomBarViewHolder.name = (TextView) rootView.findViewById(ViewIds.name);
        bottomBarViewHolder.image = (ImageView) rootView.findViewById(ViewIds.image);
        bottomBarViewHolder.redPoint = (ImageView) rootView.findViewById(ViewIds.redPoint);

        // Each row gets an equal share of the screen width, capped at six per screen: at 1080 px,
        // 4 items are 270 px wide each, while 8 items are 180 px wide and the bar scrolls.
        if (bottomBarItemResList.size() >= 6) {
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            layoutParams.width = (int) (screenWidth / 6.f);
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            // Integer division, so any remainder pixels are dropped.
            layoutParams.width = (int) (screenWidth / bottomBarItemResList.size());
        }
        return bottomBarViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BottomBarViewHolder holder, final int position) {
        BottomBarItemRes res = bottomBarItemResList.get(position);

        if (shouldShowRedPointAction != null && shouldShowRedPointAction == res.getAction()) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
        // Binding records where the EFFECT and UNBLUR rows sit so the click handler can refresh
        // them later.
        switch (res.getAction()){
            case EFFECT:
            {
                blurModePos = position;
            }
            break;
            case UNBLUR:{
                unBlurModePos = position;
            }
            break;
        }

        holder.name.setText(res.getNameResId());
        // The press colour is applied only to unselected rows and the INVERT row, and is undone on
        // release or cancel; returning false lets the click listener still fire.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                String textStr = holder.name.getText().toString();
                if(InvertStr.equalsIgnoreCase(textStr) || mSelected != position){
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        holder.name.setTextColor(mContext.getResources().getColor(MainResIds.selectedColor));
                        holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.selectedColor));
                    }else if(motionEvent.getAction() == MotionEvent.ACTION_UP
                            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        holder.name.setTextColor(mContext.getResources().getColor(MainResIds.normalColor));
                        holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.normalColor));
                    }
                }
                return false;
            }
        });
        // In unblur mode the UNBLUR row is always highlighted, EFFECT and INVERT never are, and
        // any other row only when selected.
        if (curIsUnblurMode) {
            if (bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.EFFECT ||
                    bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.INVERT || (mSelected != position && bottomBarItemResList.get(position).getAction() != BottomBarItemRes.Action.UNBLUR)) {
                holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.normalColor));
                holder.name.setTextColor(mContext.getResources().getColor(MainResIds.normalColor));
            } else {
                holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.selectedColor));
                holder.name.setTextColor(mContext.getResources().getColor(MainResIds.selectedColor));
            }
        }

        // In normal mode only the selected row is highlighted, and never when it is UNBLUR or
        // INVERT.
        if (!curIsUnblurMode) {
            if (bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.UNBLUR ||
                    bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.INVERT || mSelected != position) {
                holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.normalColor));
                holder.name.setTextColor(mContext.getResources().getColor(MainResIds.normalColor));
            } else {
                holder.image.setColorFilter(mContext.getResources().getColor(MainResIds.selectedColor));
                holder.name.setTextColor(mContext.getResources().getColor(MainResIds.selectedColor));
            }
        }
        holder.image.setImageResource(res.getIconResId());

        // The handler uses the position captured when this row was bound.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int oldSelected = mSelected;

                // Re-clicking the selected item only acts for toggle-like actions
                if (mSelected == position &&
                        bottomBarItemResList.get(position).getAction() != BottomBarItemRes.Action.INVERT &&
                                bottomBarItemResList.get(position).getAction() != BottomBarItemRes.Action.UNBLUR) {
                    return;
                }

                // UNBLUR toggles the mode; switching it on refreshes the EFFECT row so it drops
                // its highlight.
                if (bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.UNBLUR) {
                    if (curIsUnblurMode) {
                        curIsUnblurMode = false;
                    } else {
                        curIsUnblurMode = true;
                        notifyItemChanged(blurModePos, 0);
                    }

                } else if (bottomBarItemResList.get(position).getAction() == BottomBarItemRes.Action.EFFECT) {
                    // Choosing EFFECT always leaves unblur mode and refreshes the UNBLUR row.
                    curIsUnblurMode = false;
                    notifyItemChanged(unBlurModePos, 0);
                }
                curSelectBottomBarItemRes = res;
                curSelectHolder = holder;
                mSelected = position;

                // Both the old and the new row are rebound so only one keeps the selection colour.
                notifyItemChanged(oldSelected, 0);
                notifyItemChanged(mSelected, 0);

                if (mBottomBarEventListener != null) {
                    mBottomBarEventListener.onBottomBarItemSelected(bottomBarItemResList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return bottomBarItemResList == null ? 0 : bottomBarItemResList.size();
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    /**
     * Moves the highlight to the given position and rebinds both rows without calling the listener
     * or changing the mode.
     */
    public void scrollToCurrentFilter(int currentFilterPosition) {
        int oldSelected = mSelected;
        mSelected = currentFilterPosition;

        notifyItemChanged(oldSelected, 0);
        notifyItemChanged(mSelected, 0);
    }

    public interface OnBottomBarEventListener {
        void onBottomBarItemSelected(BottomBarItemRes res);
    }

    class BottomBarViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView name;
        public ImageView image;
        public ImageView redPoint;

        public BottomBarViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Once a red-dot action is set, further non-null calls are ignored and only null clears it;
     * every accepted call rebinds all rows.
     */
    public void setShouldShowRedPointActionItem(BottomBarItemRes.Action action) {
        if (shouldShowRedPointAction != null) {
            if (action != null) {
                return;
            }
            action = null;
        }
        shouldShowRedPointAction = action;
        notifyDataSetChanged();
    }

    public void unSelectAnyBt() {
        int oldPosition = mSelected;
        mSelected = -1;

        // Only rebinds when a row was actually selected.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition, 0);
        }
    }

    /**
     * Recolours the cached row directly, except when nothing is cached or the last click was
     * UNBLUR; the selection index is always reset to -1 but no row is rebound.
     */
    public void unSelectCurBt(){
        if(curSelectBottomBarItemRes == null || curSelectHolder == null || curSelectBottomBarItemRes.getAction() == BottomBarItemRes.Action.UNBLUR){
        }else {
            curSelectHolder.image.setColorFilter(mContext.getResources().getColor(MainResIds.normalColor));
            curSelectHolder.name.setTextColor(mContext.getResources().getColor(MainResIds.normalColor));
            curSelectBottomBarItemRes = null;
            curSelectHolder = null;
        }
        mSelected = -1;
    }
}
