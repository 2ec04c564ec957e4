/*
 * Supplies the AI processing screen's navigation and saving. It can go back to the effect list, go
 * back to AIPhotoSelector to pick another photo, or save the shown result as a JPEG and open
 * ShareActivity with its Uri. mShareImageUri carries the saved Uri from the save callback to
 * jumpShareActivity, which does nothing until it is set.
 */
package com.miribex.squarelite.aibox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.miribex.insquarelite.activity.ShareActivity;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.levelpart.LevelEventLogger;
import com.garnobex.ai.activity.MainAdBeforeProcessActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

import status.AppStatusHelper;

import callback.ImageSaveCallback;
import com.miribex.save.ImageSaver;

import com.miribex.save.SaveDIR;

public class AIBoxProcessActivity extends MainAdBeforeProcessActivity {

    private Uri mShareImageUri;

    @Override
    protected RewardAdManager getReWardAdManager() {
        return RewardAdManager.getInstance("ai_reward");
    }

    @Override
    protected void jumpAIListActivity() {
        startActivity(new Intent(this,AIBoxEffectListActivity.class));
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial aiEffectBeanMaterial) {
        Intent intent = new Intent(this,AIPhotoSelector.class);
        // CLEAR_TOP together with finish() returns to a selector already in the task instead of
        // stacking a new one. The reselect flag makes the selector log its gallery-page event, and
        // the tips are forced off.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ai_material",aiEffectBeanMaterial);
        intent.putExtra("AIBoxFirstOpenGallery",false);
        intent.putExtra("reselect",true);
        startActivity(intent);
        finish();
    }

    void jumpShareActivity(){
        // Guards against a call made before a save has succeeded.
        if (mShareImageUri==null){
            return;
        }
        Intent shareIntent = new Intent(AIBoxProcessActivity.this,ShareActivity.class);
        shareIntent.putExtra("uri",mShareImageUri.toString());
        shareIntent.putExtra("isFromAIBox",true);
        // proceedingMaterial comes from the base class and travels with the Uri string to the
        // share screen.
        shareIntent.putExtra("ai_material",proceedingMaterial);
        startActivity(shareIntent);

        // Refreshes the static AppStatusHelper.status from stored state before this screen closes.
        AppStatusHelper.status = AppStatusHelper.readStatus(AIBoxProcessActivity.this);

        // Finishing after starting the share screen means pressing back there does not return to
        // this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void topToShare(final Bitmap bitmap) {
        super.topToShare(bitmap);

        try {
            // A failure of this logger is swallowed, so the save below always starts.
            LevelEventLogger.logEvent("aieffect_save_" + proceedingMaterial.getName());
        }catch (Exception e){}

        // Saves as JPEG under Pictures in an "InstaSquare" folder. On failure the stack trace
        // is printed and a toast is shown, with no share screen.
        ImageSaver.save(getApplicationContext(), bitmap, SaveDIR.PICTURES, "InstaSquare", Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {
            @Override
            public void onSuccess(Uri uri) {
                // The Uri must be stored before jumpShareActivity, which reads it and would
                // otherwise return early.
                mShareImageUri = uri;
                mShareImageUri =  uri;
                Toast.makeText(AIBoxProcessActivity.this, "picture save successfully",Toast.LENGTH_SHORT).show();

                jumpShareActivity();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(AIBoxProcessActivity.this, "picture save failed",Toast.LENGTH_SHORT).show();
            }

        });

    }
}
