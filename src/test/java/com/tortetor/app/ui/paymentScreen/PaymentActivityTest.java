package com.tortetor.app.ui.paymentScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.tortetor.app.AppTestSupport;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.ui.home.HomeActivityTest;
import com.tortetor.app.ui.subscribtion.OneTimePayActivity;
import com.tortetor.app.ui.subscribtion.SubscriptionPlanActivity;
import com.tortetor.app.utils.DateTime;
import com.tortetor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String submitPromo(Dialog promo, String code, String email) {
        ((EditText) promo.findViewById(R.id.promo_code_et)).setText(code);
        ((EditText) promo.findViewById(R.id.email_et)).setText(email);
        promo.findViewById(R.id.submit_btn).performClick();
        return ((TextView) promo.findViewById(R.id.error_msg_tv)).getText().toString();
    }

    @Test
    public void thePromoCodeIsCheckedBehindTheGateAndAKnownOneReachesTheBackend() {
        HomeActivityTest.syncedHome(new Intent());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        payment.findViewById(R.id.apply_promo_tv).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        type(gate, gateCode(gate));
        waitUntil(() -> ShadowDialog.getLatestDialog() != gate);
        Dialog promo = ShadowDialog.getLatestDialog();

        assertEquals("Please enter promo code", submitPromo(promo, "", "parent@example.com"));
        assertEquals("Please enter email", submitPromo(promo, "KKYEAR", ""));
        assertEquals("Please enter valid email", submitPromo(promo, "KKYEAR", "parent@example"));
        assertEquals(context.getString(R.string.wrong_promo_code_msg), submitPromo(promo, "NOPE", "parent@example.com"));

        submitPromo(promo, "KKYEAR", "parent@example.com");
        waitUntil(payment::isFinishing);
        assertEquals(2, SharedPrefs.getPromoAvailable(context));
        assertEquals("parent@example.com", DatabaseManager.getInstance(context).getUser().getEmail());
        assertEquals(1, SharedPrefs.isFreePeriod(context));
        assertEquals("365", SharedPrefs.getFreeDays(context));
    }

    @Test
    public void aPurchaseRecordsItsDatesAndStatusAndTellsTheBackend() throws Exception {
        SharedPrefs.setDeviceId(context, "purchase-device");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        long bought = 1765000000000L;
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"monthly_subscription_new_7d_v2\","
                + "\"purchaseTime\":" + bought + ",\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "signature");
        SharedPrefs.setSubscriptionId(context, "monthly_subscription_new_7d_v2");
        int before = Backend.requests.size();

        payment.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));

        assertEquals(1, SharedPrefs.getSubStatus(context));
        assertEquals("token-1", SharedPrefs.getSubscriptionToken(context));
        assertEquals(new DateTime(bought).getDateReadable(), SharedPrefs.getStartSubDate(context));
        assertEquals(new DateTime(bought + 3196800000L).getDateReadable(), SharedPrefs.getEndSubDate(context));
        assertEquals(HomeActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertTrue(payment.isFinishing());
        waitUntil(() -> Backend.requests.lastIndexOf("api/subscribe") >= before);
    }

    @Test
    public void withoutAPurchaseEveryScreenStaysUnpaid() {
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(PaymentActivity.class,
                SubscriptionPlanActivity.class, OneTimePayActivity.class, PaymentActivityNew.class)) {
            Robolectric.buildActivity(screen).setup();
            waitUntil(() -> true);
            assertEquals(screen.getSimpleName(), 0, SharedPrefs.getSubStatus(context));
        }
        PaymentActivityNew plans = Robolectric.buildActivity(PaymentActivityNew.class).setup().get();
        plans.findViewById(R.id.panel_left).performClick();
        assertEquals(android.view.View.VISIBLE, plans.findViewById(R.id.iv_check_left).getVisibility());
        assertEquals(android.view.View.INVISIBLE, plans.findViewById(R.id.iv_check_center).getVisibility());
        waitUntil(() -> true);
        plans.findViewById(R.id.btn_pay_now).performClick();
        assertEquals("Payment service unavailable, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) plans.findViewById(R.id.tv_price_left)).getText().toString());
    }
}
