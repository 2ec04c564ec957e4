package org.obvivex.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.CameraOutput;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Shows resources in a {@link WBHorizontalListView}: each item is its icon, which the resource
 * may make later (a colour resource shows its colour), with its text over the foot when a text
 * size is set or the resource asks for it, and a border around the selected one. Item and icon
 * sizes are in dp, text sizes in pixels.
 */
public class ResListAdapter extends BaseAdapter {

    private Context context;
    private WBRes[] resources;
    private int itemHeight = 60;
    private int itemWidth = 60;
    private int imageWidth = 52;
    private int imageHeight = 52;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int textSize = 0;
    private int textAreaHeight = 36;
    private int textMargin = 0;
    private int textColor = Color.WHITE;
    private int textBgColor = Color.TRANSPARENT;
    private int borderColor = Color.WHITE;
    private int selectPosition = -1;

    public ResListAdapter(Context context, WBRes[] resources) {
        this.context = context;
        this.resources = resources;
    }

    /** The item's height and width, and the side of its icon (no wider than the item). */
    public void setItemSize(int height, int width, int imageSize) {
        itemHeight = height;
        itemWidth = width;
        imageWidth = Math.min(imageSize, width);
        imageHeight = Math.min(imageSize, height);
        notifyDataSetChanged();
    }

    /** The item's height, the side of its icon and the item's width. */
    public void setItemLayout(int height, int imageSize, int width) {
        setItemSize(height, width, imageSize);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        notifyDataSetChanged();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextAreaHeight(int textAreaHeight) {
        this.textAreaHeight = textAreaHeight;
    }

    public void setTextMargin(int textMargin) {
        this.textMargin = textMargin;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        notifyDataSetChanged();
    }

    /** Marks the item at position as the selected one. */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resources == null ? 0 : resources.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout item = convertView instanceof FrameLayout ? (FrameLayout) convertView : null;
        if (item == null) {
            item = new FrameLayout(context);
            ImageView image = new ImageView(context);
            item.addView(image);
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            item.addView(text);
        }
        item.setLayoutParams(new ViewGroup.LayoutParams(dp(itemWidth), dp(itemHeight)));
        WBRes res = resources[position];
        if (res.getContext() == null) {
            res.setContext(context);
        }

        ImageView image = (ImageView) item.getChildAt(0);
        image.setLayoutParams(new FrameLayout.LayoutParams(dp(imageWidth), dp(imageHeight), Gravity.CENTER));
        image.setScaleType(scaleType);
        image.setTag(res);
        if (res instanceof ColorRes) {
            image.setImageDrawable(new ColorDrawable(((ColorRes) res).getColor()));
        } else {
            image.setImageBitmap(null);
            showIcon(image, res);
        }
        if (position == selectPosition) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(2), borderColor);
            image.setForeground(border);
        } else {
            image.setForeground(null);
        }

        TextView text = (TextView) item.getChildAt(1);
        String label = res.getShowText() != null ? res.getShowText() : res.getName();
        if ((textSize > 0 || res.getIsShowText()) && label != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(label);
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize > 0 ? textSize : 24);
            text.setBackgroundColor(textBgColor);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.min(textAreaHeight, dp(itemHeight) / 3),
                    Gravity.BOTTOM);
            lp.bottomMargin = textMargin;
            text.setLayoutParams(lp);
        } else {
            text.setVisibility(View.GONE);
        }
        return item;
    }

    /**
     * Asks res for its icon, which may come later and on another thread, and shows it if the
     * image view still shows res by then.
     */
    private static void showIcon(final ImageView image, final WBRes res) {
        res.getAsyncIconBitmap(new CameraOutput() {
            @Override
            public void onIconBitmapLoaded(final Bitmap bitmap) {
                Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        if (image.getTag() == res) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    show.run();
                } else {
                    image.post(show);
                }
            }
        });
    }

    /** Lets go of the resources; the adapter shows nothing after this. */
    public void dispose() {
        resources = null;
        notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
