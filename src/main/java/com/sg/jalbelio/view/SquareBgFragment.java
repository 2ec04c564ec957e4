/*
 * Lets the user pick the background behind the base class's sizeView. The choices are a blur of
 * the stored original image, a gallery photo, plain white or black, or items from resource groups.
 * init reads the stored bitmaps from ActionBarConfig, then registers with ConfigManager and asks
 * it to refresh. Each notification posts refreshData, which builds a horizontal group list and a
 * horizontal content list. One seekbar serves two modes, chosen by the text in seekbar_func:
 * "Blur" sets the blur strength and anything else sets the hue. bgBitmap, oriBitmap, mBlurProgress
 * and isSelectBg are shared between these paths, and finish removes the observer.
 */
package com.sg.jalbelio.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.background.ConfigManager;

import ids.BgLayoutIds;
import ids.BgViewIds;

import com.sg.jalbelio.adapter.SquareBgAdapter;
import com.sg.jalbelio.adapter.SquareBgContentAdapter;
import com.sg.jalbelio.adapter.AnimRes;
import com.sg.quatevel.common.SgBaseFragment;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import imaging.ImageUtils;

import store.ActionBarConfig;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import resitem.AssetItem;
import com.bramerel.suit.square.widget.groupbg.GradientBgRes;

import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.ColorBgRes;

import util.ScreenUtils;

public class SquareBgFragment extends SgBaseFragment implements Observer {
    /**
     * Keys under which the blur progress and the current blur source bitmap are kept in
     * ActionBarConfig.
     */
    private final String BG_BLUR_PROGRESS = "bgBlur";
    private final String BG_BITMAP = "bgBitmap";
    /**
     * Request code sent with the gallery pick intent; the activity that receives the result must
     * match it.
     */
    static final int BG_PICK_IMAGE = 3;

    /**
     * Source image for blurring; it falls back to oriBitmap whenever it is null or recycled.
     */
    private Bitmap bgBitmap;
    private Bitmap oriBitmap;

    /**
     * Records the last background kind: "bg_" plus the group name, "color", "gradient", "select"
     * or "blur".
     */
    private String useBgString = "";
    /**
     * Blur strength on the 0 to 100 seekbar scale; 20 is also the value the reset button restores
     * in blur mode.
     */
    private int mBlurProgress = 20;
    private boolean isUseBlurBg = true;

    private SeekBar seekBar;
    private View p_seekbar;
    private TextView seekbar_func;
    private ImageView icon_reset;

    /**
     * Set after the gallery picker is launched, so that the next blur reloads bgBitmap from
     * ActionBarConfig once.
     */
    private boolean isSelectBg = false;

    private SquareBgAdapter adapter;
    RecyclerView ry_group;
    RecyclerView ry_content;

    /**
     * The observer is added before refresh, so a notification raised by refresh reaches update.
     */
    public void getData() {
        ConfigManager.getInstance().addObserver(this);
        ConfigManager.getInstance().refresh(mContext);
    }

    @Override
    public float getHeight() {
        return 165;
    }

    @Override
    protected int getLayoutId() {
        return BgLayoutIds.square_bg_fragment;
    }

