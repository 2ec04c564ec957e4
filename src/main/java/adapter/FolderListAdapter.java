/*
 * Feeds a ListView of photo folders. setData supplies the folder lists together with the
 * MediaFolderResult that names them, and folder n is labelled with result's name n. getView builds
 * each row in code, a 64dp thumbnail then a label, and fills it from the folder's first non-camera
 * item, loaded through Glide. release clears the visible rows' thumbnails only if setListView was
 * called first. It also drops the folder lists, so getCount is 0 afterwards.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import loader.MediaFolderResult;
import org.obvivex.photoselector.service.ImageMediaItem;
import util.ScreenUtils;

/**
 * The pickers' folder list: one row a folder, with its newest photo, its name and how many photos
 * it holds. An item is the folder's list of photos.
 */
public class FolderListAdapter extends BaseAdapter {

    private final Context context;
    private ListView listView;
    private MediaFolderResult result;
    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private List<List<ImageMediaItem>> folders = new ArrayList<List<ImageMediaItem>>();

    public FolderListAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(MediaFolderResult result, List<List<ImageMediaItem>> folders) {
        this.result = result;
        this.folders = folders;
        // Redraws the list with the new folders.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getFolderName(int position) {
        // The name comes from result, which setData sets together with the folders that make rows
        // exist.
        return result.getFolderName(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows here come from this method, so the cast holds and child 0 is the thumbnail, child 1
        // the label.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int size = ScreenUtils.dip2px(context, 64);
            int padding = ScreenUtils.dip2px(context, 6);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#FF202020"));
            name.setPadding(padding * 2, 0, 0, 0);
            row.addView(name);
        }
        List<ImageMediaItem> folder = folders.get(position);
        ImageView thumb = (ImageView) row.getChildAt(0);
        ImageMediaItem first = null;
        // Items marked as camera items are skipped; the first other item supplies the thumbnail.
        for (ImageMediaItem item : folder) {
            if (!item.isCameraItem()) {
                first = item;
                break;
            }
        }
        if (first != null) {
            Glide.with(context).load(first.getUri()).into(thumb);
        } else {
            // Clears a reused row's old picture when the folder has no non-camera item.
            thumb.setImageDrawable(null);
        }
        // Counts from the first non-camera item to the end: [camera, a, b, c] shows 3, and a
        // folder of only camera items shows 0.
        int count = first == null ? 0 : folder.size() - folder.indexOf(first);
        ((TextView) row.getChildAt(1)).setText(getFolderName(position) + " (" + count + ")");
        return row;
    }

    /** Lets go of the rows' thumbnails and the folders. */
    public void release() {
        if (listView != null) {
            // Walks only the rows currently attached to the list.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View row = listView.getChildAt(i);
                if (row instanceof LinearLayout) {
                    ((ImageView) ((LinearLayout) row).getChildAt(0)).setImageDrawable(null);
                }
            }
        }
        listView = null;
        // A new empty list rather than null keeps getCount working after release.
        folders = new ArrayList<List<ImageMediaItem>>();
    }

    public void dispose() {
        // Has the same effect as release.
        release();
    }
}
