/*
 * Shows AI effect materials as a grid of icon-and-title cells and reports taps on an icon to a
 * listener the owner registers. Each cell is sized from its material's icon dimensions: width is
 * half the screen less 7.5dp, and height keeps the icon's aspect ratio. GIF URLs load animated
 * through Glide and other URLs load as bitmaps, both with the same default placeholder. Positions
 * outside the list, and materials without an ai_type, render as an empty cell instead of throwing.
 */
package com.garnobex.ai.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import core.app.display.util.ScreenInfoUtil;
import com.garnobex.ai.view.GlidePlaceholderDrawable;

import java.util.List;

public class AIEffectListAdapter extends RecyclerView.Adapter<AIEffectListAdapter.InnerHolder> {

    private Context mContext = null;
    /**
     * A list taken from the manager is a list built at that moment, so later loads in the manager
     * do not reach an adapter created with the first constructor.
     */
    private List<AIEffectBeanMaterial> resList;

    public AIEffectListAdapter(Context mContext) {
        this.mContext = mContext;
        resList = OnlineAIMaterialManager.getInstance(mContext).getResList();
    }

    public AIEffectListAdapter(Context mContext, List<AIEffectBeanMaterial> resList) {
        this.mContext = mContext;
        this.resList = resList;
    }

    /**
     * Returns null for positions outside 0..getItemCount()-1, including every position when
     * resList is null, so callers such as setData and the click handler must accept null.
     */
    public AIEffectBeanMaterial getItem(int position)
    {
        AIEffectBeanMaterial ai_Bean = null;
        try
        {
            if (position >= 0 && position < getItemCount())
            {
                ai_Bean = resList.get(position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ai_Bean;
    }
    @Override
    public int getItemCount() {
        if(resList !=null){
            return resList.size();
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout_ attributes of the item layout's root, so
        // RecyclerView gives the cell its default layout params.
        View view = View.inflate(parent.getContext(), R.layout.item_ai_list_view, null);
        return new InnerHolder(view);
    }

    public class InnerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mStraggerItemRoot;
        private ImageView mIconImage;
        private TextView mText;

        public InnerHolder(View view) {
            super(view);
            mStraggerItemRoot = view.findViewById(R.id.stragger_item_root);
            mIconImage = view.findViewById(R.id.ai_icon_image);
            mText =  view.findViewById(R.id.ai_title);

            // Only the icon image is clickable, not the whole cell. getAdapterPosition returns
            // NO_POSITION while the holder is detached or the data is being changed, and the check
            // skips the callback in that case.
            mIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    if(position != RecyclerView.NO_POSITION){

                        if(mEffectItemClickListener != null){
                            mEffectItemClickListener.onItemClicked(position,getItem(position));
                        }
                    }
                }
            });
        }

        /**
         * Dispatch is by a case-sensitive ".gif" suffix, so ".GIF" loads as a bitmap. A null URL
         * throws here and is swallowed by setData's try. options is declared as the raw
         * BaseRequestOptions, so the placeholder result is cast back to RequestBuilder to reach
         * into.
         */
        private void setmIconImageSrc(String icon_url) {
            BaseRequestOptions options = null;
            GlidePlaceholderDrawable gifDrawable = null;
            if(icon_url.endsWith(".gif")){
                options = Glide.with(mContext).asGif().load(icon_url).centerCrop();
                gifDrawable = new GlidePlaceholderDrawable(mContext.getResources(), R.drawable.icon_stragger_default);
            }else{
                options = Glide.with(mContext).asBitmap().load(icon_url).centerCrop();
                gifDrawable = new GlidePlaceholderDrawable(mContext.getResources(),R.drawable.icon_stragger_default);
            }

            ((RequestBuilder) options.placeholder(gifDrawable)).into(mIconImage);

        }

        public void setData(int position) {
            AIEffectBeanMaterial bean = getItem(position);

            // Null beans and beans with an empty ai_type get an empty title and image.
            if (bean != null && !TextUtils.isEmpty(bean.getAi_type()))
            {

                try {
                    // Column width is half the screen minus 7.5dp in pixels, one cell of the
                    // fragment's two-column grid. On a 1080px-wide screen where 7.5dp is 22px,
                    // this gives 540 - 22 = 518.
                    int screenWidth = ScreenInfoUtil.screenWidth(mContext)/2 - ScreenInfoUtil.dip2px(mContext, 7.5f);
                    // This keeps the icon's aspect ratio. Multiplying before dividing avoids early
                    // truncation, e.g. 640*518/480 = 690. An icon_w of 0 gives a height of 0
                    // here, which falls back to a square below.
                    int screenHeight = bean.getIcon_w() > 0 ? bean.getIcon_h()*screenWidth/bean.getIcon_w() : 0;
                    if(screenHeight<=0){
                        screenHeight = screenWidth;
                    }

                    FrameLayout.LayoutParams mainImageParams=new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mainImageParams.width = screenWidth;
                    mainImageParams.height = screenHeight;
                    mIconImage.setLayoutParams(mainImageParams);

                    // Runs after the new size is set, so the placeholder and the loaded image are
                    // cropped into the final frame.
                    setmIconImageSrc(bean.getIcon());
                }
                catch (Exception e)
                {

                }


                try {
                    mText.setText(bean.getName());
                }
                catch (Exception e)
                {

                }

            }
            else
            {
                mText.setText(null);
                // Cancels any Glide load still pending for this recycled holder, so an image
                // requested for an earlier material cannot land in an empty cell.
                Glide.with(mContext).clear(mIconImage);
                mIconImage.setImageDrawable(null);
            }
        }
    }

    /**
     * Read at click time rather than at bind time, so a listener set after cells are bound still
     * receives taps.
     */
    private EffectItemClickListener mEffectItemClickListener;
    public void setEffectItemClickListener(EffectItemClickListener listener){
        this.mEffectItemClickListener = listener;
    }

    public interface EffectItemClickListener {
        public void onItemClicked(int position, AIEffectBeanMaterial bean);
    }
}
