/*
 * Lists the aspect-ratio templates from CollageScaleManager as icons in a RecyclerView and tints
 * the selected one. mLastPos holds the selection. A tap or selectedItem moves it and notifies the
 * old and new rows, and binding compares each position with mLastPos to choose the tint. Row width
 * is clamped between 40 and 60 dp based on the icon bitmap's width.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.ColorIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.bramerel.suit.collage.widget.scale.CollageScaleManager;

import java.util.List;

import util.ScreenUtils;

public class CollageTemplateAdapter extends RecyclerView.Adapter<CollageTemplateAdapter.Holder> {
    private final Context mContext;
    /**
     * -1 means nothing is selected, so every row starts with the normal tint.
     */
    private int mLastPos = -1;
    private OnTemplateSelectListener listener;
    private List<CollageScaleManager.ScaleSize> mScaleSizeList;
    private int minWidth = 0;
    private int maxWidth = 0;

    public interface OnTemplateSelectListener {
    }

    /**
     * Returns the adapter so the call can be chained.
     */
    public CollageTemplateAdapter setListener(OnTemplateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CollageTemplateAdapter(Context context, List<CollageScaleManager.ScaleSize> scaleSizeList) {
        mContext = context;
        this.mScaleSizeList = scaleSizeList;
    }

    @Override
    public int getItemCount() {
        return mScaleSizeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The dp sizes are computed once, on the first bind, because the conversion needs a
        // Context. maxWidth of 0 marks them as not yet set.
        if (maxWidth == 0) {
            maxWidth = ScreenUtils.dip2px(mContext, 60);
            minWidth = ScreenUtils.dip2px(mContext, 40);
        }
        int resId = mScaleSizeList.get(position).getResId();
        Drawable drawable = mContext.getResources().getDrawable(resId, null);
        // Every template resource must be a bitmap drawable, because any other drawable type fails
        // this cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;


        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        if (layoutParams != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The width changes only outside the range. At density 3, minWidth is 120 px and
            // maxWidth is 180 px, so a 100 px bitmap gives 120 and a 200 px bitmap gives 180. A
            // 150 px bitmap keeps whatever width the layout or an earlier bind left.
            if (bitmap.getWidth() < minWidth) {
                layoutParams.width = minWidth;
            }
            if (bitmap.getWidth() > maxWidth) {
                layoutParams.width = maxWidth;
            }
        }

        CollageScaleManager.ScaleSize scaleSize = mScaleSizeList.get(position);
        holder.icon.setImageResource(scaleSize.getResId());
        int resource;
        if (mLastPos == position) {
            resource = mContext.getResources().getColor(ColorIds.templateSelected);
        } else {
            resource = mContext.getResources().getColor(ColorIds.templateNormal);
        }
        // The tint covers the whole icon with the chosen color.
        holder.icon.setColorFilter(resource);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.templateItem, parent, false));
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private LinearLayout layout;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ViewIds.templateIcon);
            layout = (LinearLayout) itemView.findViewById(ViewIds.templateLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative value means the holder has no adapter position. Rejecting that
                    // and positions past the list ignores taps on rows that are stale.
                    int absoluteAdapterPosition = getAbsoluteAdapterPosition();
                    if (absoluteAdapterPosition < 0) {
                        return;
                    }
                    if (absoluteAdapterPosition >= mScaleSizeList.size()) {
                        return;
                    }
                    // The selection moves only when a listener is set; without one, a tap changes
                    // nothing.
                    if (listener != null) {
                        int oldPos = mLastPos;
                        mLastPos = absoluteAdapterPosition;
                        if (oldPos >= 0 && oldPos < mScaleSizeList.size())
                            notifyItemChanged(oldPos);
                        notifyItemChanged(mLastPos);
                    }
                }
            });
        }
    }

    /**
     * Unlike a tap, this moves the selection even with no listener and accepts any position. An
     * out-of-range value rebinds the old row with the normal tint and notifies nothing for the new
     * one.
     */
    public void selectedItem(int position) {
        int oldPos = mLastPos;
        mLastPos = position;
        if (oldPos >= 0 && oldPos < mScaleSizeList.size())
            notifyItemChanged(oldPos);
        if (position >= 0 && position < mScaleSizeList.size())
            notifyItemChanged(position);
    }
}
