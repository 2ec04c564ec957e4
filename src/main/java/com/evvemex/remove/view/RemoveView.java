/*
 * Hosts a drawing surface where the user paints over parts of an image, sends each painted mask to
 * AIToolProcess for inpainting, and stores every returned result as a PNG in the external cache so
 * the user can step back and forth through them. When DoodleView saves a stroke, startAIProcess is
 * called. It submits either the original image, on the first step, or the uuid of the current
 * cached result. The listener's onImageProcessed stores the output through saveEraseImage and
 * restores the UI, while failures go through failAIProcess. mCacheList and mLastCacheIndex form a
 * linear history that undo, redo, compare, confirm and submission all share. The image is shown
 * only after the first onSizeChanged, so setImage may be called before or after layout.
 */
package com.evvemex.remove.view;

import res.ColorRes;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.doodle.ColorStyle;
import app.doodle.Doodle;
import app.doodle.DoodleItem;
import app.doodle.Pen;

import analytics.EventLogger;

import com.evvemex.remove.core.view.DoodleShape;
import com.evvemex.remove.core.view.DoodleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.cyvirix.aiimage.AIToolError;
import org.cyvirix.aiimage.AIToolProcess;
import org.cyvirix.aiimage.BaseResult;
import org.cyvirix.aiimage.InpaintResult;

import util.ScreenUtils;

import doodletouch.DoodleListener;
import doodletouch.DoodleTouchConfig;
import doodletouch.TouchDetector;

public class RemoveView extends ConstraintLayout {

    /**
     * One step of the edit history: the PNG file a result was written to, and the uuid that
     * startAIProcess passes to inPaintNext to continue from that step.
     */
    private static class ImageCache{
        public String path;
        public String uuid;
        public ImageCache(String path, String uuid){
            this.path = path;
            this.uuid = uuid;
        }
        public String getPath(){
            return path;
        }
        public String getUuid(){
            return uuid;
        }
    }

    private Context           mContext              = null;
    private View              mLayoutView           = null;
    private DoodleView        mDoodleView;
    private IRemoveViewListener
            mRemoveViewListener;

    private boolean     isReady      = false;
    private ImageButton mBtnUndo;
    private ImageButton mBtnRedo;
    private ImageView   mBtnCompare;
    private View    mLayoutConfirm;
    private View    mLayoutProgressMask;
    /**
     * Position of the shown step in mCacheList. Step 0 stands for the original image, which is
     * drawn from mOriginImage instead of being read from disk.
     */
    private int     mLastCacheIndex  = 0;
    private boolean mIsShowAd        = false;
    /**
     * Linear history of steps. Entries after mLastCacheIndex are redo steps, and they are dropped
     * when a new result is saved.
     */
    private ArrayList<ImageCache> mCacheList;
    private Bitmap                 mOriginImage;
    /**
     * Holds the bitmap that was on screen when the compare button was pressed, so it can be put
     * back on release.
     */
    private Bitmap                 mLastEraseImage;
    /**
     * Mask of the last submission. It is kept until a result succeeds so that the silent
     * server-error retry can send it again.
     */
    private Bitmap                 mLastMaskImage;
    private ImageView              paintSizeView;
    private AIToolProcess          mAiToolProcess;

    /**
     * Brush width in dp. It is also the starting seekbar progress, so the slider and the brush
     * begin at the same size.
     */
    private final int PAINT_WIDTH = 30;
    private int mPaintWidth = 0;
    /**
     * Counts submissions. The close button logs a different event when this is above zero.
     */
    private int mPaintCount = 0;
    /**
     * Set once the single allowed retry has been used. startAIProcess clears it, so each new
     * request gets its own retry.
     */
    private boolean mRetriedServerError = false;

    public RemoveView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RemoveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RemoveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: initView must run before initSeekbar and initRemoveView, because their
     * listeners use paintSizeView, mLayoutProgressMask and the buttons that initView looks up.
     */
    private void init(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot set to true, so the returned view is this layout itself, and
        // findViewByIds searches it.
        mLayoutView = inflater.inflate(LayoutIds.removeView, this, true);

        // The initial brush width is converted to px once here; seekbar changes replace it later.
        mPaintWidth = ScreenUtils.dpToPx(mContext, PAINT_WIDTH);

        initView();

        initSeekbar();

        // Only wires up DoodleView here; the image itself is set later by showImage.
        initRemoveView(null);

        initConfirmButton();

        initGuide();

        // Starts with the plain confirm button visible and the ad variant hidden.
        enableShowAd(false);

        initAIToolProcess();

        mPaintCount = 0;

        EventLogger.logEvent("remove_main_show");
    }

