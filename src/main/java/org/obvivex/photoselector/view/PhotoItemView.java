/*
 * Square grid cell that shows either a camera tile or an image thumbnail with a select icon and a
 * count badge. An adapter calls setDataItem for each bound position. That call stores the item and
 * listener, loads the picture with Glide, then runs updateSelectedCount, which uses
 * updateCountView or updateSelectState to show or hide the badge and icon. Clicking the camera or
 * photo image reports onPhotoUnselected for the position, and clicking the select icon reports
 * onPhotoSelected. The update methods read the stored item, so setDataItem must run before them.
 */
package org.obvivex.photoselector.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.obvivex.photoselector.DrawableRes2;
import org.obvivex.photoselector.PhotoGridAdapter;
import org.obvivex.photoselector.PhotoGridLayouts;
import org.obvivex.photoselector.PhotoSelectorIds;
import org.obvivex.photoselector.service.ImageMediaItem;

public class PhotoItemView extends FrameLayout {

    private ImageView photoView;
    private ImageView cameraView;
    private ImageView selectIcon;
    private TextView countText;

    private ImageMediaItem item;

    PhotoGridAdapter.OnPhotoActionListener listener;
    private CheckBox checkBox;
    private GridView gridView = null;
    boolean singleSelect;

    public PhotoItemView(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // v is this cell itself.
        ViewGroup v = (ViewGroup) inflate(getContext(), PhotoGridLayouts.photoItem, this);
        photoView = (ImageView) findViewById(PhotoSelectorIds.photoImage);
        cameraView = (ImageView) findViewById(PhotoSelectorIds.cameraImage);
        selectIcon = (ImageView) findViewById(PhotoSelectorIds.selectIcon);
        countText = (TextView) findViewById(PhotoSelectorIds.selectedCount);
        checkBox = v.findViewById(PhotoSelectorIds.checkBox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * n counts the list entries whose id equals this item's id, and updateCountView runs on every
     * pass, so the last call carries the final count: for a list [A, B, A] and item A the calls
     * get 1, 1, 2 and the badge ends at "2". Any exception inside the loop is printed and leaves
     * the views as the last call set them. A null or empty list goes to updateSelectState, which
     * hides the badge.
     */
    public void updateSelectedCount(List<ImageMediaItem> selectList, int position) {
        if (selectList != null && selectList.size() > 0) {
            try {
                int n = 0;
                for (ImageMediaItem itemSelected : selectList) {
                    if (itemSelected.getId().equals(item.getId())) {
                        n = n + 1;
                        updateCountView(n, position);
                    } else {
                        updateCountView(n, position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateSelectState(position);
        }
    }

    /**
     * A positive n shows the badge and hides the select icon; zero hides the badge and shows the
     * icon only in multi-select mode. At position 0, or for a camera item, the icon is left as it
     * was.
     */
    public void updateCountView(int n, int position) {
        if (n > 0) {
            countText.setText("" + n);
            countText.setVisibility(View.VISIBLE);
            if (position != 0 && !(item.isCameraItem())) {
                selectIcon.setVisibility(View.GONE);
            }
        } else {
            countText.setVisibility(View.GONE);
            if (position != 0 && !(item.isCameraItem())) {
                if (singleSelect) {
                    selectIcon.setVisibility(View.GONE);
                } else {
                    selectIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void clearImage() {
        photoView.setImageBitmap(null);
    }

    /**
     * Same result as updateCountView with n of 0.
     */
    public void updateSelectState(int position) {
        countText.setVisibility(View.GONE);
        if (position != 0 && !(item.isCameraItem())) {
            if (singleSelect) {
                selectIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageMediaItem getmItem() {
        return item;
    }

    // Square cell: the height follows the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 gives the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED; recording it first lets getMeasuredWidth read it back, so an EXACTLY 240
        // width spec yields a 240 by 240 cell whatever the height spec says.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = width;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDataItem(ImageMediaItem item, final int position,
                            PhotoGridAdapter.OnPhotoActionListener listener,
                            List<ImageMediaItem> selectList, int sideSize, int imageSize) {
        // A null item returns at once, so the cell keeps its previous image, item and click
        // listeners.
        if (item == null) return;
        // Clearing first keeps a reused cell from showing the previous bitmap while Glide loads
        // the new one.
        clearImage();
        this.listener = listener;
        this.item = item;
        // The camera tile needs both position 0 and isCameraItem; a camera item at any other
        // position takes the photo branch.
        if (position == 0 && item.isCameraItem()) {
            photoView.setBackgroundColor(Color.parseColor("#3E3E3E"));
            // INVISIBLE rather than GONE keeps the photo view's space in the layout.
            photoView.setVisibility(View.INVISIBLE);
            Glide.with(getContext()).asBitmap().load(DrawableRes2.iconDefault).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(cameraView);
            cameraView.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);
        } else {
            cameraView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            if (singleSelect) {
                selectIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.VISIBLE);
            }
            // The thumbnail comes from the mediaId-based content Uri, centre-cropped and with no
            // fade-in animation.
            Glide.with(getContext()).asBitmap().load(this.item.getContentUri()).centerCrop()
                    .apply(new RequestOptions().dontAnimate()).into(photoView);
            updateSelectedCount(selectList, position);
        }

        // The click listeners are replaced on every bind and capture this call's position, so a
        // reused cell reports its current position.
        cameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoUnselected(position);
                }
            }
        });

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoUnselected(position);
                }
            }
        });

        selectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoSelected(position);
                }
            }
        });
    }

    public void setGridView(GridView gIView) {
        gridView = gIView;
    }

    /**
     * INVISIBLE hides the select view but still keeps its space in the layout.
     */
    public void setSelectViewVisable(boolean isVisable) {
        if (isVisable) {
            findViewById(PhotoSelectorIds.selectView).setVisibility(VISIBLE);
        } else {
            findViewById(PhotoSelectorIds.selectView).setVisibility(INVISIBLE);
        }
    }
}
