/*
 * Gathers stateless helpers; the only shared data are two constant tables that the parent gate
 * uses to spell and lay out digits. Analytics helpers turn their arguments into a Firebase bundle
 * or an AppsFlyer map under fixed keys and send them at once. The parent gate keeps its state in
 * the dialog's listeners: the random code, the three entry views and a counter of filled slots,
 * which the keypad, backspace and submit handlers read and change.
 */
package com.tortetor.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortetor.app.R;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.ui.parentSection.ParentActivity;
import com.tortetor.app.ui.paymentScreen.PaymentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers the screens share: immersive mode, toasts, files, analytics events, and the
 * subscription, parent gate and refer entry points.
 */
public class AppUtils {

    /**
     * Indexed by digit value, so NUMBER_NAMES[7] is "Seven".
     */
    private static final String[] NUMBER_NAMES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
    /**
     * Entry d must be the key for digit d, since showParentLock labels each key with its index.
     */
    private static final int[] DIGIT_IDS = {R.id.digit_0_tv, R.id.digit_1_tv, R.id.digit_2_tv, R.id.digit_3_tv, R.id.digit_4_tv,
            R.id.digit_5_tv, R.id.digit_6_tv, R.id.digit_7_tv, R.id.digit_8_tv, R.id.digit_9_tv};

    public static void hideNavigation(Activity activity) {
        // Sticky immersive mode hides both system bars; a swipe shows them briefly and they hide
        // again without the app's help.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void displayAppToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or a folder it cannot read, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Runs after the children are gone, because a folder is only deleted once it is empty.
        file.delete();
    }

    public static void setAnalyticsAction(Activity activity, String event) {
        FirebaseAnalytics.getInstance(activity).logEvent(event, new Bundle());
    }

    public static void setAnalyticsActionWithPara(Activity activity, String event, String storyName, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("story_name", storyName);
        bundle.putString("from", from);
        FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
    }

    public static void setAppsFlyerEvent(Context context, String event, String storyName, String from) {
        Map<String, Object> values = new HashMap<>();
        values.put("story_name", storyName);
        values.put("from", from);
        AppsFlyerLib.getInstance().logEvent(context, event, values);
    }

    public static void setAppsFlyerEventPayment(Context context, String event, String price, String currency) {
        Map<String, Object> values = new HashMap<>();
        // Price and currency go as strings under AppsFlyer's revenue and currency keys.
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(context, event, values);
    }

    /**
     * Locked stories lead to the subscription screen.
     */
    public static void accessStories(Context context) {
        context.startActivity(new Intent(context, PaymentActivity.class));
    }

    /**
     * The parent gate: three random numbers spelled out must be tapped on the keypad. The right
     * code opens ParentActivity; a wrong one shows the error and clears the entry.
     */
    public static void showParentLock(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.parent_lock_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        // Back cancels the gate, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 100 plus 0..899 gives 100..999, so the code always has three digits and never starts
        // with 0; a draw of 306 gives "406", shown as "Four - Zero - Six".
        final String code = String.valueOf(100 + new Random().nextInt(900));
        ((TextView) dialog.findViewById(R.id.generated_digit_tv)).setText(NUMBER_NAMES[code.charAt(0) - '0'] + " - "
                + NUMBER_NAMES[code.charAt(1) - '0'] + " - " + NUMBER_NAMES[code.charAt(2) - '0']);
        final TextView[] entered = {dialog.findViewById(R.id.digit_one_et), dialog.findViewById(R.id.digit_two_et),
                dialog.findViewById(R.id.digit_three_et)};
        final TextView errorMsgTv = dialog.findViewById(R.id.error_msg_tv);
        // A one-element array so the listeners can change it; it counts filled slots, 0 to 3, and
        // is the index of the next one.
        final int[] count = {0};

        for (int digit = 0; digit <= 9; digit++) {
            TextView digitTv = dialog.findViewById(DIGIT_IDS[digit]);
            digitTv.setText(String.valueOf(digit));
            digitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps after the third digit are ignored until backspace or a wrong submit
                    // frees a slot.
                    if (count[0] < 3) {
                        entered[count[0]++].setText(((TextView) v).getText());
                    }
                }
            });
        }
        dialog.findViewById(R.id.backspace_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count[0] > 0) {
                    // Decrementing first clears the last filled slot, so with two digits entered
                    // the second one is emptied.
                    entered[--count[0]].setText("");
                }
            }
        });
        dialog.findViewById(R.id.close_popup_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than three digits typed, the string is shorter than the code and
                // cannot match.
                String typed = entered[0].getText().toString() + entered[1].getText() + entered[2].getText();
                if (typed.equals(code)) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    context.startActivity(new Intent(context, ParentActivity.class));
                } else {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    for (TextView tv : entered) {
                        tv.setText("");
                    }
                    // Resetting the counter lets the next tap fill the first slot again.
                    count[0] = 0;
                }
            }
        });
    }

    /**
     * Shares the referral link through the system share sheet. from tells which screen asked.
     */
    public static void showReferDialog(Context context, int from) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The referral link is read from SharedPrefs each time the sheet is opened.
        share.putExtra(Intent.EXTRA_TEXT, "Read picture stories with me on TorteTor: " + SharedPrefs.getReferralLink(context));
        context.startActivity(Intent.createChooser(share, context.getString(R.string.refer)));
        // Logged after the chooser is started, with an empty story name and the caller's number as
        // the from value.
        AppUtils.setAppsFlyerEvent(context, "Refer_Popup", "", String.valueOf(from));
    }
}
