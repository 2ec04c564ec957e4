/*
 * Inflates a layout holding a SeekBar, a horizontal list of blur shapes, an on/off toggle and a
 * horizontal color list, and forwards user actions to the BlurShapeListener given to the
 * constructor. Choosing a shape shows the color list only for shapes whose isInverted() is true,
 * and reports the visibility to the listener before the list changes. The listener is called
 * without null checks, so it must be supplied.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.model.BlurShapeCatalog;
import com.miribex.blurimage.model.BlurShapeItem;
import com.miribex.blurimage.model.BlurShapeViewAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resids2.LabelRes;
import app.resids2.LayoutIds;
import app.resids2.ViewIds;

import util.ScreenUtils;

/**
 * 模糊外形调节控件，含调节条、外形选择、颜色选择
 **/
public class BlurShapeView extends FrameLayout {

    private RecyclerView colorList;

    /**
     * onProgressChanged2 fires on each seek change unless suppressed, onProgressCommitted when a
     * touch on the bar ends, and onEnabledChanged with the toggle's new state.
     */
    public interface BlurShapeListener {
        void onShapeSelected(BlurShapeItem shape);
        void onProgressChanged2(int progress);
        void onProgressCommitted(int progress);
        void onColorSelected(String color);
        void onEnabledChanged(boolean enabled);
        void onColorPanelVisibilityChanged(boolean visible);
    }
    private Context context;
    private BlurShapeListener listener;

    private SeekBar seekBar; // 调节条
    private RecyclerView shapeList;

    private CopyOnWriteArrayList<String> colors;

    private TextView titleView;
    private ImageView toggleView;

    /**
     * When true, only onProgressChanged2 is silenced; onProgressCommitted still fires on touch
     * release.
     */
    private boolean suppressCallback = false;
    /**
     * Panel on/off state, mirrored by the toggle's selected look; starts on.
     */
    private boolean enabled = true;

    private Bitmap iconBitmap;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    /**
     * Index for the initial color highlight and for the initial shape whose isInverted() decides
     * the panel visibility; only read in initViews.
     */
    private int selectedPos = 0;

    public BlurShapeView(Context context, CopyOnWriteArrayList<String> colors, BlurShapeListener listener) {
        super(context);
        this.context = context;
        this.colors = colors;
        // The listener must be assigned before initViews, which already calls it through
        // setColorPanelVisible.
        this.listener = listener;
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), LabelRes.blur_shape_icon);
        normalBitmap = BitmapFactory.decodeResource(this.context.getResources(), LabelRes.blur_shape_item);
        selectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), LabelRes.blur_shape_item);
        initViews();
    }

    /**
     * 设置颜色栏是否可见
     * @param visibility
     */
    private void setColorPanelVisible(boolean visibility) {
        // Notifies the listener before changing visibility, and does nothing while colorList is
        // still unset.
        if (colorList != null) {
            listener.onColorPanelVisibilityChanged(visibility);
            colorList.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootView.findViewById and findViewById search the same tree.
        View rootView = View.inflate(context, LayoutIds.blur_shape_view, this);
        seekBar = rootView.findViewById(ViewIds.seek_bar);
        // Set before the listener is attached, so this initial 50 triggers no callback.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ( !suppressCallback)
                    listener.onProgressChanged2(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onProgressCommitted(seekBar.getProgress());
            }
        });

        shapeList = rootView.findViewById(ViewIds.shape_list);
        shapeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        List<BlurShapeItem> shapes = BlurShapeCatalog.getShapes();
        BlurShapeViewAdapter shapAdapter = new BlurShapeViewAdapter(context, shapes);
        shapAdapter.setOnBlurShapeItemClickListener(new BlurShapeViewAdapter.OnShapeClickListener() {
            @Override
            public void onShapeClick(BlurShapeItem shape) {
                // Reapplies the toggle's look from enabled; the chosen shape itself is not stored
                // here.
                toggleView.setSelected(enabled);
                setColorPanelVisible(shape.isInverted() ? true : false);
                listener.onShapeSelected(shape);
            }
        });

        final int lengthDecoration = ScreenUtils.dp2px(context, 10);
        shapeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the first included, gets a 10dp left gap and no other offset.
                outRect.left = lengthDecoration;
            }
        });
        shapeList.setAdapter(shapAdapter);


        titleView = findViewById(ViewIds.title);
        toggleView = findViewById(ViewIds.toggle);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the local state, tells the listener, then updates the toggle's look.
                enabled = !enabled;
                listener.onEnabledChanged(enabled);
                toggleView.setSelected(enabled);
            }
        });

        colorList = rootView.findViewById(ViewIds.color_list);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ColorSelectorItemAdapter colorAdapter = new ColorSelectorItemAdapter(context, colors);
        colorAdapter.setListener(new ColorSelectorItemAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String color) {
                listener.onColorSelected(color);
            }
        });
        colorList.setAdapter(colorAdapter);
        colorAdapter.setSelectedPos(selectedPos);
        // Requires BlurShapeCatalog.getShapes() to return at least selectedPos + 1 shapes; with
        // the default 0, an empty catalog throws here.
        BlurShapeItem shape = shapes.get(selectedPos);
        toggleView.setSelected(enabled);
        if (shape.isInverted())
            setColorPanelVisible(true);
        else
            setColorPanelVisible(false);
    }

    /**
     * 设置抑制调节条改变回调，配合setProgress设置初始调节位置
     * @param suppressCallback
     */
    public void setSuppressCallback(boolean suppressCallback) {
        // Typical use: set true, call setProgress, then set false, so the programmatic change is
        // not reported as onProgressChanged2.
        this.suppressCallback = suppressCallback;
    }

    /**
     * 设置调节条进度
     * @param progress
     */
    public void setProgress(int progress) {
        // Passes through to the SeekBar, whose change is reported through the listener set in
        // initViews unless suppressed.
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }
}
