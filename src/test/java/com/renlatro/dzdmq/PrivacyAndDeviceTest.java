/*
 * Robolectric tests for the privacy consent dialog and the IMEIUtil device-id helper. The first
 * test shows the dialog on a bare activity and follows each of its two links into
 * PrivacyWebActivity to read the URL that page loads. It then checks that refusing lets the dialog
 * come back, while agreeing makes later calls return null and answer onAgree straight away. The
 * callback writes each answer into a list that is compared at the end. The second test sets IMEI
 * and MEID values on the shadow TelephonyManager and checks the helper before and after
 * READ_PHONE_STATE is granted.
 */
package com.renlatro.dzdmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorratia.IPrivacyCallback;
import com.dorratia.PrivacyDialog;
import com.dorratia.PrivacyWebActivity;
import com.dorratia.cdk.util.IMEIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndDeviceTest {
    /**
     * Holds the callback's answers in call order. JUnit builds a new test instance for each test
     * method, so the list starts empty in each test.
     */
    private final List<String> answers = new ArrayList<>();
    private final IPrivacyCallback callback = new IPrivacyCallback() {
        @Override
        public void onAgree() {
            answers.add("agree");
        }

        @Override
        public void onRefuse() {
            answers.add("refuse");
        }
    };

    /**
     * Clicks the link that covers exactly the characters from start up to end of the dialog text.
     * It then opens PrivacyWebActivity with the intent that click started and returns the last URL
     * loaded by its WebView. The cast expects that activity's content view to be the WebView
     * itself.
     */
    private static String openLink(Activity activity, TextView tip, int start, int end) {
        Spanned text = (Spanned) tip.getText();
        // getSpans returns every span that touches the range. Requiring exactly one span and
        // checking its bounds ties the link to these characters and no others.
        ClickableSpan[] spans = text.getSpans(start, end, ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        spans[0].onClick(tip);
        // Takes the intent started by the span's click off the activity. Each openLink call uses
        // up one intent, so the two calls below read different pages.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() runs the new activity through create, start and resume, so its page has been
        // loaded before the URL is read.
        WebView page = (WebView) shadowOf(Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get()).getContentView();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void privacyDialogLinksItsPagesAndRemembersConsent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = PrivacyDialog.showPrivacyDialog(activity, callback);
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.dorratia_tv_content);
        // Characters 13 to 18 and 19 to 24 of the dialog text hold the two links. Any change to
        // the wording before or inside them moves these offsets.
        assertEquals("https://sdk.dorratia.example/user_agreement.html", openLink(activity, tip, 13, 18));
        assertEquals("https://sdk.dorratia.example/privacy_policy.html", openLink(activity, tip, 19, 24));
        // Exit gives the first answer, "refuse". The next line shows that a refusal is not
        // remembered, because the dialog is shown again.
        dialog.findViewById(R.id.dorratia_bt_exit).performClick();
        // This dialog is left unanswered, so it adds nothing to the answers list.
        assertTrue(PrivacyDialog.showPrivacyDialog(activity, callback).isShowing());
        Dialog again = PrivacyDialog.showPrivacyDialog(activity, callback);
        again.findViewById(R.id.dorratia_bt_agree).performClick();
        // Once the user has agreed, the call returns null instead of a dialog but still calls
        // onAgree. That is where the third answer in the list comes from.
        assertNull(PrivacyDialog.showPrivacyDialog(activity, callback));
        assertEquals(Arrays.asList("refuse", "agree", "agree"), answers);
    }

    @Test
    public void deviceIdsPerSlotAndNothingWithoutPermission() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(context.getSystemService(TelephonyManager.class));
        phone.setImei(0, "861234567890123");
        phone.setImei(1, "861234567890456");
        phone.setMeid(0, "A1000012345678");
        // No permission has been granted yet, so the helper returns an empty string rather than
        // null, even though the phone has ids set.
        assertEquals("", IMEIUtil.getIMEI1(context));
        assertEquals("", IMEIUtil.getMeidOnly(context, 0));
        // The permission is granted on the same application object that context refers to, so the
        // calls below now see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("861234567890123", IMEIUtil.getIMEI1(context));
        assertEquals("861234567890456", IMEIUtil.getIMEI2(context));
        assertEquals("A1000012345678", IMEIUtil.getMeidOnly(context, 0));
        // Slot 1 is given the same IMEI as slot 0. The next line shows that getIMEI2 does not
        // report a duplicate as a second id and returns empty instead.
        phone.setImei(1, "861234567890123");
        assertEquals("", IMEIUtil.getIMEI2(context));
    }
}
