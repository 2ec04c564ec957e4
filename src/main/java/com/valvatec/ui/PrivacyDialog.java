/*
 * Non-cancelable first privacy dialog whose text carries two tappable, coloured phrases that open
 * the terms and privacy pages. The constructor stores the context and then builds everything in
 * initView, which reads that field, so the assignment must come first. A tap goes through
 * openPolicyPage, which logs the click and starts PrivacyPolicyActivity with the link read from
 * PolicyAnalytics at tap time.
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

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        initView();
    }

    private TextView contentView;
    private TextView welcomeView;

    private Context context;

    private void initView(){
        // Inflated without a parent; setContentView below attaches it to the dialog.
        View pageView= View.inflate(context, PrivacyLayoutIds.policyDialogLayout,null);
        contentView=pageView.findViewById(AnimRes.privacyContent);
        welcomeView=pageView.findViewById(AnimRes.privacyText);
        SpannableStringBuilder builder=new SpannableStringBuilder();
        String message="We are committed to protecting your privacy and personal data. Please be sure to carefully read "+
                "Terms of Service"+
                " and "+
                "Privacy Policy"+
                " which provide more details on how we collect and use data.";
        // Spans are placed by searching for each phrase in the message, so the search strings must
        // match the message text exactly; an indexOf result of -1 would give an invalid range and
        // make setSpan throw.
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

        // Here "Terms of Service" starts at 96 and ends at 112; "Privacy Policy" below runs from
        // 117 to 131.
        int startIndex=message.indexOf("Terms of Service");
        int endIndex=startIndex+"Terms of Service".length();
        builder.setSpan(termsOfServiceClick,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        startIndex=message.indexOf("Privacy Policy");
        endIndex=startIndex+"Privacy Policy".length();
        builder.setSpan(privacyPolicyClick,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A second span over each phrase sets its text colour.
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
        // Without LinkMovementMethod the clickable spans would draw but not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


        setContentView(pageView);


        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is 86% of the screen width, truncated: 1080 px gives 928.
        params.width=(int)(ScreenUtils.getScreenWidth(context)*0.86);
        window.setAttributes(params);
        // Neither back nor an outside tap closes it, so only a dismiss call from code removes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Starts the activity only when the context is an Activity; otherwise it does nothing and logs
     * nothing. Any exception from starting it is swallowed and replaced by a short toast.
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
     * Skipped if the layout lacks the view; "Demo" becomes "Welcome to Demo !".
     */
    public void setWelcomeText(String appName){
        if (null!=welcomeView)
            welcomeView.setText("Welcome to "+appName+" !");
    }

}
