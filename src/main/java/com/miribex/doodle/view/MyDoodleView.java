/*
 * Hosts a doodle editor: the bitmap is wrapped in a DoodleView subclass placed in a container,
 * touch handling goes through a DoodleOnTouchGestureListener, and a bottom PensExpandableView
 * drives undo, redo, output and pen settings. A one-time hint and a back-confirmation panel are
 * layered over it, and onKeyBack walks through them in a fixed order. Output, discard and errors
 * leave through OnMyDoodleViewListener. Construction runs init then initView; if the bitmap is
 * missing or recycled, init stops early and the editor views stay null, which the later null
 * checks allow for.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miribex.doodle.DoodleOnTouchGestureListener;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleTouchDetector;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.IDoodleListener;
import com.miribex.doodle.R;
import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleColor;
import com.miribex.doodle.core.IDoodleItem;
import com.miribex.doodle.core.IDoodleItemListener;
import com.miribex.doodle.core.IDoodlePen;
import com.miribex.doodle.core.IDoodleSelectableItem;
import com.miribex.doodle.data.DoodleStickerRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.view.bottomview.PensExpandableView;
import com.miribex.doodle.view.bottomview.PensView;

import util.PrefsHelper;

public class MyDoodleView extends FrameLayout {
    /**
     * Milliseconds that must pass between two accepted apply clicks.
     */
    private static final int CLICK_INTERVAL = 1000;
    private DoodleParams mDoodleParams;
    Context mContext;
    Bitmap mBitmap;
    private FrameLayout mBottomPanel, mDoodleViewContainer;
    private DoodleView mDoodleView;
    private DoodleFirstInView mDoodleFirstInView;
    private IDoodle mDoodle;
    private PensExpandableView mPaintsView;
    /**
     * -1 marks a size not yet worked out; init sets 25 and onReady may replace it.
     */
    private float mDefaultPenSize = -1;
    /**
     * Size returned by penSizeAmplifier for any zero or negative input.
     */
    private float mMinPenSize = 3;
    /**
     * Display density, used for the screen ratio handed to the doodle in onReady.
     */
    private float mScreenRatio = -1;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private long mLastClickSaveTime;//上次点击保存的时间。

    private View mBackBtn;
    private DoodleBackView mBackView;

    public MyDoodleView(@NonNull Context context, Bitmap bitmap, DoodleParams doodleParams) {
        super(context);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = doodleParams;
        init(context);
    }

    public MyDoodleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Bitmap bitmap, DoodleParams doodleParams) {
        super(context, attrs, defStyleAttr);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = doodleParams;
        init(context);
    }

    public MyDoodleView(@NonNull Context context, @Nullable AttributeSet attrs, Bitmap bitmap, DoodleParams doodleParams) {
        super(context, attrs);
        mBitmap = bitmap;
        mContext = context;
        mDoodleParams = doodleParams;
        init(context);
    }

    private void init(Context context) {
        if (context == null)
            return;
        LayoutInflater.from(context).inflate(R.layout.doodle_view_my, this);
        initDEfaultData(context);
        // Overrides whatever unit size the caller put in the params, so onReady always starts from
        // 25 units.
        mDoodleParams.mPaintUnitSize = 25;
        mDefaultPenSize = 25;
        mScreenRatio = context.getResources().getDisplayMetrics().density;
        mDoodleViewContainer = findViewById(R.id.doodle_container);
        // Stopping here leaves mDoodleView, mPaintsView and mBackView null, and the pen panel is
        // never added.
        if (mBitmap == null || mBitmap.isRecycled()) {
            if (myListener != null)
                myListener.onError(-1, "bitmap is null or is recycled");
            return;
        }
        mDoodleView = new DoodleViewWrapper(context, mBitmap, mDoodleParams.mOptimizeDrawing, new IDoodleListener() {
            public void onError(int type, String error) {
                if (myListener != null)
                    myListener.onError(type, error);
            }

            @Override
            public void onReady(IDoodle doodle) {
                // mDoodle and mTouchGestureListener are assigned further down in init; this
                // callback relies on that having happened. Example: unit size 25 and getUnitSize()
                // 2 give 50; a non-positive unit size falls back to the pixel size, then to the
                // doodle's current size.
                mDefaultPenSize = mDoodleParams.mPaintUnitSize > 0 ? mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize() : 0;
                if (mDefaultPenSize <= 0) {
                    mDefaultPenSize = mDoodleParams.mPaintPixelSize > 0 ? mDoodleParams.mPaintPixelSize : mDoodle.getSize();
                }
                mDoodle.setSize(penSizeAmplifier(mDefaultPenSize));
                // mDoodle and mDoodleView are the same object, so both branches set the ratio on
                // it and only the value differs. Example: density 3 and center scale 2 give 3 / 2
                // * 0.8 = 1.2.
                if (mDoodleView.getCenterScale() <= 1) {
                    mDoodle.setScreenRation(mScreenRatio);
                } else {
                    mDoodleView.setScreenRation(mScreenRatio / mDoodleView.getCenterScale() * 0.8f);
                }

                // Defaults are filled in only where nothing is set yet, so an existing pen, shape
                // or color is kept.
                if (mDoodle.getPen() == null)
                    mDoodle.setPen(DoodlePen.BRUSH);
                if (mDoodle.getShape() == null)
                    mDoodle.setShape(DoodleShape.HAND_WRITE);
                if (mDoodle.getColor() == null)
                    mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
            }

            @Override
            public void onOutput(IDoodle doodle, DoodleStickerRes bitmap, Runnable cb) {
                if (myListener != null)
                    myListener.onOutput(bitmap);
            }


        }
        );
        mDoodle = mDoodleView;
        // Routes gestures on the doodle; the selection callbacks below do nothing here.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;
            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {

                }
            };

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
            }
        });
        // Built with the application context.
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(context.getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(touchDetector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        mDoodleViewContainer.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
        initView(context);
    }

    private void initView(Context context) {
        if (context == null)
            return;
        mDoodleFirstInView = findViewById(R.id.view_first_in);
        // The hint is shown only while the preference is absent; storing "true" first keeps it
        // from appearing on later inits.
        if (PrefsHelper.get(context, "doodle_view", "doodle_first_in") == null) {
            PrefsHelper.put(context, "doodle_view", "doodle_first_in","true");
            mDoodleFirstInView.setVisibility(View.VISIBLE);
        }

        mBackBtn = findViewById(R.id.doodle_btn_back);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the hardware back path, so the on-screen button and the key behave alike.
                onKeyBack();
            }
        });

        mBackView = findViewById(R.id.view_back);
        mBackView.setOnBackListener(new DoodleBackView.OnBackViewListener() {
            @Override
            public void onCancel() {
                // Restores the back button that onKeyBack made invisible when it showed the panel.
                findViewById(R.id.doodle_btn_back).setVisibility(VISIBLE);
            }

            @Override
            public void onDiscard() {
                if (myListener != null) {
                    myListener.onDisCard();
                }
            }
        });

        // Receives mDefaultPenSize as it stands now, which is 25 from init unless onReady has
        // already recomputed it.
        mPaintsView = new PensExpandableView(context, mDefaultPenSize, new PensView.OnPaintClickListener() {
            @Override
            public void onUndoClick() {
                mDoodle.undo();
            }

            @Override
            public void onRedoClick() {
                mDoodle.redo();
            }

            @Override
            public void onApplyClick() {

                // An empty doodle is reported as a discard instead of producing output.
                if (mDoodle.getAllItem() == null || mDoodle.getItemCount() == 0) {
                    if (myListener != null) {
                        myListener.onDisCard();
                    }
                    return;
                }

                // Debounce: mLastClickSaveTime starts at 0, so the first click passes. After an
                // output at 10000 ms, a click at 10600 is ignored and one at 11000 outputs again.
                long curTime = System.currentTimeMillis();
                if (curTime - mLastClickSaveTime >= CLICK_INTERVAL) {
                    mDoodle.output();
                    mLastClickSaveTime = curTime;
                }
            }

            @Override
            public void onDoodleParamChange(DoodlePen pen, DoodleShape shape,
                                            DoodleColor color, float penSize) {
                // Only non-null values that differ by reference are applied, and a pen size of -1
                // means "unchanged". The stored size compared here is the amplified one, while
                // penSize is raw.
                if (color != null && mDoodle.getColor() != color) {
                    mDoodle.setColor(color);
                }
                if (pen != null && mDoodle.getPen() != pen) {
                    mDoodle.setPen(pen);
                }
                if (shape != null && mDoodle.getShape() != shape) {
                    mDoodle.setShape(shape);
                }
                if (penSize != -1 && mDoodle.getSize() != penSize) {
                    mDoodle.setSize(penSizeAmplifier(penSize));
                }
            }

            @Override
            public void onCollapse() {
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onsetDrawPenSizeCircle(boolean isDrawPenSizeCircle) {
                mDoodle.setDrawPenSizeCircle(isDrawPenSizeCircle);
            }
        });
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        mBottomPanel = findViewById(R.id.doodle_panel);
        mBottomPanel.addView(mPaintsView, lp);
    }

    /**
     * mPaintsView is null when init stopped at the bitmap check.
     */
    public void disposeObeserve() {
        if (mPaintsView != null) {
            mPaintsView.dispose();
        }
    }

    public void initDEfaultData(Context context) {
    }

    /**
     * Consumes back in priority order: leave edit mode, then close the first-run hint, then toggle
     * the confirmation panel while hiding or showing the back button opposite to it. Returns false
     * only when no back panel exists, for example after init stopped early.
     */
    public boolean onKeyBack() {
        if (mDoodleView != null && mDoodleView.isEditMode()) {
            mDoodleView.setEditMode(false);
            return true;
        }

        if(mDoodleFirstInView != null && mDoodleFirstInView.isShowing()) {
            mDoodleFirstInView.hide();
            return true;
        }

        if (mBackView != null) {
            if (mBackView.isShowing()) {
                mBackView.hide();
                findViewById(R.id.doodle_btn_back).setVisibility(VISIBLE);
            } else {
                mBackView.show();
                findViewById(R.id.doodle_btn_back).setVisibility(INVISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Non-positive sizes become mMinPenSize (3); others are truncated, so 25.7 becomes 25.
     */
    protected int penSizeAmplifier(float toChange) {
        if (toChange <= 0) {
            return (int) mMinPenSize;
        }
        int pWidth = (int) toChange;
        return pWidth;
    }

    private OnMyDoodleViewListener myListener;

    public void setOnMyDoodleViewListener(OnMyDoodleViewListener l) {
        myListener = l;
    }

    /**
     * Implemented by the host to receive output, discard and error events; until it is set, these
     * events are dropped.
     */
    public interface OnMyDoodleViewListener {
        public void onOutput(DoodleStickerRes bitmap);

        public void onDisCard();

        public void onError(int type, String error);

    }

    /**
     * 图片容器视图。
     */
    private class DoodleViewWrapper extends DoodleView {
        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
            super(context, bitmap, optimizeDrawing, listener);
        }

        /**
         * Each of these overrides calls super first, so the button states read item counts that
         * are already updated.
         */
        @Override
        public void addItem(IDoodleItem item) {
            super.addItem(item);
            freshUndoRedoState();
        }

        @Override
        public boolean undo() {
            boolean result = super.undo();
            freshUndoRedoState();
            return result;
        }

        @Override
        public boolean redo() {
            boolean result = super.redo();
            freshUndoRedoState();
            return result;
        }

        @Override
        public void clear() {
            super.clear();
            freshUndoRedoState();
        }

        /**
         * 刷新相关操作的按钮。
         */
        private void freshUndoRedoState() {
            // The pens view is created in initView, after this wrapper, and until then there are
            // no buttons to refresh.
            if (null == mPaintsView)
                return;
            // Undo is enabled while any item exists, and redo while anything is left to redo.
            mPaintsView.refreshUndoState(getItemCount() > 0);
            mPaintsView.refreshRedoState(getRedoItemCount() > 0);
        }
    }
}
