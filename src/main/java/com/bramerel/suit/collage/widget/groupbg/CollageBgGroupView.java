/*
 * Shows a collage background picker made of a horizontal row of groups, a collapsible row of items
 * and one shared seek bar. On construction it inflates its layout, registers with the
 * GroupBgManager singleton and asks it to refresh. Each notification is posted through sureView
 * and then runs refreshData, which rebuilds the group list and its adapter. Group taps go to
 * mItemClickListener, item taps go to the initContent handler, and seek bar moves go to the
 * BgItemChangeListener. The seek bar text label decides whether the bar means blur or hue. dispose
 * must be called to drop the observer registration.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

import util.ScreenUtils;

public class CollageBgGroupView extends ConstraintLayout implements Observer {
    /**
     * ry_group, ry_content and adapter stay null until the first refreshData run, which happens
     * only after a manager notification.
     */
    CollageBgGroupAdapter adapter;
    RecyclerView ry_group;
    RecyclerView ry_content;
    TextView seekbar_func;
    SeekBar seekBar;
    private View p_seekbar;
    private ImageView icon_reset;

    /**
     * onBlurChanged gets the raw progress. onHueChanged gets an offset in degrees that is centred
     * on zero at progress 50.
     */
    public interface BgItemChangeListener {
        void onOptionSelected();

        void onMoreClicked();

        void onMoreLongClicked();

        void onSureClicked();

        void applyBgRes(WBRes wbRes, String category);

        void onBlurSelected(int bluredLeve);

        void onHueChanged(float hue);

        void onBlurChanged(int blurLevel);
    }

    private BgItemChangeListener mChangeListener;
    private Context mContext;

    public CollageBgGroupView(Context context) {
        super(context);
        init(context);
    }

    public CollageBgGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageBgGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View sureView;

    /**
     * Every constructor routes here. Listeners read seekbar_func and seekBar when they fire rather
     * than when they are created, so assigning seekBar after the reset listener is harmless.
     */
    void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(LayoutIds.collage_bg_group_view, this, true);
        seekbar_func = findViewById(ViewIds.seekbar_func);


        sureView = findViewById(ViewIds.sure_view);
        // This registration is removed only by dispose. Until then the manager keeps a reference
        // to this view.
        GroupBgManager.getInstance().addObserver(this);
        GroupBgManager.getInstance().refresh(mContext);

        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sure acts as a back step: an open item row is hidden and its adapter
                    // detached. Only when no row is showing does the tap confirm through
                    // onSureClicked.
                    if (ry_content != null && ry_content.getVisibility() == VISIBLE) {
                        ry_content.setVisibility(View.GONE);
                        ry_content.setAdapter(null);
                    } else {
                        if (mChangeListener != null) {
                            mChangeListener.onSureClicked();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        p_seekbar = findViewById(ViewIds.p_seekbar);
        icon_reset = findViewById(ViewIds.icon_reset);
        icon_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The reset value depends on the current mode: 20 for blur, 50 for hue, where
                    // 50 maps to a hue offset of 0. setProgress fires onProgressChanged when the
                    // value changes, so the listener receives the reset value.
                    if ("Blur".equals(seekbar_func.getText().toString())) {
                        seekBar.setProgress(20);
                    } else {
                        seekBar.setProgress(50);
                    }

                    // The icon is greyed and disabled until the next touch on the seek bar or the
                    // next blur or item selection.
                    icon_reset.setColorFilter(Color.GRAY);
                    icon_reset.setClickable(false);

                } catch (Exception e) {

                }
            }
        });
        seekBar = findViewById(ViewIds.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    //Blur, HUE
                    if ("Blur".equals(seekbar_func.getText().toString())) {
                        if (mChangeListener != null) {
                            mChangeListener.onBlurChanged(progress);
                        }

                    } else {
                        // Progress is scaled to 0..360 and shifted by 180. For example, 75 gives
                        // 270, which is sent as 90, and 0 gives -180.
                        float hueVal = progress * 360.0f / 100.0f;
                        if (mChangeListener != null) {
                            mChangeListener.onHueChanged(hueVal - 180);
                        }


                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any drag on the bar makes reset available again.
                icon_reset.setColorFilter(Color.WHITE);
                icon_reset.setClickable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnViewBgItemChangeListener(BgItemChangeListener listener) {
        mChangeListener = listener;
    }

    CollageBgGroupAdapter.OnGroupClickListener mItemClickListener = new CollageBgGroupAdapter.OnGroupClickListener() {
        @Override
        public void onItemSelected(int position) {
            // Group positions 0 to 3 are fixed actions and do not use adapter items. Position 0
            // sets the label to Blur before setProgress(20), so the change callback reports a blur
            // level and not a hue.
            if (position == 0) {
                if (mChangeListener != null) {
                    mChangeListener.onBlurSelected(20);
                }
                p_seekbar.setVisibility(View.VISIBLE);
                seekbar_func.setText("Blur");
                seekBar.setProgress(20);
                icon_reset.setColorFilter(Color.WHITE);
                icon_reset.setClickable(true);

            } else if (position == 1) {
                if (mChangeListener != null) {
                    mChangeListener.onOptionSelected();
                }
                // Position 1 shows the bar but leaves the label unchanged, so the bar keeps
                // whichever mode was last set.
                p_seekbar.setVisibility(View.VISIBLE);
            } else {
                if (position == 2) {
                    ColorBgRes res = new ColorBgRes();
                    res.setColor(Color.WHITE);
                    if (mChangeListener != null) {
                        mChangeListener.applyBgRes(res, "white");
                    }

                    // A solid colour has no blur or hue to adjust. INVISIBLE hides the bar while
                    // keeping its layout space.
                    p_seekbar.setVisibility(View.INVISIBLE);
                } else if (position == 3) {
                    ColorBgRes res = new ColorBgRes();
                    res.setColor(Color.BLACK);
                    if (mChangeListener != null) {
                        mChangeListener.applyBgRes(res, "black");
                    }
                    p_seekbar.setVisibility(View.INVISIBLE);
                } else {
                    // Positions from 4 up come from the adapter. Only expandable groups open the
                    // item row, and they pass their name as the category for applyBgRes.
                    BgGroup bgGroup = adapter.getItem(position);

                    p_seekbar.setVisibility(View.VISIBLE);
                    if (bgGroup.expandable) {
                        ry_content.setVisibility(View.VISIBLE);

                        List<WBRes> list = bgGroup.items;
                        initContent(list, bgGroup.name);
                    }
                }

            }
        }

        @Override
        public void onDownloadStarted() {
            if (mChangeListener != null) {
                mChangeListener.onMoreClicked();
            }
        }

        @Override
        public void onDownloadEnded() {
            if (mChangeListener != null) {
                mChangeListener.onMoreLongClicked();
            }
        }
    };

    /**
     * A fresh content adapter is built for every expanded group. Item taps do nothing unless a
     * listener is set.
     */
    private void initContent(List<WBRes> itemList, final String category) {
        CollageBgContentAdapter contentAdapter = new CollageBgContentAdapter(mContext, itemList);
        contentAdapter.setOnViewContentClickListener(new CollageBgContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mChangeListener != null) {
                    icon_reset.setColorFilter(Color.WHITE);
                    icon_reset.setClickable(true);
                    // The label switches to Hue before applyBgRes and setProgress(50). The
                    // progress change is then read as a hue of 0 and not as a blur level.
                    seekbar_func.setText("Hue");
                    mChangeListener.applyBgRes(itemList.get(position), category);

                    seekBar.setProgress(50);
                }


            }
        });

        ry_content.setAdapter(contentAdapter);
    }

    /**
     * This runs on every manager notification, so layout managers and the group adapter are
     * replaced each time. Any exception is printed and stops the rest of the setup.
     */
    private void refreshData() {
        try {
            ry_group = (RecyclerView) findViewById(ViewIds.ry_group);
            ry_group.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ry_content = (RecyclerView) findViewById(ViewIds.ry_content);
            ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adds 5dp padding only at the outer edges: left of the first item and right
                    // of the last item. Inner items get no extra offset.
                    int padding = ScreenUtils.dpToPx(mContext, 5.0f);
                    final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (position == 0) {
                        outRect.left = padding;
                    }
                    if (position == ry_content.getLayoutManager().getItemCount() - 1) {
                        outRect.right = padding;
                    }
                }
            };
            // The count check keeps repeated refreshes from stacking decorations and growing the
            // edge padding.
            if (ry_content.getItemDecorationCount() == 0) {
                ry_content.addItemDecoration(itemDecoration);
            }

            adapter = new CollageBgGroupAdapter(mContext);
            ry_group.setAdapter(adapter);
            if (ry_group.getItemDecorationCount() == 0)
            ry_group.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int padding = ScreenUtils.dpToPx(mContext, 5.0f);
                    final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (position == 0) {
                        outRect.left = padding;
                    }
                    if (position == adapter.getItemCount() - 1) {
                        outRect.right = padding;
                    }
                }
            });
            // The click listener must be attached to each new adapter; otherwise group taps would
            // reach nothing after a refresh.
            adapter.setOnViewGroupClickListener(mItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops manager notifications. Callbacks that were already posted can still run refreshData
     * afterwards.
     */
    public void dispose() {
        GroupBgManager.getInstance().deleteObserver(this);
    }

    /**
     * Goes through onProgressChanged, so the listener is told about blur or hue according to the
     * current label.
     */
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observable delivers updates on the notifying thread. Posting defers the view work to the
        // view's message queue and also runs after init has finished.
        sureView.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }
}
