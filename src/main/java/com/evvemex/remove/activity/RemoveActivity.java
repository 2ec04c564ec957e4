/*
 * Hosts a RemoveView inside an activity. onCreate inflates the layout, builds the view, adds it to
 * the container and relays the view's ready, saved and closed events to the IRemoveListener
 * methods that subclasses implement. Subclasses can supply an AI base URL through getAIBaseUrl,
 * which is read once at the end of onCreate. The protected helpers all delegate to mRemoveView,
 * which stays null until onCreate runs, so they must not be called before it.
 */
package com.evvemex.remove.activity;

import resources.LayoutIds;
import resources.ViewIds;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.remove.view.IRemoveViewListener;
import com.evvemex.remove.view.RemoveView;

public abstract class RemoveActivity extends AppCompatActivity
        implements IRemoveListener {

    private RemoveView mRemoveView = null;

    /**
     * Returning null leaves the view's URL untouched; override to give the view a server address.
     */
    protected String getAIBaseUrl() {
        return null;
    }

    protected void setImage(Bitmap bitmap) {
        mRemoveView.setImage(bitmap);
    }

    protected boolean isEraseTipVisible() {
        return mRemoveView.isEraseViewVisible();
    }

    protected void hideEraseView() {
        mRemoveView.hideEraseView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.REMOVE_ACTIVITY_LAYOUT);
        // The layout must contain a LinearLayout with this id, or the cast or the later addView
        // fails.
        LinearLayout container = (LinearLayout) findViewById(ViewIds.VIEW_CONTAINER);
        mRemoveView = new RemoveView(this);
        mRemoveView.setRemoveViewListener(new IRemoveViewListener() {
            @Override
            public void onReady() {
                RemoveActivity.this.onReady();

            }

            @Override
            public void onSaved(Uri uri) {
                RemoveActivity.this.onSaveAndShare(uri);
            }

            @Override
            public void onClosed() {
                RemoveActivity.this.onClose();
            }
        });
        // MATCH_PARENT in both directions lets the view fill the whole container.
        container.addView(mRemoveView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Called only after mRemoveView is built, because setAIBaseUrl returns early while the
        // view is null.
        setAIBaseUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRemoveView.clearCache();
    }

    protected void enableShowAd(boolean enable) {
        mRemoveView.enableShowAd(enable);
    }

    private void setAIBaseUrl() {
        if (mRemoveView == null) {
            return;
        }
        String url = getAIBaseUrl();
        if (url != null) {
            mRemoveView.setAIBaseUrl(url);
        }
    }


}
