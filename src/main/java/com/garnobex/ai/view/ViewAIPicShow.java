/*
 * A screen panel that shows the user's chosen picture with an apply button, a reselect-photo tip,
 * a timed error banner, a watch-ad hint and a "free" badge. The material passed to a constructor
 * supplies the group name and name used in every analytics event sent from here and in the
 * watch-ad text. The host registers an AIViewClickListener through setViewClickCallBack, and the
 * button handlers forward to it when it is set. Every constructor runs initView, so the view
 * fields are bound before any public method is called. show makes the panel visible and logs that
 * the button was shown, and backKey lets the host send a back press here first to close the tip.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;
import network.NetworkUtils;
import com.garnobex.ai.utis.NoDoubleClickListener;

public class ViewAIPicShow extends ConstraintLayout {

    private Context mContext;
    private ImageView enhanceSrcImage;
    private Bitmap mSrcBitmap;
    /**
     * Read without a null guard by the apply handler, pointBtnVerifyApply and showWatchAdTip, so
     * callers pass a non-null material.
     */
    AIEffectBeanMaterial proceedMaterial;
    private Button mBtnVerifyApply;
    private AIViewClickListener aiViewClickListener;
    TextView picshow_txt_error;
    private TextView empty_title;
    /**
     * dialog_tips_error is the banner holding picshow_txt_error, and backKey checks
     * photpselector_tips to decide whether a back press is consumed.
     */
    View dialog_tips_error, photpselector_tips, icon_free;
    TextView tWatchAd;

    public ViewAIPicShow(@NonNull Context context, @Nullable AttributeSet attrs, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIPicShow(@NonNull Context context, AIEffectBeanMaterial proceedMaterial) {
        super(context);
        this.mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIPicShow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    /**
     * Sets the text, shows the banner and posts a Runnable that hides it 3000 ms later. An earlier
     * Runnable is not cancelled, so calls at 0 ms and 2000 ms hide the banner at 3000 ms, not at
     * 5000 ms.
     */
    private void showErrorTip(String err) {
        picshow_txt_error.setText(err);
        dialog_tips_error.setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_tips_error.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Returns true when the back press was used here. If the tip is showing, it hides the tip and
     * logs the button-shown event again. Otherwise it returns false so the host handles back.
     */
    public boolean backKey() {
        if (photpselector_tips.getVisibility() == VISIBLE) {
            hidePhotoSelectorTip();
            pointBtnVerifyApply();
            return true;
        }
        return false;
    }

    /**
     * INVISIBLE keeps the panel's layout space, and isShow then reports false.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void hidePhotoSelectorTip() {
        photpselector_tips.setVisibility(GONE);
    }

    public void hideWatchAdTip() {
        try {
            tWatchAd.setVisibility(INVISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout,
     * so findViewById on this view finds them.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ai_pic_show, this, true);

        // The null check lets the back button do nothing until setViewClickCallBack has been
        // called.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != aiViewClickListener) {
                    aiViewClickListener.onAIPicShowBackClick();
                }
            }
        });
        empty_title = (TextView) findViewById(R.id.empty_title);
        enhanceSrcImage = (ImageView) findViewById(R.id.enhance_user_srcbitmap);

        mBtnVerifyApply = (Button) findViewById(R.id.btn_enhance_watch_ad);
        mBtnVerifyApply.setOnClickListener(new NoDoubleClickListener(AIViewConfig.VIEW_CLICK_INTERNAL) {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no network it puts the no_network_tip text in the error banner, logs two
                // failure events and returns without calling the listener.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    String err = mContext.getResources().getString(R.string.no_network_tip);
                    showErrorTip(err);
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_error", "show");
                    FlurryEventUtils.sendFlurryEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "request_FAIL_NONETWORK");
                    return;
                }
                // The logged event depends on the text last set through setBtnTxt: "GO" logs
                // go_click, "Retry" logs retry_click, and any other text logs nothing before the
                // listener is called.
                if ("GO".equals(mBtnVerifyApply.getText())) {
                    FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "go_click");
                } else if ("Retry".equals(mBtnVerifyApply.getText())) {
                    FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "retry_click");
                }
                if (null != aiViewClickListener) {
                    aiViewClickListener.onBtnVerifyClick();
                }
            }
        });
        // The watch-ad hint, error banner and reselect tip all start hidden. showWatchAdTip,
        // showErrorTip and showPhotoSelectorTip reveal them.
        tWatchAd = (TextView) findViewById(R.id.text_watchad);
        tWatchAd.setVisibility(INVISIBLE);
        dialog_tips_error = findViewById(R.id.picshow_tips_error);
        picshow_txt_error = findViewById(R.id.picshow_txt_error);
        dialog_tips_error.setVisibility(View.GONE);
        photpselector_tips = findViewById(R.id.photpselector_tips);
        photpselector_tips.setVisibility(GONE);

        Button tips_btnok = (Button) findViewById(R.id.phtoseletor_gotit);
        // Setting the label in code replaces whatever text the layout gives this button.
        tips_btnok.setText("Reselect");
        // This button does not hide the tip itself; after logging, it leaves what follows to
        // onReselectPic.
        tips_btnok.setOnClickListener(new NoDoubleClickListener(AIViewConfig.VIEW_CLICK_INTERNAL) {
            @Override
            protected void onNoDoubleClick(View v) {
                FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "got");
                if (null != aiViewClickListener) {
                    aiViewClickListener.onReselectPic();
                }
            }
        });
        View tips_btnclose = findViewById(R.id.phtoseletor_cancel);
        // Close hides the tip and logs, without notifying the listener.
        tips_btnclose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePhotoSelectorTip();
                FlurryEventUtils.sendFlurryEvent("ai_popup", "gopage_chooseimage_instroduce", "close");
            }
        });

        icon_free = findViewById(R.id.icon_free);
        setIconFreeHide();
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Called from show and backKey, so each call to either one logs one more show event for the
     * current button content.
     */
    public void pointBtnVerifyApply() {
        FlurryEventUtils.sendFlurryButtonContentEvent(mBtnVerifyApply);
        FlurryEventUtils.sendFlurryEvent("ai_go_page_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "show");
    }

    public void setAIBitmapSrc(Bitmap bitmap) {
        mSrcBitmap = bitmap;
        if (null != enhanceSrcImage) {
            enhanceSrcImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The text set here decides which click event the apply handler logs, as in "GO" or "Retry".
     */
    public void setBtnTxt(String txt) {
        if (null != mBtnVerifyApply) {
            mBtnVerifyApply.setText(txt);
        }
    }

    public void setIconFreeHide()  {
        icon_free.setVisibility(View.GONE);
    }

    public void setIconFreeShow()  {
        icon_free.setVisibility(View.VISIBLE);
    }

    public void setPageTitle(String title){
        if (empty_title != null){
            empty_title.setText(title);
        }
    }

    public void setViewClickCallBack(AIViewClickListener listener) {
        aiViewClickListener = listener;
    }

    /**
     * Logs a show event on every call, even if the panel is already visible.
     */
    public void show() {
        setVisibility(VISIBLE);
        pointBtnVerifyApply();
    }

    public void showPhotoSelectorTip() {
        photpselector_tips.setVisibility(VISIBLE);
    }

    /**
     * Visibility is set before the text, so if getString or String.format throws, the catch leaves
     * the hint visible with its earlier text.
     */
    public void showWatchAdTip() {
        try {
            tWatchAd.setVisibility(VISIBLE);
            final String formatTip = mContext.getResources().getString(R.string.get_watch_ad_tip);
            String mTip = String.format(formatTip, proceedMaterial.getName());
            tWatchAd.setText(mTip);
        } catch (Exception e) {

        }
    }
}
