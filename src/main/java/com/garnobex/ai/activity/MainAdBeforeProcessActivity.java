package com.garnobex.ai.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garnobex.ai.SysConfig;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.garnobex.ai.view.MainProcessBeforeAdView;
import com.miribex.instasquare.R;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import bitmaputil.BitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;

/**
 * The AI effect's processing screen: takes the effect ("ai_material") and the picked photo
 * ("uri"), and runs a {@link MainProcessBeforeAdView} on it. Stopping a run goes back to the
 * effect list; reselecting goes back to the photo picker; saving goes to topToShare.
 */
public abstract class MainAdBeforeProcessActivity extends FragmentActivityTemplate {

    protected AIEffectBeanMaterial proceedingMaterial;
    private MainProcessBeforeAdView processView;

    protected abstract RewardAdManager getReWardAdManager();

    protected abstract void jumpAIListActivity();

    protected abstract void jumpPhotoSelectorActivity(AIEffectBeanMaterial aiEffectBeanMaterial);

    /** The native ad shown while the effect is processed; none by default. */
    protected BoxNatvieAdManager getNativeManager() {
        return null;
    }

    /** The result is to be kept; subclasses save and share it. */
    public void topToShare(Bitmap bitmap) {
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedingMaterial.getGroup_name(), proceedingMaterial.getName(), "ai_success_save");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proceedingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
        Uri uri = getIntent().getParcelableExtra("uri");
        if (proceedingMaterial == null || uri == null) {
            finish();
            return;
        }
        processView = new MainProcessBeforeAdView(this, proceedingMaterial) {
            @Override
            protected BoxNatvieAdManager getNativeManger() {
                return getNativeManager();
            }

            @Override
            protected RewardAdManager getReWardAdManager() {
                return MainAdBeforeProcessActivity.this.getReWardAdManager();
            }

            @Override
            protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {
                MainAdBeforeProcessActivity.this.jumpPhotoSelectorActivity(material);
            }

            @Override
            protected void jumpAIListActivity() {
                MainAdBeforeProcessActivity.this.jumpAIListActivity();
                finish();
            }

            @Override
            protected void topToShare(Bitmap mainBitmap) {
                MainAdBeforeProcessActivity.this.topToShare(mainBitmap);
            }

            @Override
            protected void onClose() {
                finish();
            }
        };
        processView.setIsProcessingBackToAIList(true);
        setContentView(processView);
        showProcessDialog();
        BitmapLoader.loadBitmapAsync(this, uri, SysConfig.getImageQuality(this), new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                dismissProcessDialog();
                if (isFinishing()) {
                    return;
                }
                if (bitmap == null) {
                    Toast.makeText(MainAdBeforeProcessActivity.this, R.string.processError, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                processView.setImageBitmap(MainAdBeforeProcessActivity.this, bitmap);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && processView != null && processView.onBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (processView != null) {
            processView.release();
        }
        super.onDestroy();
    }
}
