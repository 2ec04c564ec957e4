/*
 * Backs the sticker grid and puts the tapped emoji into the EditText. getCount, getItem and
 * getView read entries from the BarrageResourceLoader by position, so the grid shows the loader's
 * order. onItemClick looks the same position up again, scales its icon to the text size and
 * inserts it at the cursor as an ImageSpan over the resource name. Each non-null bitmap getView
 * hands to the grid is kept in icons so that release can recycle it. Call release only once the
 * grid no longer draws them.
 */
package a2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * The sticker tab of the snap text bar: a grid of emoji; a tap puts the emoji into the text at
 * the cursor, as a picture the size of the text.
 */
public class BarrageGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final EditText inputText;
    private final BarrageResourceLoader loader;
    /**
     * Non-null bitmaps that getView has shown, kept only so release can recycle them.
     */
    private final List<Bitmap> icons = new ArrayList<>();

    public BarrageGridAdapter(Context context, EditText inputText, BarrageResourceLoader loader) {
        this.context = context;
        this.inputText = inputText;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return loader.getCount();
    }

    @Override
    public Object getItem(int position) {
        return loader.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when it is an ImageView; otherwise a new one is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 48dp in pixels: at density 2.0 each cell is 96 by 96 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new GridView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Grid positions stay below getCount, which comes from the same loader, so getRes finds an
        // entry here.
        Bitmap icon = loader.getRes(position).getIconBitmap();
        if (icon != null) {
            icons.add(icon);
        }
        imageView.setImageBitmap(icon);
        return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WBImageRes res = loader.getRes(position);
        // A null res (out-of-range position) or a missing icon makes the tap do nothing.
        Bitmap icon = res == null ? null : res.getIconBitmap();
        if (icon == null || inputText == null) {
            return;
        }
        // The picture is 1.2 times the text size: for 40px text the emoji is scaled to 48 by 48
        // px.
        int size = (int) (inputText.getTextSize() * 1.2f);
        ImageSpan span = new ImageSpan(context, Bitmap.createScaledBitmap(icon, size, size, true));
        // The span covers the whole resource name, so the Editable holds that name as characters
        // and shows the picture in their place.
        SpannableString text = new SpannableString(res.getName());
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart is -1 when the field has no selection; the clamp then inserts at the
        // start.
        int start = Math.max(0, inputText.getSelectionStart());
        inputText.getText().insert(start, text);
    }

    /** Frees the icons the grid made. */
    public void release() {
        for (Bitmap icon : icons) {
            // Bitmaps that are already recycled are left alone.
            if (!icon.isRecycled()) {
                icon.recycle();
            }
        }
        // Emptying the list keeps a later release from walking freed bitmaps.
        icons.clear();
    }
}