    @Override
    protected void init() {
        try {
            // Configure the resource source from the fragment params on first use
            if (TextUtils.isEmpty(ConfigManager.getInstance().appKey)) {
                ConfigManager.getInstance().setAppKey(params[0]);
                ConfigManager.getInstance().setEncryptKey(params[1]);
                if (params.length > 2) {
                    ConfigManager.getInstance().setPrimaryUrl(params[2]);
                }

                if (params.length > 3) {
                    ConfigManager.getInstance().setSecondaryUrl(params[3]);
                }
            }

            p_seekbar = root.findViewById(BgViewIds.p_seekbar);
            seekBar = root.findViewById(BgViewIds.seekbar);
            seekbar_func = root.findViewById(BgViewIds.seekbar_func);
            icon_reset = root.findViewById(BgViewIds.icon_reset);

            // With no stored original, init returns before any listener is set or getData runs, so
            // the lists are never built.
            oriBitmap = ActionBarConfig.getBitmap("oriBitmap");
            if (oriBitmap == null) return;

            bgBitmap = ActionBarConfig.getBitmap(BG_BITMAP);
            if (bgBitmap == null) bgBitmap = oriBitmap;
            getData();

            // Reset restores 20 in blur mode or 50 in hue mode, where 50 maps to a hue of 0. It
            // then greys out and disables itself until the next drag.
            icon_reset.setOnClickListener(view -> {
                try {
                    if ("Blur".equals(seekbar_func.getText().toString())) {
                        seekBar.setProgress(20);
                    } else {
                        seekBar.setProgress(50);
                    }
                    icon_reset.setColorFilter(Color.GRAY);
                    icon_reset.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        if ("Blur".equals(seekbar_func.getText().toString())) {
                            // Passes bg=false so dragging never swaps the blur source back to the
                            // original.
                            onBlurSelect(progress, false);
                        } else {
                            // Maps 0..100 to -180..180 degrees; for example, 75 gives
                            // 75*360/100-180 = 90.
                            onBgHue(progress * 360f / 100 - 180f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Starting a drag makes reset usable again.
                    icon_reset.setColorFilter(Color.WHITE);
                    icon_reset.setClickable(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Restores a saved blur strength; it is used the next time the blur group item is
            // tapped.
            Integer blurProgress = ActionBarConfig.getInteger(BG_BLUR_PROGRESS);
            if (blurProgress != null) mBlurProgress = blurProgress;

            // The seekbar stays hidden until a group option that needs it is chosen.
            p_seekbar.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean backPre() {
        try {
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                requireActivity().runOnUiThread(() -> {
                    loadingView.setVisibility(View.GONE);

                });
                return true;
            }
            if (ry_content.getVisibility() == View.VISIBLE) {
                ry_content.setVisibility(View.GONE);
                ry_content.setAdapter(null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void finish() {
        // Must run when the fragment closes, so ConfigManager stops calling update on it.
        ConfigManager.getInstance().deleteObserver(this);

    }

    private void onBgHue(float hueValue) {
        sizeView.setHueValue(hueValue);
        sizeView.updateColorFilter();
    }

    /**
     * Applies a resource as the background and clears the blur flag. A null resource is ignored,
     * and types other than the three handled here change nothing.
     */
    private void onBgItemChange(WBRes bgRes, final String bgName) {
        if (bgRes == null) return;

        isUseBlurBg = false;

        if (bgRes instanceof AssetItem) {
            useBgString = "bg_" + bgName;
            // New images start at hue 0; the seekbar is set back to 50 by the content click that
            // calls this.
            sizeView.setHueValue(0);

            // Copies file name, location type and fit type into a new AssetItem; a location or fit
            // value outside the listed ones keeps the new item's default.
            final AssetItem assetItem = (AssetItem) bgRes;
            final WBImageRes assetTempRes = new AssetItem();
            assetTempRes.setContext(mContext);
            assetTempRes.setImageFileName(assetItem.getImageFileName());

            if (assetItem.getImageType() == WBRes.LocationType.ASSERT) {
                assetTempRes.setImageType(WBRes.LocationType.ASSERT);
            } else if (assetItem.getImageType() == WBRes.LocationType.CACHE) {
                assetTempRes.setImageType(WBRes.LocationType.CACHE);
            } else if (assetItem.getImageType() == WBRes.LocationType.ONLINE) {
                assetTempRes.setImageType(WBRes.LocationType.ONLINE);
            }

            if (assetItem.getFitType() == WBImageRes.FitType.TITLE) {
                assetTempRes.setFitType(WBImageRes.FitType.TITLE);
            } else if (assetItem.getFitType() == WBImageRes.FitType.SCALE) {
                assetTempRes.setFitType(WBImageRes.FitType.SCALE);
            }


            if (assetTempRes.getImageType() == WBRes.LocationType.ONLINE) {
                // Online items are decoded synchronously from the path in getImageFileName(). Other locations
                // load through the async callback below.
                Bitmap bitmap = BitmapFactory.decodeFile(assetTempRes.getImageFileName());
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // TITLE fit repeats the image in both directions instead of stretching it.
                    if (assetTempRes.getFitType() == WBImageRes.FitType.TITLE) {
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    }
                    drawable.setDither(true);
                    sizeView.setSquareBackground(drawable);
                }
            } else {
                // A failed load is ignored and the previous background stays.
                assetTempRes.loadImageBitmap(mContext, new WBImageRes.OnImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            if (assetTempRes.getFitType() == WBImageRes.FitType.TITLE) {
                                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                            drawable.setDither(true);
                            sizeView.setSquareBackground(drawable);
                        }
                    }

                    @Override
                    public void onImageLoadFail() {
                    }
                });
            }
        } else if (bgRes instanceof ColorBgRes) {
            ColorBgRes res = (ColorBgRes) bgRes;
            ColorDrawable colorDrawable = new ColorDrawable(res.getColor());
            // The color is stored on sizeView as well as drawn.
            sizeView.backgroundColor = res.getColor();
            sizeView.setSquareBackground(colorDrawable);
            useBgString = "color";
        } else if (bgRes instanceof GradientBgRes) {
            GradientBgRes res = (GradientBgRes) bgRes;
            GradientDrawable drawable = res.toDrawable();
            sizeView.setSquareBackground(drawable);
            // Re-applies sizeView's current hue to the new gradient.
            sizeView.updateColorFilter();
            useBgString = "gradient";
        }
    }

    private void onBgSelect() {
        try {
            // Launched through the host activity, so the result goes to the activity's
            // onActivityResult with BG_PICK_IMAGE and not to this fragment.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            getActivity().startActivityForResult(photoPickerIntent, BG_PICK_IMAGE);

            useBgString = "select";
            isSelectBg = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns progress into a 0..1 value and redraws the blur; for example, progress 20 gives 0.2.
     * bg=true comes from tapping the blur group item and resets the source to the original.
     */
    private void onBlurSelect(int progress, boolean bg) {
        if (isSelectBg) {
            // After a gallery pick, the chosen image is expected under BG_BITMAP; it is read once
            // and the flag is cleared.
            bgBitmap = ActionBarConfig.getBitmap(BG_BITMAP);
            isSelectBg = false;
        }

        sizeView.setHueValue(0);
        sizeView.updateColorFilter();

        mBlurProgress = progress;
        float blurValue = progress / 100f;

        // Only replaces and stores the source when it differs from the original, so repeated taps
        // skip the write.
        if (bgBitmap != null && !bgBitmap.isRecycled() && bgBitmap != oriBitmap && bg) {
            bgBitmap = oriBitmap;
            ActionBarConfig.putBitmap(BG_BITMAP, oriBitmap);
        }

        setBlurBackground(blurValue);

        isUseBlurBg = true;

        useBgString = "blur";
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observable may notify from any thread; posting to root keeps the RecyclerView work on
        // the UI thread.
        root.post(() -> refreshData());
    }

    private void refreshData() {
        try {
            ry_group = root.findViewById(BgViewIds.ry_group);
            ry_group.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ry_content = root.findViewById(BgViewIds.ry_content);
            ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ry_content.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adds 5dp before the first item and after the last one so the list ends are
                    // inset.
                    int left = ScreenUtils.dp2px(mContext,5);
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (pos == 0) {
                        outRect.left = left;
                    }
                    // The content list counts items through its layout manager, while the group
                    // list below uses its adapter.
                    RecyclerView.LayoutManager llm = ry_content.getLayoutManager();
                    if (pos == llm.getItemCount() - 1) {
                        outRect.right = left;
                    }
                }
            });

            adapter = new SquareBgAdapter(mContext);
            ry_group.setAdapter(adapter);

            ry_group.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int left = ScreenUtils.dp2px(mContext,5);
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (pos == 0) {
                        outRect.left = left;
                    }
                    if (pos == adapter.getItemCount() - 1) {
                        outRect.right = left;
                    }
                }
            });


            adapter.setOnViewGroupClickListener(new SquareBgAdapter.OnViewGroupClickListener() {

                @Override
                public void onPositionClick(int position) {
                    // Positions 0 to 3 are fixed actions: blur, gallery pick, white and black.
                    // Higher positions are adapter items.
                    if (position == 0) {
                        // Reuses the remembered blur strength, so the first tap gives 20 unless a
                        // saved value was restored.
                        onBlurSelect(mBlurProgress, true);
                        p_seekbar.setVisibility(View.VISIBLE);
                        seekbar_func.setText("Blur");
                        icon_reset.setColorFilter(Color.WHITE);
                        icon_reset.setClickable(true);
                    } else if (position == 1) {
                        onBgSelect();
                        p_seekbar.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        ColorBgRes colorBgRes = new ColorBgRes();
                        colorBgRes.setColor(Color.WHITE);
                        onBgItemChange(colorBgRes, "white");
                        p_seekbar.setVisibility(View.INVISIBLE);
                    } else if (position == 3) {
                        ColorBgRes colorBgRes = new ColorBgRes();
                        colorBgRes.setColor(Color.BLACK);
                        onBgItemChange(colorBgRes, "black");
                        p_seekbar.setVisibility(View.INVISIBLE);
                    } else {
                        AnimRes groupItem = adapter.getItem(position);
                        // Only group items open the content list; other items do nothing.
                        if (groupItem.isGroup) {
                            ry_content.setVisibility(View.VISIBLE);
                            List<WBRes> items = groupItem.resList;
                            initContent(items, groupItem.name);
                        }
                    }
                }

                @Override
                public void onDownloadStart() {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    // Download callbacks may arrive off the UI thread, so the loading view is
                    // changed through runOnUiThread.
                    activity.runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
                }

                @Override
                public void onDownloadEnd() {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(() -> loadingView.setVisibility(View.GONE));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each content tap shows the seekbar in hue mode, applies the item and resets progress to 50,
     * which is hue 0. The text is set to "Hue" before setProgress so that onProgressChanged takes
     * the hue branch; the group name becomes part of useBgString.
     */
    private void initContent(List<WBRes> items, String bgKey) {
        SquareBgContentAdapter contentAdapter = new SquareBgContentAdapter(mContext, items);
        contentAdapter.setOnViewContentClickListener(position -> {
            if (p_seekbar.getVisibility() == View.INVISIBLE) {
                p_seekbar.setVisibility(View.VISIBLE);
            }
            icon_reset.setColorFilter(Color.WHITE);
            icon_reset.setClickable(true);
            seekbar_func.setText("Hue");
            onBgItemChange(items.get(position), bgKey);
            seekBar.setProgress(50);
        });
        ry_content.setAdapter(contentAdapter);
    }

    /**
     * Scales the source to 400x400 and retries at 200x200 if that fails, then blurs with radius
     * blurValue*55. For example, 0.2 gives radius 11 and 1.0 gives 55. A value of 0 skips the
     * blur, and any failure leaves the previous background.
     */
    private void setBlurBackground(float blurValue) {
        try {
            sizeView.setHueValue(0);
            sizeView.updateColorFilter();
            sizeView.setStrawable(false);
            if (bgBitmap == null || bgBitmap.isRecycled()) {
                bgBitmap = oriBitmap;
            }

            Bitmap bmp;
            bmp = ImageUtils.scaleBitmap(bgBitmap, 400, 400);

            // Retry at a smaller size if the first scale failed
            if (bmp == null || bmp.isRecycled()) {
                try {
                    bmp = ImageUtils.scaleBitmap(bgBitmap, 200, 200);
                } catch (Exception e) {
                }
            }

            // A failed blur leaves bmp as the unblurred scaled copy, which is still drawn below.
            if (blurValue != 0 && bmp != null && !bmp.isRecycled()) {
                int blurRadius = (int) (blurValue * 55);
                try {
                    bmp = FastBlurFilter.blur(bmp, blurRadius, true);
                } catch (Exception e) {
                }
            }

            if (bmp != null && !bmp.isRecycled()) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
                bd.setDither(true);
                sizeView.setSquareBackground(bd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
