/*
 * Adapts the shared AI effect list: it supplies the reward ad manager registered as "ai_reward",
 * initialises AI materials on every resume, and opens AIPhotoSelector when a material is picked.
 * Before the selector opens, the pick is logged to two analytics sinks and the code decides
 * whether the selector should show its first-use tips.
 */
package com.miribex.squarelite.aibox;

import android.content.Intent;

import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.levelpart.LevelEventLogger;
import com.garnobex.ai.activity.AIEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import util.PrefsHelper;

import app.materials.FullMaterialInitializer;

public class AIBoxEffectListActivity extends AIEffectListActivity {


    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_reward");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the call repeats each time the user
        // returns to this list.
        FullMaterialInitializer.initAiMaterials(this);
    }

    @Override
    public void openGallery(AIEffectBeanMaterial material) {
        super.openGallery(material);
        FlurryEventUtils.sendFlurryEvent("ai_effect_click_"+material.getGroup_name(),material.getName(),"click");

        try {
            // A failure of this logger is swallowed, so it cannot stop the selector from opening.
            LevelEventLogger.logEvent("aieffect_click_" + material.getName());
        }catch (Exception e){}

        Intent intent = new Intent(this,AIPhotoSelector.class);
        intent.putExtra("ai_material",material);
        //handle true/false first open gallery

        if (isAIBoxFirstOpenGallery(material)&&material.getAi_face_num()>0){
            try {
                PrefsHelper.save(this, "AIBoxGalleryTips", material.getName(), "true");
            }catch (Exception e){}
            intent.putExtra("AIBoxFirstOpenGallery",true);
        }else{
            intent.putExtra("AIBoxFirstOpenGallery",false);
        }
        intent.putExtra("reselect",false);
        startActivity(intent);
    }


}
