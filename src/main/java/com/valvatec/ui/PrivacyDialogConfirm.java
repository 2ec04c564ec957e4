/*
 * Second, non-cancelable privacy dialog, shown after a refusal and asking the user to agree. It
 * carries the same two tappable, coloured policy phrases as the first dialog, with its own layout
 * and wording. The context field must be set before initView runs, because inflation and link taps
 * read it. Taps go through openPolicyPage, which logs the click and opens PrivacyPolicyActivity
 * with the current link.
 */
package com.valvatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import util.ScreenUtils;

public class PrivacyDialogConfirm extends Dialog {
    public PrivacyDialogConfirm(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        initView();
    }

    private TextView contentView;
    private TextView welcomeView;

    private Context context;

    private void initView(){
        View pageView= View.inflate(context, PrivacyLayoutIds.confirmDialogLayout,null);
        // Here the message goes into the privacyText view and the app name into confirmTitle,
        // unlike the first dialog.
        contentView=pageView.findViewById(AnimRes.privacyText);
        welcomeView=pageView.findViewById(AnimRes.confirmTitle);
        SpannableStringBuilder builder=new SpannableStringBuilder();
        // The leading space sits before "Terms of Service", so that phrase runs from 63 to 79 and
        // "Privacy Policy" from 84 to 98.
        String message="In order to use our product and services, you need to agree to"+
                " Terms of Service"+
                " and "+
                "Privacy Policy"+
                " to continue using.";
        builder.append(message);
        ClickableSpan termsOfServiceClick=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPolicyPage(PolicyAnalytics.termsUrl, "Terms of Service");
            }
        };
        ClickableSpan privacyPolicyClick=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPolicyPage(PolicyAnalytics.privacyUrl, "Privacy Policy");
            }
        };

        // Each range comes from indexOf on the message, so a phrase that no longer appears
        // verbatim gives -1 and makes setSpan throw.
        int startIndex=message.indexOf("Terms of Service");
        int endIndex=startIndex+"Terms of Service".length();
        builder.setSpan(termsOfServiceClick,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        startIndex=message.indexOf("Privacy Policy");
        endIndex=startIndex+"Privacy Policy".length();
        builder.setSpan(privacyPolicyClick,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The same ranges get a second span that sets the fixed text colour.
        startIndex=message.indexOf("Terms of Service");
        endIndex=startIndex+"Terms of Service".length();
        builder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        },startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        startIndex=message.indexOf("Privacy Policy");
        endIndex=startIndex+"Privacy Policy".length();
        builder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#44D7B6"));
            }
        },startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        contentView.setText(builder);
        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


        setContentView(pageView);


        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is 86% of the screen width, truncated to int: 720 px gives 619.
        params.width=(int)(ScreenUtils.getScreenWidth(context)*0.86);
        window.setAttributes(params);
        // Back and outside taps cannot cancel it; the manager's buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Acts only when the context is an Activity; with any other context a tap does nothing. A
     * failure while starting the activity shows a retry toast instead of propagating.
     */
    public void openPolicyPage(String link, String title) {
        try {
            if (null!=context){
                if (context instanceof Activity){
                    PolicyAnalytics.logPolicyClick("click");
                    Intent intent=new Intent(context, PrivacyPolicyActivity.class);
                    intent.putExtra("policy_title", title);
                    intent.putExtra("url", link);
                    intent.putExtra("upload_point", true);
                    context.startActivity(intent);
                }
            }
        }catch (Exception ignored){
            if (null!=context){
                Toast.makeText(context, "please reopen app and retry", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends the name with no trailing punctuation, so "Demo" gives "We hope you enjoy Demo";
     * does nothing if the view is missing.
     */
    public void setWelcomeText(String appName){
        if (null!=welcomeView)
            welcomeView.setText("We hope you enjoy "+appName);
    }

}
