/*
 * Shows a background picker panel whose group row offers blur, a photo picker, plain white, plain
 * black and resource groups, with a seek bar that adjusts either blur or hue. Each constructor
 * registers the view with BgConfigManager and requests its config, and each update rebuilds the
 * group list on the UI thread through refreshData. Choices and slider moves go to an optional
 * BgChangeListener. The text of seekbar_func ("Blur" or "Hue") is the shared mode flag that
 * decides where slider progress goes. The host calls dispose to unregister.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;
import util.ScreenUtils;

public class SquareBgGroupView extends ConstraintLayout implements Observer {


    private Context mContext;
    /**
     * May be null; every call through it is guarded, so the panel still updates its own controls
     * without a listener.
     */
    private BgChangeListener mChangeListener;
    RecyclerView ry_group, ry_content;
    SquareBgGroupAdapter adapter;
    private View sureView;
    SeekBar seekBar;
    private View p_seekbar;
    TextView seekbar_func;
    private ImageView icon_reset;

    /**
     * Fills the second row with one group's resources; a tap sets the mode to "Hue" before moving
     * the slider to 50, so the progress callback sends a hue of 0 for the newly chosen background.
     */
    private void initContent(final List<WBRes> bgResList, final String groupId) {
        SquareBgContentAdapter contentAdapter = new SquareBgContentAdapter(mContext, bgResList);
        contentAdapter.setOnViewContentClickListener(new SquareBgContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (mChangeListener != null) {
                    icon_reset.setColorFilter(Color.WHITE);
                    icon_reset.setClickable(true);
                    seekbar_func.setText("Hue");
                    mChangeListener.onBgSelected(bgResList.get(pos), groupId);
                    seekBar.setProgress(50);
                }
            }
        });
        ry_content.setAdapter(contentAdapter);
    }

    /**
     * 刷新内容
     */
    private void refreshData() {
        // Runs on every config update, so views and layout managers are looked up again and a new
        // group adapter replaces the previous one.
        try {
            ry_group = (RecyclerView) findViewById(res.IdRes.ry_group);
            ry_group.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ry_content = (RecyclerView) findViewById(res.IdRes.ry_content);
            ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // The count check keeps repeated refreshes from stacking one more padding decoration
            // each time.
            if (ry_content.getItemDecorationCount() == 0)
            ry_content.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 5dp before the first item and after the last, so the row's ends are
                    // inset but items keep their own spacing; a single item gets both sides.
                    int startPadding = ScreenUtils.dip2px(mContext, 5.0F);
                    int itemViewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (itemViewPosition == 0)
                        outRect.left = startPadding;
                    if (itemViewPosition == ry_content.getLayoutManager().getItemCount() - 1) {
                        outRect.right = startPadding;
                    }
                }
            });
            adapter = new SquareBgGroupAdapter(mContext);
            ry_group.setAdapter(adapter);
            if (ry_group.getItemDecorationCount() == 0)
            ry_group.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int startPadding = ScreenUtils.dip2px(mContext, 5.0F);
                    int itemViewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (itemViewPosition == 0)
                        outRect.left = startPadding;
                    // Reads the adapter field at layout time, so it always measures against the
                    // adapter installed by the latest refresh.
                    if (itemViewPosition == adapter.getItemCount() - 1) {
                        outRect.right = startPadding;
                    }
                }
            });
            adapter.setOnViewGroupClickListener(new SquareBgGroupAdapter.GroupClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Fixed positions: 0 blur, 1 photo picker, 2 white, 3 black; from 4 on, the
                    // item is a resource group taken from the adapter.
                    if (pos == 0) {//Blur
                        if (mChangeListener != null) {
                            mChangeListener.onBlurChanged(20);
                        }
                        p_seekbar.setVisibility(VISIBLE);
                        // The label is set before the progress so that, if the progress changes,
                        // the callback routes it to blur rather than hue.
                        seekbar_func.setText("Blur");
                        seekBar.setProgress(20);
                        icon_reset.setColorFilter(Color.WHITE);
                        icon_reset.setClickable(true);
                    } else if (pos == 1) {//photo
                        if (mChangeListener != null) {
                            mChangeListener.onPickerOpened();
                        }
                        p_seekbar.setVisibility(VISIBLE);
                    } else if (pos == 2) {//white
                        // White and black are built as plain colour resources and hide the slider,
                        // since neither blur nor hue applies.
                        ColorBgRes colorBgRes = new ColorBgRes();
                        colorBgRes.setColor(Color.WHITE);
                        if (mChangeListener != null) {
                            mChangeListener.onBgSelected(colorBgRes, "white");
                        }
                        p_seekbar.setVisibility(INVISIBLE);
                    } else if (pos == 3) {
                        ColorBgRes colorBgRes = new ColorBgRes();
                        colorBgRes.setColor(Color.BLACK);
                        if (mChangeListener != null) {
                            mChangeListener.onBgSelected(colorBgRes, "black");
                        }
                        p_seekbar.setVisibility(INVISIBLE);
                    } else {
                        BgGroup bgGroup = adapter.getItem(pos);
                        p_seekbar.setVisibility(VISIBLE);
                        
                        // A group without a resource list leaves the content row untouched.
                        if (bgGroup.resList != null) {
                            ry_content.setVisibility(VISIBLE);
                            initContent(bgGroup.resList, bgGroup.name);
                        }
                    }
                }

                @Override
                public void onDownloadStarted() {
                    if (mChangeListener != null) {
                        mChangeListener.onGroupBackRequested();
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (mChangeListener != null) {
                        mChangeListener.onGroupCloseRequested();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this view from the config manager's observers; without it the manager keeps a
     * reference to the view after it is no longer used.
     */
    public void dispose() {
        BgConfigManager.getInstance().deleteObserver(this);
    }

    public void getData() {
        // Observable ignores a second registration of the same observer, so calling this again
        // only repeats the request.
        BgConfigManager.getInstance().addObserver(this);
        BgConfigManager.getInstance().requestConfig(mContext);
    }

    public SquareBgGroupView(Context context) {
        super(context);
        init(context);
    }

    public SquareBgGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareBgGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.mContext = context;
        // Registration happens before inflation; update posts refreshData instead of calling it,
        // so it runs later on the UI thread rather than inside this call.
        getData();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(res.LayoutRes.square_bg_group_view, this, true);
        seekbar_func = findViewById(res.IdRes.seekbar_func);
        sureView = findViewById(res.IdRes.sure);
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A visible content row means a group is open: the button first closes it and
                    // drops its adapter, and only a second press, with the row hidden, confirms.
                    if (ry_content.getVisibility() == VISIBLE) {
                        ry_content.setVisibility(GONE);
                        ry_content.setAdapter(null);
                    } else {
                        if (mChangeListener != null) mChangeListener.onConfirm();
                    }
                } catch (Exception e) {
                }
            }
        });
        p_seekbar = findViewById(res.IdRes.p_seekbar);
        icon_reset = findViewById(res.IdRes.icon_reset);
        icon_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Resets to the current mode's default, 20 for blur and 50 (a hue of 0)
                    // otherwise; setProgress fires the change callback when the value changes, so
                    // the listener also gets the default. The icon then greys out until the next
                    // change.
                    String s = seekbar_func.getText().toString();
                    if ("Blur".equals(s))
                        seekBar.setProgress(20);
                    else
                        seekBar.setProgress(50);
                    icon_reset.setColorFilter(Color.GRAY);
                    icon_reset.setClickable(false);
                } catch (Exception e) {
                }

            }
        });
        seekBar = findViewById(res.IdRes.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    String s = seekbar_func.getText().toString();
                    if ("Blur".equals(s)) {
                        if (null != mChangeListener) {
                            mChangeListener.onBlurChanged(progress);
                        }
                    } else {
                        // Maps progress to a hue shift centred on the midpoint: progress 50 gives
                        // 180 − 180 = 0, and progress 75 gives 270 − 180 = 90.
                        float v = (360f * progress / 100);
                        if (null != mChangeListener) {
                            mChangeListener.onHueChanged(v - 180);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A user drag re-enables reset, since the value may move from its default.
                icon_reset.setColorFilter(Color.WHITE);
                icon_reset.setClickable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnViewBgItemChangeListener(BgChangeListener listener) {
        this.mChangeListener = listener;
    }

    /**
     * Goes through the same change callback, so the value reaches the listener as blur or hue
     * according to the current label; only valid after init has found the seek bar.
     */
    public void setSeekBarProgress(int value) {
        seekBar.setProgress(value);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Posting moves the rebuild onto the UI thread, whatever thread the manager notifies from.
        post(() -> {
            refreshData();
        });
    }

    /**
     * Implemented by the host to apply the panel's choices; groupId is the group name, or "white"
     * and "black" for the plain colours.
     */
    public interface BgChangeListener {
        void onPickerOpened();

        void onGroupBackRequested();

        void onGroupCloseRequested();

        void onConfirm();

        void onBgSelected(WBRes BgRes, String groupId);

        void onBlurChanged(int progress);

        /**
         * Receives a hue shift derived from the slider, from −180 at progress 0 upward, with 0 at
         * progress 50.
         */
        void onHueChanged(float v);
    }
}