    private void initAIToolProcess() {
        mAiToolProcess = new AIToolProcess(mContext, new AIToolProcess.ProcessListener() {
            @Override
            public void onImageProcessed(final BaseResult result) {
                // The cast requires every result delivered to this listener to be an
                // InpaintResult.
                InpaintResult paintResult = (InpaintResult) result;
                // Saved without recycling, because the same output bitmap is shown in DoodleView
                // just below.
                saveEraseImage(paintResult.output, paintResult.uuid, false);
                // Posted so the view changes run on the UI thread. They re-enable drawing, hide
                // the progress mask and reveal the compare, confirm, undo and redo controls now
                // that a result exists.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mDoodleView.setEnabled(true);
                        mLayoutProgressMask.setVisibility(View.GONE);
                        mDoodleView.setEraseImage(paintResult.output);

                        mBtnCompare.setVisibility(VISIBLE);
                        mLayoutConfirm.setVisibility(VISIBLE);
                        mBtnRedo.setVisibility(VISIBLE);
                        mBtnUndo.setVisibility(VISIBLE);
                    }
                });

                // The mask is freed only on success; after a failure it stays available for the
                // retry in failAIProcess.
                if (mLastMaskImage != null && !mLastMaskImage.isRecycled()) {
                    mLastMaskImage.recycle();
                    mLastMaskImage = null;
                }

                EventLogger.logEvent("remove_inpaint_ok");
            }

