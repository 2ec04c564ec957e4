package com.valvatec.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miribex.instasquare.R;

import util.ServerAddress;

/**
 * Shows a policy page: "policy_title" in the top bar and the page at "url" in a web view. With
 * "upload_point" (set when a privacy dialog opened it) the showing is reported as a policy event.
 */
public class PrivacyPolicyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.policy_title)).setText(getIntent().getStringExtra("policy_title"));
        findViewById(R.id.policy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.policy_webview);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(ServerAddress.resolve(url));
        }
        if (getIntent().getBooleanExtra("upload_point", false)) {
            PolicyAnalytics.logPolicyClick("show");
        }
    }
}
