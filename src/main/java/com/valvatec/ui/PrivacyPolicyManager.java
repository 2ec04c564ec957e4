/*
 * Runs the privacy consent flow for one activity: a first dialog, a confirm dialog after a
 * refusal, and a stored flag once the user agrees. showPolicyDialog is the entry point and returns
 * at once when agreement is already stored. Agreeing in either dialog saves the flag and calls
 * onAgree. Refusing twice calls onDisagree without saving, so the flow repeats on the next call.
 */
package com.valvatec.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import util.PrefsHelper;

public class PrivacyPolicyManager {
    private Activity activity;

    public PrivacyPolicyManager(Activity activity,String appName){
        this.activity=activity;
        this.appName=appName;
    }

    private String appName;

    /**
     * True when the value stored under "privacy"/"agree" is null or empty; saveAgreement writes
     * "true", so any non-empty value counts as agreed.
     */
    public boolean needsAgreement(){
        if (!TextUtils.isEmpty(PrefsHelper.get(activity, "privacy", "agree"))){
            return false;
        }else {
            return true;
        }
    }

    private void saveAgreement(){
        PrefsHelper.save(activity, "privacy", "agree", "true");
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    private PolicyListener listener;

    public interface PolicyListener {
        void onAgree();
        void onDisagree();
    }

    /**
     * The button handlers read the listener at tap time, so setListener may be called after this
     * method.
     */
    public void showPolicyDialog(){
        try {
            if (!needsAgreement()){
                return;
            }
            // Nothing is shown, and no callback runs, while the activity is finishing.
            if (!activity.isFinishing()){
                PrivacyDialog dialog=new PrivacyDialog(activity,PrivacyThemeIds.dialogTheme);
                dialog.setWelcomeText(appName);
                dialog.show();
                FirebaseAnalytics.getInstance(activity).logEvent("policypop1_show",null);
                // The buttons are looked up on the dialog after show; its content view was already
                // set in its constructor.
                dialog.findViewById(AnimRes.agreeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The flag is saved before onAgree is called, so needsAgreement already
                        // returns false inside the callback.
                        saveAgreement();
                        if (null!=listener)
                            listener.onAgree();

                        FirebaseAnalytics.getInstance(activity).logEvent("policypop1_agree_click",null);
                    }
                });
                dialog.findViewById(AnimRes.disagreeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm dialog is opened before this one is dismissed.
                        showConfirmDialog();
                        FirebaseAnalytics.getInstance(activity).logEvent("policypop1_disagree_click",null);
                        dialog.dismiss();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showConfirmDialog(){
        try {
            if (!activity.isFinishing()){
                FirebaseAnalytics.getInstance(activity).logEvent("policypop2_show",null);
                PrivacyDialogConfirm dialog=new PrivacyDialogConfirm(activity,PrivacyThemeIds.dialogTheme);
                dialog.setWelcomeText(appName);
                dialog.show();
                dialog.findViewById(AnimRes.confirmAgreeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        FirebaseAnalytics.getInstance(activity).logEvent("policypop2_agree_click",null);
                        // Here onAgree runs before the flag is saved, so needsAgreement still
                        // returns true inside this callback.
                        if (null!=listener){
                            listener.onAgree();
                        }
                        saveAgreement();
                    }
                });
                dialog.findViewById(AnimRes.confirmDisagreeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is saved on refusal, so the next showPolicyDialog call starts
                        // the flow again.
                        dialog.dismiss();
                        FirebaseAnalytics.getInstance(activity).logEvent("policypop2_disagree_click",null);
                        if (null!=listener){
                            listener.onDisagree();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
