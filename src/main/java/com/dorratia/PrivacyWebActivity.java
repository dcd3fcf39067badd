/*
 * Opens a WebView filling the screen on a URL read from the app's string resources; start picks
 * which URL through an int extra.
 */
package com.dorratia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorratia.cdk.ResourcesUtils;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 0).
 */
public class PrivacyWebActivity extends Activity {
    private static final String TYPE = "type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Only type 1 gives the user agreement; 0, a missing extra or any other value, say 2,
        // loads dorratia_privacy_policy_url.
        String name = getIntent().getIntExtra(TYPE, 0) == 1 ? "dorratia_user_agreement_url" : "dorratia_privacy_policy_url";
        webView.loadUrl(ResourcesUtils.getStringFromRes(this, name));
    }
}
