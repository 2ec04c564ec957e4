/*
 * A sticker picker with a grid of stickers from one of six StickerManager groups, six emoji tab
 * icons that switch the group, and a back control. Tapping a grid cell passes the adapter's
 * WBImageRes to OnStickerChooseListener.onStickerSelected, and the back view calls onBackClick.
 * Switching tabs releases the current StickerGridAdapter and builds a new one for the chosen
 * group, and stickerType stops a rebuild when the active tab is tapped again. The group bar gets a
 * minimum width that depends on the screen width in dp.
 */
package com.miribex.libsticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvivex.libsticker.sticker.adapter.StickerGridAdapter;
import com.obvivex.libsticker.sticker.StickerManager;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import core.app.display.util.ScreenInfoUtil;

/**
 * 贴纸选择界面
 */
public class StickerLibChooseView extends FrameLayout {

    /**
     * Null-checked before each callback, so events before registration are dropped.
     */
    private OnStickerChooseListener listener;

    /**
     * 构造函數
     *
     * @param context 上下文
     */
    public StickerLibChooseView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造函數
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public StickerLibChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * One icon per sticker group; resetEmojiIcons restores all six unselected images before a tab
     * sets its _select image.
     */
    private ImageView emojiIcon1;
    private ImageView emojiIcon2;
    private ImageView emojiIcon3;
    private ImageView emojiIcon4;
    private ImageView emojiIcon5;
    private ImageView emojiIcon6;

    private void resetEmojiIcons(){
        emojiIcon1.setImageResource(R.drawable.emoji_one);
        emojiIcon2.setImageResource(R.drawable.emoji_two);
        emojiIcon3.setImageResource(R.drawable.emoji_three);
        emojiIcon4.setImageResource(R.drawable.emoji_four);
        emojiIcon5.setImageResource(R.drawable.emoji_five);
        emojiIcon6.setImageResource(R.drawable.emoji_six);
    }

    /**
     * Runs from both constructors; emojiIcon2 to emojiIcon6 are looked up further down, and tabs
     * are clicked only after initView has assigned all six.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this FrameLayout, so the findViewById calls below search
        // it.
        inflater.inflate(R.layout.sticker_lib_choose_view, this, true);
        View bgView = findViewById(R.id.layout_bg);
        Drawable drawable = bgView.getBackground();
        // The layout_bg background must be a non-null drawable; alpha 95 of 255 makes it about 37%
        // opaque.
        drawable.setAlpha(95);
        emojiIcon1 = (ImageView) findViewById(R.id.img_imoji_1);
        // Group 1 starts highlighted, matching the STICKER1 adapter built below.
        emojiIcon1.setImageResource(R.drawable.emoji_one_select);
        gridView = (GridView) findViewById(R.id.sticker_gridView);
        adapter = new StickerGridAdapter();
        adapter.setContext(getContext());
        StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER1);
        // stickerType mirrors the group the current adapter shows; each tab compares against it to
        // skip rebuilding.
        stickerType = StickerManager.EStickerType.STICKER1;
        adapter.setStickerManager(stickerManager);
        gridView.setAdapter(adapter);
        View backView = findViewById(R.id.vChooseStickerBack);
        backView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (listener != null)
                            listener.onBackClick();
                    }
                }
        );

        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // arg2 is the clicked position; the item is cast to WBImageRes, so the
                        // adapter's entries must be of that type, and it is handed on as a WBRes.
                        WBImageRes res = (WBImageRes) adapter.getItem(arg2);
                        if (listener != null)
                            listener.onStickerSelected(res);
                    }
                }
        );

        emojiIcon1.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Same sequence in every tab: reset icons and highlight this one, detach
                        // the adapter from the grid before releasing it, then build a fresh
                        // manager and adapter for the group and attach it.
                        if(stickerType != StickerManager.EStickerType.STICKER1) {
                            resetEmojiIcons();
                            emojiIcon1.setImageResource(R.drawable.emoji_one_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER1);
                            stickerType = StickerManager.EStickerType.STICKER1;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        emojiIcon2 = (ImageView) findViewById(R.id.img_imoji_2);
        emojiIcon2.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(stickerType != StickerManager.EStickerType.STICKER2) {
                            resetEmojiIcons();
                            emojiIcon2.setImageResource(R.drawable.emoji_two_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER2);
                            // stickerType is updated in the same click as the rebuild, so a
                            // repeated tap on tab 2 does nothing.
                            stickerType = StickerManager.EStickerType.STICKER2;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        emojiIcon3 = (ImageView) findViewById(R.id.img_imoji_3);
        emojiIcon3.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(stickerType != StickerManager.EStickerType.STICKER3) {
                            resetEmojiIcons();
                            emojiIcon3.setImageResource(R.drawable.emoji_three_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER3);
                            stickerType = StickerManager.EStickerType.STICKER3;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        emojiIcon4 = (ImageView) findViewById(R.id.img_imoji_4);
        emojiIcon4.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(stickerType != StickerManager.EStickerType.STICKER4) {
                            resetEmojiIcons();
                            emojiIcon4.setImageResource(R.drawable.emoji_four_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER4);
                            stickerType = StickerManager.EStickerType.STICKER4;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        emojiIcon5 = (ImageView) findViewById(R.id.img_imoji_5);
        emojiIcon5.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(stickerType != StickerManager.EStickerType.STICKER5) {
                            resetEmojiIcons();
                            emojiIcon5.setImageResource(R.drawable.emoji_five_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER5);
                            stickerType = StickerManager.EStickerType.STICKER5;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        emojiIcon6 = (ImageView) findViewById(R.id.img_imoji_6);
        emojiIcon6.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(stickerType != StickerManager.EStickerType.STICKER6) {
                            resetEmojiIcons();
                            emojiIcon6.setImageResource(R.drawable.emoji_six_select);
                            gridView.setAdapter(null);
                            if (adapter != null) adapter.release();
                            adapter = null;

                            StickerManager stickerManager = new StickerManager(getContext(), StickerManager.EStickerType.STICKER6);
                            stickerType = StickerManager.EStickerType.STICKER6;
                            adapter = new StickerGridAdapter();
                            adapter.setContext(getContext());
                            adapter.setStickerManager(stickerManager);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        );

        // 分组栏至少占满屏宽，窄屏时保持510dp
        LinearLayout ly_group_container = (LinearLayout)findViewById(R.id.ly_group_container);
        // Above 510 dp the minimum is the full screen width in px, otherwise 510 dp; e.g. a 360 dp
        // screen gets 510 dp, wider than the screen, and a 600 dp screen gets its full width.
        if(ScreenInfoUtil.screenWidthDp(getContext()) > 510) {
            ly_group_container.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        }else {
            ly_group_container.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), 510));
        }
    }

    /**
     * Replaced on every tab switch, after the old adapter is released.
     */
    private GridView gridView;
    private StickerGridAdapter adapter;
    private StickerManager.EStickerType stickerType;

    /**
     * 设置贴纸选择事件监听器
     *
     * @param listener 贴纸选择事件监听器
     */
    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        // Replaces any previous listener; passing null stops callbacks, since each use is
        // null-checked.
        this.listener = listener;
    }

    /**
     * 贴纸选择事件监听器
     */
    public interface OnStickerChooseListener {
        /**
         * 贴纸选择事件
         *
         * @param res 贴纸资源
         */
        void onStickerSelected(WBRes res);

        /**
         * 返回点击事件
         */
        void onBackClick();
    }
}