            @Override
            public void onImageProcessFailed(final AIToolError error) {
                // Posted so that drawing is re-enabled and the progress mask hidden on the UI
                // thread before the error is handled.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mDoodleView.setEnabled(true);
                        mLayoutProgressMask.setVisibility(View.GONE);
                    }
                });

                // This may resubmit silently instead of showing a toast; see the retry rule in
                // failAIProcess.
                failAIProcess(error);
            }

            @Override
            public void onImageResult(String uuid) {

            }
        });
    }

    /**
     * 删除一个目录下的文件
     */
    private void deleteDirWithFile(File dir) {
        // A null, missing or non-directory argument is ignored.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        // Children are removed first, because File.delete fails on a directory that still has
        // entries.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
                // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWithFile(file);
                // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Removes the whole erase folder under the external cache directory, including every saved
     * step. showImage calls it before starting a new history.
     */
    public void clearCache() {
        File saveDir = null;
        saveDir = new File(
                mContext.getExternalCacheDir()
                        .getAbsolutePath() + File.separatorChar + "erase");
        if (saveDir.exists()) {
            deleteDirWithFile(saveDir);
        }
    }

    /**
     * 获取错误描述
     */
    private void failAIProcess(AIToolError error) {
        String error_info = null;
        // A server error with ref code 1012 is retried silently once per request. The retry is a
        // first pass on the current step's image with the same mask, and no toast is shown.
        if (error.mCode == AIToolError.AIToolErrorCode.AITOOL_SERVER_ERROR && error.mRefCode == 1012
                && !mRetriedServerError) {
            mRetriedServerError = true;
            // Index 0 means there is no result yet, so the original image is used. Otherwise the
            // current step's PNG is decoded from disk and sent as a new first pass, not by uuid.
            Bitmap eraseBitmap = mLastCacheIndex == 0 ? mOriginImage
                    : getEraseImageFromCache(mLastCacheIndex);
            mAiToolProcess.inPaintFirst(eraseBitmap, mLastMaskImage);
            return;
        }
        // Maps the remaining codes to either a generic processing message or a network message for
        // the toast.
        switch (error.mCode) {
            case AITOOL_BUSY:
            case AITOOL_TIMEOUT:
            case AITOOL_LOCAL_ERROR:
            case AITOOL_IMAGE_INVALID:
            case AITOOL_PARAM_INVALID:
            case AITOOL_UNKNOWN_ERROR:
                error_info = mContext.getResources().getString(StringRes.processError);
                break;
            case AITOOL_HTTP_ERROR:
            case AITOOL_NETWORK_ERROR:
            case AITOOL_SERVER_ERROR:
            case AITOOL_IMAGE_THREAD_FAIL:
                error_info = mContext.getResources().getString(StringRes.networkError);
                break;
            default:
                break;
        }
        Toast.makeText(mContext, error_info, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the path external cache dir/erase/uuid.png and creates the folder if needed; for
     * example, uuid 001 gives erase/001.png.
     */
    private String getCacheSavePath(String uuid) {
        File saveDir = new File(
                mContext.getExternalCacheDir()
                        .getAbsolutePath() + File.separatorChar + "erase");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir.getPath() + File.separatorChar + uuid + ".png";
    }

    private <T extends View> T findViewByIds(int id) {
        return mLayoutView.findViewById(id);
    }

    /**
     * Returns null for an index outside the list, or when the file cannot be opened or decoded.
     * Callers skip the update on null.
     */
    private Bitmap getEraseImageFromCache(int index) {
        if (index < 0 || index >= mCacheList.size()) {
            return null;
        }
        ImageCache cache = mCacheList.get(index);

        Bitmap bitmap = null;
        File file = new File(cache.getPath());
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Both buttons behave the same, and enableShowAd decides which one is visible. Either one
     * hands the path of the current step to the listener as a Uri.
     */
    private void initConfirmButton() {
        findViewByIds(ViewIds.btnConfirmAd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("remove_confirm");
                if(mCacheList != null && mCacheList.size() > 0) {
                    // Uses the current step rather than the last entry, so after an undo the
                    // earlier result is the one returned.
                    ImageCache lastImageCache = mCacheList.get(mLastCacheIndex);
                    if(lastImageCache != null) {
                        // The Uri is parsed from a plain file path, so it carries no scheme.
                        Uri result = Uri.parse(lastImageCache.getPath());
                        if(mRemoveViewListener != null) {
                            mRemoveViewListener.onSaved(result);
                        }
                    }
                }else {
                    Toast.makeText(mContext, "Failed to get image", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewByIds(ViewIds.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("remove_confirm");
                if(mCacheList != null && mCacheList.size() > 0) {
                    ImageCache lastImageCache = mCacheList.get(mLastCacheIndex);
                    if(lastImageCache != null) {
                        Uri result = Uri.parse(lastImageCache.getPath());
                        if(mRemoveViewListener != null) {
                            mRemoveViewListener.onSaved(result);
                        }
                    }
                }else {
                    Toast.makeText(mContext, "Failed to get image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the guide overlay only on the first launch. This is tracked by a flag in private
     * SharedPreferences that is set to false the first time.
     */
    private void initGuide() {
        findViewByIds(ViewIds.layoutGuide).setVisibility(GONE);

        SharedPreferences sp = mContext.getSharedPreferences("erase_lib_shared_data",
                Context.MODE_PRIVATE);
        boolean isFirstIn = sp.getBoolean("user_is_first_enter", true);
        if (isFirstIn) {
            sp.edit().putBoolean("user_is_first_enter", false).apply();
            findViewByIds(ViewIds.layoutGuide).setVisibility(VISIBLE);
        }
    }

    private void initRemoveView(Bitmap bitmap) {
        mDoodleView = findViewByIds(ViewIds.doodleView);
        mDoodleView.setDoodleListener(new DoodleListener() {
            @Override
            public void onReady(final Doodle doodle) {
                // Applies the current brush width as soon as the doodle is ready.
                doodle.setSize(mPaintWidth);

                if (mRemoveViewListener != null) {
                    mRemoveViewListener.onReady();
                }
            }

            @Override
            public void onSaved(Doodle doodle, final Bitmap bitmap, final Runnable callback) {
                // Drawing stays blocked and the progress mask shown until onImageProcessed,
                // onImageProcessFailed or a failed submission restores them.
                mDoodleView.setEnabled(false);
                mLayoutProgressMask.setVisibility(VISIBLE);

                // The stroke bitmap becomes the inpainting mask.
                startAIProcess(bitmap);

                // callback runs right after submission, not when the result arrives.
                callback.run();
            }
        });


        // The zoom helper is configured but turned off.
        mDoodleView.setZoomerScale(1.2f);
        mDoodleView.enableZoomer(false);
        // ErasePen reapplies mPaintWidth in drawHelpers, which is how seekbar changes reach the
        // doodle.
        mDoodleView.setPen(new ErasePen(this));
        mDoodleView.setShape(DoodleShape.HAND_WRITE);
        // The pen colour comes from resources and is drawn at alpha 90 by ErasePenColor.
        mDoodleView.setColor(new ErasePenColor(mContext.getColor(ColorRes.penColor)));
    }

    private void initSeekbar() {
        SeekBar seekBar = findViewByIds(ViewIds.seekBarPaintSize);
        seekBar.setProgress(PAINT_WIDTH);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is read as dp and converted to px. The preview view is resized to the
                // same width, so the user sees the brush size while dragging.
                mPaintWidth = ScreenUtils.dpToPx(mContext, progress);

                ViewGroup.LayoutParams params = paintSizeView.getLayoutParams();
                params.width = mPaintWidth;
                params.height = mPaintWidth;

                paintSizeView.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size preview is visible only while the thumb is being dragged.
                paintSizeView.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                paintSizeView.setVisibility(GONE);
            }
        });
    }

    /**
     * 初始化所有的View
     */
    private void initView() {
        // Undo, redo and compare start hidden and disabled; onImageProcessed and saveEraseImage
        // reveal and enable them once a result exists.
        mBtnUndo = findViewByIds(ViewIds.btnUndo);
        mBtnUndo.setEnabled(false);
        mBtnUndo.setVisibility(View.GONE);
        mBtnUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one entry and stops at 0.
                if (mLastCacheIndex > 0) {
                    mLastCacheIndex--;
                }
                // Step 0 is the original, so it is restored from memory, and the confirm bar is
                // hidden because there is no result to save. Any other step is decoded from its
                // PNG.
                if (mLastCacheIndex == 0) {
                    mDoodleView.setEraseImage(mOriginImage);
                    mLayoutConfirm.setVisibility(GONE);
                } else {
                    Bitmap bitmap = getEraseImageFromCache(mLastCacheIndex);
                    if (bitmap != null) {
                        mDoodleView.setEraseImage(bitmap);
                    }
                }
                // Back at the original, so there is nothing further to undo or compare.
                if (mLastCacheIndex == 0) {
                    mBtnUndo.setEnabled(false);
                    mBtnCompare.setVisibility(GONE);
                }
                // After any undo there is a later step, so redo is enabled.
                mBtnRedo.setEnabled(true);

                EventLogger.logEvent("remove_Previous");
            }
        });
        mBtnRedo = findViewByIds(ViewIds.btnRedo);
        mBtnRedo.setEnabled(false);
        mBtnRedo.setVisibility(View.GONE);
        mBtnRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward until the last entry. For example, with 3 entries at index 1, redo
                // shows entry 2 and then disables itself.
                if (mLastCacheIndex < mCacheList.size() - 1) {
                    mLastCacheIndex++;
                }
                Bitmap bitmap = getEraseImageFromCache(mLastCacheIndex);
                if (bitmap != null) {
                    mDoodleView.setEraseImage(bitmap);
                }
                if (mLastCacheIndex == mCacheList.size() - 1) {
                    mBtnRedo.setEnabled(false);
                }
                mBtnUndo.setEnabled(true);
                // Any redo lands on a result step, so compare and confirm become available.
                mBtnCompare.setVisibility(VISIBLE);
                mLayoutConfirm.setVisibility(VISIBLE);

                EventLogger.logEvent("remove_next");
            }
        });
        // A touch listener is used so that the original shows only while the button is held down.
        mBtnCompare = findViewByIds(ViewIds.btnCompare);
        mBtnCompare.setVisibility(View.GONE);
        mBtnCompare.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drawing is blocked for the press and re-enabled on ACTION_UP or ACTION_CANCEL.
                mDoodleView.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps what is on screen so that ACTION_UP or ACTION_CANCEL can put it
                        // back.
                        mLastEraseImage = mDoodleView.getBitmap();
                        mDoodleView.setEraseImage(mOriginImage);
                        EventLogger.logEvent("remove_contrast");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mDoodleView.setEraseImage(mLastEraseImage);
                        mDoodleView.setEnabled(true);
                        break;
                    default:
                        break;
                }
                // Consumes every event so that the whole press sequence, up to ACTION_UP, is
                // delivered here.
                return true;
            }
        });


        findViewByIds(ViewIds.btnClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemoveViewListener != null) {
                    mRemoveViewListener.onClosed();
                }
                // The event name records whether anything was submitted before closing.
                EventLogger.logEvent(mPaintCount>0?"remove_close_do":"remove_close_nodo");
            }
        });

        findViewByIds(ViewIds.btnHelp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewByIds(ViewIds.layoutGuide).setVisibility(VISIBLE);

                EventLogger.logEvent("remove_introduce");
            }
        });

        findViewByIds(ViewIds.btnCloseGuide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewByIds(ViewIds.layoutGuide).setVisibility(GONE);
            }
        });

        // Tapping anywhere on the guide overlay also dismisses it.
        findViewByIds(ViewIds.layoutGuide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewByIds(ViewIds.layoutGuide).setVisibility(GONE);
            }
        });

        mLayoutConfirm = findViewByIds(ViewIds.layoutConfirm);
        mLayoutConfirm.setVisibility(GONE);
        mLayoutProgressMask = findViewByIds(ViewIds.layoutProgressMask);
        mLayoutProgressMask.setVisibility(View.GONE);

        paintSizeView = findViewByIds(ViewIds.paintSizeView);
        paintSizeView.setVisibility(View.GONE);
    }

    /**
     * 显示图片
     */
    private void showImage(Bitmap bitmap) {
        // A new image starts a fresh history: cached PNGs are deleted and the list is emptied.
        clearCache();
        if (mCacheList != null) {
            mCacheList.clear();
        } else {
            mCacheList = new ArrayList<>();
        }

        // Starting at -1 and incrementing after the first entry is added leaves the index at 0,
        // the original-image step.
        mLastCacheIndex = -1;
        mBtnUndo.setEnabled(false);
        mBtnRedo.setEnabled(false);
        mBtnCompare.setEnabled(false);

        mDoodleView.setOriginImage(bitmap);

        // The touch detector is created once and reused for later images.
        if (mDoodleView.getDefaultTouchDetector() == null) {
            DoodleTouchConfig mDoodleConfig = new DoodleTouchConfig(mDoodleView, null);
            TouchDetector mTouch = new TouchDetector(mContext, mDoodleConfig);
            mDoodleView.setDefaultTouchDetector(mTouch);
        }

        // Entry 0 is registered with uuid 001. Undo to step 0 shows mOriginImage rather than
        // reading this path.
        String localSrc = getCacheSavePath("001");
        mCacheList.add(new ImageCache(localSrc,"001"));
        mLastCacheIndex++;
    }

    public void setImage(Bitmap bitmap) {

        // A null bitmap shows a toast and leaves the current image unchanged.
        if (bitmap == null) {
            Toast.makeText(getContext(), "image is null", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored even before layout. If the view has not been sized yet, onSizeChanged shows it
        // later.
        mOriginImage = bitmap;

        if (isReady) {
            showImage(bitmap);
        }
    }

    public void setRemoveViewListener(IRemoveViewListener listener) {
        mRemoveViewListener = listener;
    }

    /**
     * Returns whatever bitmap DoodleView currently holds.
     */
    public Bitmap getImage() {
        return mDoodleView.getBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change marks the view as ready. For example, if setImage runs before
        // layout, it stores the bitmap, and this call then shows it once; later resizes do nothing
        // here.
        if (!isReady) {
            isReady = true;
            if (mOriginImage != null) {
                showImage(mOriginImage);
            }
        }
    }

    /**
     * Switches between the ad confirm button with its icon and the plain confirm button; both
     * trigger the same save.
     */
    public void enableShowAd(boolean enable){
        mIsShowAd = enable;
        if(enable){
            findViewByIds(ViewIds.btnConfirmAd).setVisibility(VISIBLE);

            findViewByIds(ViewIds.adIcon).setVisibility(VISIBLE);

            findViewByIds(ViewIds.btnConfirm).setVisibility(GONE);

        }else{
            findViewByIds(ViewIds.btnConfirmAd).setVisibility(GONE);

            findViewByIds(ViewIds.adIcon).setVisibility(GONE);

            findViewByIds(ViewIds.btnConfirm).setVisibility(VISIBLE);
        }
    }

    /**
     * Writes a PNG at quality 100 and returns whether compression succeeded; an IOException gives
     * false.
     */
    private boolean saveBitmap(@NonNull Bitmap bitmap, String saveFilePath) {
        File file = new File(saveFilePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean result;
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overload that always recycles the bitmap after saving it.
     */
    private void saveEraseImage(Bitmap bitmap, String uuid) {
        saveEraseImage(bitmap, uuid, true);
    }

    private void saveEraseImage(Bitmap bitmap, String uuid, boolean autoRecycleBitmap) {
        if (mCacheList == null) {
            mCacheList = new ArrayList<>();
        }

        String saveFilePath = getCacheSavePath(uuid);
        if (saveBitmap(bitmap, saveFilePath)) {
            // Drops redo entries beyond the current step before appending. For example, 4 entries
            // at index 1 become 2 entries, and the new result is then added at index 2.
            while (mLastCacheIndex < mCacheList.size() - 1) {
                mCacheList.remove(mCacheList.size() - 1);
            }
            mCacheList.add(new ImageCache(saveFilePath, uuid));
            mLastCacheIndex++;

            // Undo only makes sense once a result exists besides entry 0; posted so the buttons
            // change on the UI thread.
            if (mCacheList.size() > 1) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnUndo.setEnabled(true);
                        mBtnRedo.setEnabled(false);
                        mBtnCompare.setEnabled(true);
                    }
                });
            }
        }

        // Recycling happens even if the save failed, so callers that pass true must not reuse the
        // bitmap afterwards.
        if (autoRecycleBitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void startAIProcess(Bitmap maskBitmap) {
        // Each submission increments the counter, gets a fresh retry allowance and replaces the
        // stored mask.
        mPaintCount++;
        mRetriedServerError = false;
        mLastMaskImage = maskBitmap;

        AIToolError.AIToolErrorCode error = null;
        // The first step sends the full original image; later steps send the uuid of the current
        // step instead of pixels.
        if (mLastCacheIndex == 0) {
            error = mAiToolProcess.inPaintFirst(mOriginImage, mLastMaskImage);
        } else {
            ImageCache cache = mCacheList.get(mLastCacheIndex);
            error = mAiToolProcess.inPaintNext(cache.getUuid(), mLastMaskImage);
        }
        // A failed submission restores drawing and shows a toast with the error code.
        if (error != AIToolError.AIToolErrorCode.AITOOL_SUCCESS) {
            mDoodleView.setEnabled(true);
            mLayoutProgressMask.setVisibility(View.GONE);
            Toast.makeText(mContext, "出错啦，错误码=" + error, Toast.LENGTH_LONG).show();
        }

        EventLogger.logEvent("remove_inpaint");
    }

    /**
     * Stroke colour for DoodleView: a fixed colour at alpha 90 out of 255, so painted areas stay
     * see-through over the image.
     */
    private static class ErasePenColor implements ColorStyle {
        private int mPenColor;

        public ErasePenColor(int penColor) {
            mPenColor = penColor;
        }

        @Override
        public void config(DoodleItem item, Paint paint) {
            paint.setColor(mPenColor);
            paint.setAlpha(90);
        }

        @Override
        public ColorStyle copy() {
            // Returns itself, since it holds no per-item state.
            return this;
        }
    }

    /**
     * A pen whose only effect is in drawHelpers, where it keeps the doodle's size matched to the
     * view's current mPaintWidth.
     */
    private static class ErasePen implements Pen {

        private RemoveView mRemoveView;

        public ErasePen(RemoveView removeView) {
            mRemoveView = removeView;
        }

        @Override
        public void config(DoodleItem item, Paint paint) {

        }

        @Override
        public Pen copy() {
            return this;
        }

        @Override
        public void drawHelpers(Canvas canvas, Doodle doodle) {
            // Reads the outer view's field directly, so the latest seekbar value applies.
            doodle.setSize(mRemoveView.mPaintWidth);
        }
    }

    /**
     * Hides the guide overlay.
     */
    public void hideEraseView() {
        findViewByIds(ViewIds.layoutGuide).setVisibility(GONE);
    }

    /**
     * Reports whether the guide overlay is showing.
     */
    public boolean isEraseViewVisible() {
        return findViewByIds(ViewIds.layoutGuide).getVisibility() == VISIBLE;
    }

    public void hideTopBar(boolean hide) {
        findViewByIds(ViewIds.topBar).setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Shows or hides the guide's close button.
     */
    public void hideCloseButton(boolean hide) {
        findViewByIds(ViewIds.btnCloseGuide).setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Forwards a new base URL to AIToolProcess, which every constructor creates through init.
     */
    public void setAIBaseUrl(String baseUrl){
        mAiToolProcess.updateBaseUrl(baseUrl);
    }
}
