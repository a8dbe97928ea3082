/*
 * Chooses three product ids from the stored subscription data, or from built-in defaults, and asks
 * Play Billing for their prices once connected, filling each panel as details arrive. Panel clicks
 * move the single check. Pay now launches the billing flow for the checked plan, but only after
 * that plan's details have arrived. The result comes back through onPurchasesUpdated, which saves
 * the token, dates and status, reports the plan to the backend, and restarts home.
 */
package com.tortetor.app.ui.paymentScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.tortetor.app.R;
import com.tortetor.app.core.api.Api;
import com.tortetor.app.core.api.request.SubscribeRequest;
import com.tortetor.app.core.api.response.CommonResponse;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.SubscriptionData;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.utils.AppUtils;
import com.tortetor.app.utils.DateTime;
import com.tortetor.app.utils.customTextView.RegularTextView;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Three plan panels (monthly, yearly, five years); the chosen one shows its check, and pay now
 * takes it into Play Billing.
 */
public class PaymentActivityNew extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Plan lengths in milliseconds for panels 0, 1 and 2. 3,196,800,000 ms is 37 days,
     * 32,140,800,000 ms is 372 days, and 157,680,000,000 ms is 1,825 days.
     */
    private static final long[] PLAN_MILLIS = {3196800000L, 32140800000L, 157680000000L};
    /**
     * Amounts sent to the backend with the subscribe call; the price shown on screen comes from
     * the store instead.
     */
    private static final float[] PLAN_AMOUNTS = {99, 499, 599};
    /**
     * Type codes sent to the backend for panels 0, 1 and 2.
     */
    private static final int[] PLAN_TYPES = {1, 2, 4};

    ImageView ivRopeLeft, ivRopeCenter, ivRopeRight;
    LinearLayout panelLeft, panelCenter, panelRight;
    RegularTextView tvCurrencyLeft, tvCurrencyCenter, tvCurrencyRight;
    RegularTextView tvLeft, tvCenter, tvRight;
    RegularTextView tvPriceLeft, tvPriceCenter, tvPriceRight;
    RegularTextView tvDesc1Left, tvDesc2Left, tvDesc1Center, tvDesc2Center, tvDesc1Right, tvDesc2Right;
    ImageView ivCheckLeft, ivCheckCenter, ivCheckRight;
    Button btnPayNow;
    TextView tvPaySmall;

    Context context;
    private BillingClient billingClient;
    /**
     * Product ids by panel index; billing replies are matched back to panels through this order.
     */
    String[] skus = new String[3];
    /**
     * Each entry is null until the store answers for that product, which is what gates pay now.
     */
    SkuDetails[] skuDetails = new SkuDetails[3];
    /**
     * Starts on the center panel, so its check shows when the screen opens.
     */
    int selectedPlan = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment_new);
        ButterKnife.bind(this);
        context = this;

        SubscriptionData data = DatabaseManager.getInstance(context).getSubData();
        // Without stored subscription data, the built-in product ids are used.
        if (data == null) {
            skus = new String[]{"standard_monthly_subscription", "standard_yearly_subscription", "standard_five_years_access"};
        } else if (data.getActivesubType() == 0) {
            skus = new String[]{data.getMonthyPrice(), data.getYearlyPrice(), data.getFiveyearPrice()};
        } else {
            skus = new String[]{data.getDisMonthlyPrice(), data.getDisYearlyPrice(), data.getDisFiveyearPrice()};
        }
        tvLeft.setText(R.string.monthly);
        tvCenter.setText(R.string.yearly);
        tvRight.setText(R.string.five_years);
        // Runs before billing connects, so the default check is visible at once.
        select(selectedPlan);

        // The library requires enablePendingPurchases before build. Purchase results go to this
        // activity's onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Each query takes one product type, so the two subscriptions and the one-time
                    // product are requested separately and may answer in either order.
                    queryPrices(Arrays.asList(skus[0], skus[1]), BillingClient.SkuType.SUBS);
                    queryPrices(Arrays.asList(skus[2]), BillingClient.SkuType.INAPP);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        AppUtils.hideNavigation(this);
    }

    private void queryPrices(List<String> skuList, String type) {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                        // On an error or a null list, the panels keep their blank prices.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                            return;
                        }
                        RegularTextView[] prices = {tvPriceLeft, tvPriceCenter, tvPriceRight};
                        RegularTextView[] currencies = {tvCurrencyLeft, tvCurrencyCenter, tvCurrencyRight};
                        for (SkuDetails details : list) {
                            // Matches by product id, so reply order does not matter; an id missing
                            // from skus gives -1 and is skipped.
                            int plan = Arrays.asList(skus).indexOf(details.getSku());
                            if (plan >= 0) {
                                skuDetails[plan] = details;
                                prices[plan].setText(details.getPrice());
                                currencies[plan].setText(details.getPriceCurrencyCode());
                            }
                        }
                    }
                });
    }

    /**
     * Sets the plan index that pay now and the purchase handler read. For values 0 to 2, exactly
     * one check is visible.
     */
    private void select(int plan) {
        selectedPlan = plan;
        ivCheckLeft.setVisibility(plan == 0 ? View.VISIBLE : View.INVISIBLE);
        ivCheckCenter.setVisibility(plan == 1 ? View.VISIBLE : View.INVISIBLE);
        ivCheckRight.setVisibility(plan == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public void leftPanelClick() {
        select(0);
    }

    public void centerPanelClick() {
        select(1);
    }

    public void rightPanelClick() {
        select(2);
    }

    public void payNowBtnClick() {
        // For example, if only the subscription query has answered, choosing the right panel shows
        // the toast instead of starting a flow.
        if (skuDetails[selectedPlan] == null) {
            AppUtils.displayAppToast(context, "Payment service unavailable, please try again later");
            return;
        }
        // The product id is saved before the flow starts, so it stays set even if the user then
        // cancels.
        SharedPrefs.setSubscriptionId(context, skus[selectedPlan]);
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails[selectedPlan]).build());
    }

    public void backPressed() {
        finish();
    }

    public void referClick() {
        AppUtils.showReferDialog(context, 4);
    }

    /**
     * A purchase of the chosen plan records its dates and status, tells the backend and returns
     * home.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // Only PURCHASED counts; pending, cancelled or failed results leave this false.
        boolean purchased = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                    // With several purchases, each one overwrites the token and dates, so the last
                    // one wins.
                    SharedPrefs.setSubscriptionToken(context, purchase.getPurchaseToken());
                    SharedPrefs.setStartSubDate(context, new DateTime(purchase.getPurchaseTime()).getDateReadable());
                    // The end date adds the length of the plan checked now; for yearly, that is
                    // the purchase time plus 372 days.
                    SharedPrefs.setEndSubDate(context, new DateTime(purchase.getPurchaseTime() + PLAN_MILLIS[selectedPlan]).getDateReadable());
                }
            }
        }
        // A cancel, an error or a pending purchase sets status 0 and skips the backend call.
        if (!purchased) {
            SharedPrefs.setSubStatus(context, 0);
            return;
        }
        SharedPrefs.setSubStatus(context, 1);
        SubscribeRequest request = new SubscribeRequest();
        request.setType(PLAN_TYPES[selectedPlan]);
        request.setAmount(PLAN_AMOUNTS[selectedPlan]);
        // The reply is ignored whether it succeeds or fails, and the screen moves on without
        // waiting for it.
        Api.retrofit.create(Api.class).subscribe(SharedPrefs.getDeviceId(context), request).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities, so a fresh
        // HomeActivity starts and its onCreate syncs again when online.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        AppUtils.displayAppToast(context, "You are successfully subscribed");
        finish();
    }
}
