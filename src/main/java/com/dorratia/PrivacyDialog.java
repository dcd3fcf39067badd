/*
 * Shows a privacy consent dialog that cannot be cancelled, whose text holds two tappable links
 * opening PrivacyWebActivity with 1 and with 0. Consent lives in the IS_AGREE_PRIVACY preference.
 * If that flag is already true, showPrivacyDialog calls onAgree at once and returns null.
 * Otherwise agreeing stores the flag before onAgree, and exiting calls onRefuse without storing
 * anything.
 */
package com.dorratia;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratia.cdk.ResourcesUtils;
import com.dorratia.cdk.SharedPreferencesUtil;

/**
 * 隐私协议
 */
public class PrivacyDialog {
    /**
     * Does nothing for null, which showPrivacyDialog returns when consent already exists, or for a
     * dialog that is not showing.
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Dialog showPrivacyDialog(final Activity context, final IPrivacyCallback callback) {
        final Dialog privacyDialog;
        // Already agreed: onAgree runs synchronously on the caller's thread and no dialog is
        // built.
        boolean isAgree = (boolean) SharedPreferencesUtil.getInstance(context).getSharedPreference("IS_AGREE_PRIVACY",false);
        if(isAgree) {
            callback.onAgree();
            return null;
        }

        // Layout, view, style and string resources are looked up by name through ResourcesUtils.
        View container = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context, "dorratia_privacy_dialog"), null);
        LinearLayout linearLayout = container.findViewById(ResourcesUtils.getId(context, "dorratia_privacy_dialog"));
        TextView textView = container.findViewById(ResourcesUtils.getId(context, "dorratia_tv_content"));
        Button exitBt = container.findViewById(ResourcesUtils.getId(context, "dorratia_bt_exit"));
        Button agreeBt = container.findViewById(ResourcesUtils.getId(context, "dorratia_bt_agree"));

        privacyDialog = new Dialog(context, ResourcesUtils.getStyleId(context, "dorratia_dialog"));
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog content is the view with id dorratia_privacy_dialog, not the inflated root, and
        // it fills the dialog.
        privacyDialog.setContentView(linearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        privacyDialog.setCancelable(false);

        SpannableStringBuilder style=new SpannableStringBuilder();

        style.append(ResourcesUtils.getStringFromRes(context,"dorratia_privacy_tip"));
        // The link over characters 13 to 17 opens PrivacyWebActivity with 1; the link over 19 to
        // 23 uses 0.
        ClickableSpan userSpan = new ClickableSpan() {//文字点击监听切换页面
            @Override
            public void onClick(View widget) {
                PrivacyWebActivity.start(context, 1);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyWebActivity.start(context, 0);
            }
        };

        // These offsets are character indices into the dorratia_privacy_tip text, with exclusive
        // ends. They must move if that text changes, and setSpan throws if the text is shorter
        // than 24 characters.
        style.setSpan(userSpan, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacySpan, 19, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        ForegroundColorSpan userSpanColor = new ForegroundColorSpan(0xff329af3);
        // Both links get the same color, over the same ranges as their click spans.
        ForegroundColorSpan privacySpanColor = new ForegroundColorSpan(0xff329af3);
        style.setSpan(userSpanColor, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacySpanColor, 19, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);

        exitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal only closes the dialog and reports it; the flag stays false, so the
                // dialog appears again on the next call.
                privacyDialog.dismiss();
                callback.onRefuse();
            }
        });

        agreeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // The flag is stored before onAgree, so a call to showPrivacyDialog from inside
                // onAgree returns at once.
                SharedPreferencesUtil.getInstance(context).put("IS_AGREE_PRIVACY",true);
                callback.onAgree();
            }
        });
        privacyDialog.show();

        return privacyDialog;
    }

}
