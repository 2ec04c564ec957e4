/*
 * Hosts a two-level background chooser: a horizontal strip of groups, a second strip with one
 * group's resources, a seek bar and a confirm button, all reporting to one OnBgItemChangeListener.
 * Every constructor calls initView, which inflates the layout and wires the buttons, seek bar and
 * both lists. Group taps 0, 1 and 2 send fixed choices, and later groups fill the content strip
 * through loadBgResources. The content strip's visibility is the shared state: it decides whether
 * the seek bar reports rotation or plain progress, and whether the confirm button closes the strip
 * or confirms.
 */
package com.miribex.insquarelite.material.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.instasquare.R;

import core.lib.util.screen.DimenUtils;

import java.util.List;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBRes;

public class ViewGroupBgNew extends ConstraintLayout {

    private Context context;

    RecyclerView groupList;
    RecyclerView contentList;
    GroupBgAdapter bgAdapter;
    SeekBar progressSeekBar;
    private View sureButton;
    private View seekBarPanel;
    private ImageView resetIcon;

    public ViewGroupBgNew(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The same visibility test decides what the seek bar and the confirm button do, so a true
     * result means the seek bar currently drives rotation.
     */
    public boolean getContentShow() {
        if (contentList != null && contentList.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }
    private OnBgItemChangeListener listener;

    public void setOnViewBgItemChangeListener(OnBgItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Android's SeekBar calls onProgressChanged when the value actually changes, so this also
     * reaches the listener as rotation or progress, depending on the content strip.
     */
    public void setSeekBarProgress(int pro) {
        progressSeekBar.setProgress(pro);
    }

    public ViewGroupBgNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sets every view field used by the other methods, so setSeekBarProgress or getContentShow
     * would hit null fields without it; each of the three constructors calls it.
     */
    void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_view_group_bg, this, true);
        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the content strip open, the first tap only closes it; the listener hears
                // onSureClicked only when the strip is already hidden.
                if (contentList.getVisibility() == View.VISIBLE) {
                    contentList.setVisibility(View.GONE);
                    // Detaching the adapter drops the ContentAdapter and its click handler; the
                    // next group tap builds a fresh one.
                    contentList.setAdapter(null);
                } else {
                    if (listener != null) {
                        listener.onSureClicked();
                    }
                }
            }
        });
        seekBarPanel = findViewById(R.id.p_seekbar);
        seekBarPanel.setVisibility(View.GONE);
        resetIcon = (ImageView) findViewById(R.id.icon_reset);
        resetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Greys the reset icon and sends progress 20 straight to the listener without
                // moving the seek bar, so the bar's position and the reported value can differ
                // afterwards.
                resetIcon.setColorFilter(0xFF888888);
                if (listener != null) {
                    listener.onProgressChanged2(20);
                }
            }
        });
        progressSeekBar = findViewById(R.id.seekBar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 75 gives 75 * 360 / 100 = 270, and 270 - 180 = 90 degrees;
                // progress 50 gives exactly 0.
                if (contentList.getVisibility() == View.VISIBLE) {
                    // maps 0..100 onto -180..180 degrees
                    float p = progress * 360f / 100f;
                    if (listener != null) {
                        listener.onRotationChanged(p - 180);
                    }
                } else {
                    // With the content strip hidden, the raw seek bar value goes through
                    // unchanged.
                    if (listener != null) {
                        listener.onProgressChanged2(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        groupList = findViewById(R.id.ry_group);
        groupList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        contentList = findViewById(R.id.ry_content);
        contentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 5dp only before the first item and after the last, so the strip has end
                // margins but no extra gap between items.
                int p = DimenUtils.dip2px(context, 5);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                if (pos == 0) {
                    outRect.left = p;
                }

                // This strip counts items through its layout manager, while the group strip below
                // asks bgAdapter directly.
                if (pos == contentList.getLayoutManager().getItemCount() - 1) {
                    outRect.right = p;
                }
            }
        });
        bgAdapter = new GroupBgAdapter(context);
        groupList.setAdapter(bgAdapter);
        groupList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int p = DimenUtils.dip2px(context, 5);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                if (pos == 0) {
                    outRect.left = p;
                }

                if (pos == bgAdapter.getItemCount() - 1) {
                    outRect.right = p;
                }
            }
        });
        bgAdapter.setOnGroupItemClickListener(new GroupBgAdapter.OnGroupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 2 are fixed entries (none, white, black) and never read the
                // adapter's item; positions from 3 use the adapter's GroupItem.
                if (position == 0) {
                    if (listener != null) {
                        listener.onNoneSelected();
                    }
                } else if (position == 1) {
                    // A new ColorRes is built on every tap, so the listener never receives a
                    // shared instance.
                    ColorRes defaultRes = new ColorRes();
                    int color = Color.WHITE;
                    defaultRes.setColor(color);
                    if (listener != null) {
                        listener.onResSelected(defaultRes);
                    }
                } else if (position == 2) {
                    ColorRes defaultRes = new ColorRes();
                    int color = Color.BLACK;
                    defaultRes.setColor(color);
                    if (listener != null) {
                        listener.onResSelected(defaultRes);
                    }
                } else {
                    GroupItem item = bgAdapter.getItem(position);
                    // A group without content does nothing on tap: the strip stays as it was and
                    // the listener hears nothing.
                    if (item.hasContent) {
                        ViewGroupBgNew.this.contentList.setVisibility(View.VISIBLE);
                        List<WBRes> resList = item.resList;
                        loadBgResources(resList);
                    }
                }
            }

            @Override
            public void onBackToGroups() {
                if (listener != null) {
                    listener.onBackToGroups();
                }
            }

            @Override
            public void onCloseContent() {
                if (listener != null) {
                    listener.onCloseContent();
                }
            }
        });
    }

    public ViewGroupBgNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds a new adapter on each call, replacing the previous one; the click handler captures
     * resList, so a tapped position indexes the list of the group that was opened.
     */
    private void loadBgResources(List<WBRes> resList) {
        ContentAdapter contentAdapter = new ContentAdapter(context, resList);
        contentAdapter.setOnContentClickListener(new ContentAdapter.OnContentClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    if (listener != null) {
                        // Whitens the reset icon, undoing the grey that the reset tap applied.
                        resetIcon.setColorFilter(0xFFFFFFFF);
                        WBRes wbRes = resList.get(position);
                        listener.onResSelected(wbRes);
                        // The content strip is visible here, so if the value changes the seek bar
                        // listener fires onRotationChanged(50 * 3.6 - 180) = 0 degrees.
                        progressSeekBar.setProgress(50);
                    }
                } catch (Exception ignore) {
                }
            }
        });
        contentList.setAdapter(contentAdapter);
    }

    /**
     * Callbacks are made on the UI thread from click and seek bar handlers; the view keeps only
     * one listener, and a null listener means events are dropped.
     */
    public interface OnBgItemChangeListener {
        void onNoneSelected();

        void onResSelected(WBRes res);

        void onBackToGroups();

        void onCloseContent();

        /**
         * Receives degrees from -180 to 180, derived from the seek bar while the content strip is
         * open.
         */
        void onRotationChanged(float p);

        /**
         * Receives either the raw seek bar value while the content strip is hidden, or the fixed
         * 20 sent by the reset icon.
         */
        void onProgressChanged2(int progress);

        void onSureClicked();
    }


}
