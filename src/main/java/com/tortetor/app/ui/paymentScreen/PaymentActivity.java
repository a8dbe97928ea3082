/*
 * Shows the subscription screen, loads Play Billing prices for the monthly and yearly plans, and
 * runs purchases behind a three-digit parental gate. onCreate connects the BillingClient. Once
 * setup succeeds, it queries prices, which setRates reads back from SharedPrefs to fill the
 * labels. Tapping a plan or the promo link records the choice in selectedOption or isForPromoCode,
 * and showParentLock must be passed before a payment method or the promo dialog runs. Completed
 * purchases arrive in onPurchasesUpdated, which acknowledges them, stores dates and status,
 * notifies the server through subscribe and moves to HomeActivity.
 */
package com.tortetor.app.ui.paymentScreen;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.tortetor.app.core.api.request.AddPromoRequest;
import com.tortetor.app.core.api.request.SubscribeRequest;
import com.tortetor.app.core.api.response.AddUserResponse;
import com.tortetor.app.core.api.response.CommonResponse;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBUser;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.utils.AppUtils;
import com.tortetor.app.utils.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the billing client's PurchasesUpdatedListener, so every purchase flow
 * launched from this screen reports back to onPurchasesUpdated.
 */
public class PaymentActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Plan chosen before the parental gate opens: 0 until a plan button is tapped, 1 for monthly,
     * 2 for yearly. The gate and the purchase analytics treat every value other than 1 as yearly.
     */
    public int selectedOption = 0;
    /**
     * Built and connected in onCreate. All price queries and purchase flows go through it, so they
     * only return results after setup has finished with OK.
     */
    private BillingClient billingClient;
    Context context;
    /**
     * Display prices and the currency code captured by the price queries. onPurchasesUpdated sends
     * them with the purchase analytics event, and they stay empty if no query has answered yet.
     */
    String monthlyRates = "";
    String mCur = "";
    String yearlyRates = "";
    /**
     * Set only when the school promo code is accepted. From then on it switches plan ids, price
     * queries, views and analytics events to the school variants for the rest of this screen's
     * life.
     */
    boolean isSchoolMode = false;
    /**
     * True while the parental gate was opened from the promo link, so a correct code opens the
     * promo dialog instead of starting a payment. Cleared by the gate's close icon, its cancel
     * listener, and after the promo dialog opens.
     */
    boolean isForPromoCode = false;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call.
     */
    @BindView(R.id.monthly_sub_btn_tv)
    TextView monthlySubBtnTv;
    @BindView(R.id.yearly_sub_btn_tv)
    TextView yearlySubBtnTv;
    @BindView(R.id.refer_tv)
    TextView referTv;
    @BindView(R.id.monthly_rate)
    TextView monthlyRate;
    @BindView(R.id.yearly_rate)
    TextView yearlyRate;
    @BindView(R.id.badge_iv)
    ImageView badgeIv;
    @BindView(R.id.free_days_lbl)
    TextView freeDaysTv;
    @BindView(R.id.imageView7)
    ImageView priceBgIv;
    @BindView(R.id.apply_promo_tv)
    TextView applyPromoBtn;

    /**
     * Holds the badge flip animation; each startFliping call replaces it.
     */
    AnimatorSet set;
    /**
     * Promo dialog inputs, reassigned each time showPromoPopup builds a new dialog.
     */
    EditText promoEt;
    EditText emailEt;
    /**
     * Created once in onCreate and reused for every promo request. setSchoolPromoAPI shows it, and
     * its response callback cancels it.
     */
    ProgressDialog promoProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.subscription_layout);
        // Binding must follow setContentView so the annotated fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        context = this;
        // The Billing library requires enablePendingPurchases before build. Pending purchases then
        // reach onPurchasesUpdated with a state other than PURCHASED, and that method skips them.
        billingClient = BillingClient.newBuilder(PaymentActivity.this)
                .enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous and nothing else in onCreate waits for it. Until a price
        // query returns, the rate labels keep whatever text the layout gives them.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (queryPurchases.getPurchasesList() != null) {
                        String km = "";
                        for (Purchase purchase : queryPurchases.getPurchasesList()) {
                            km += "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                        }

                    }

                    // Price loading starts only after a successful setup, because
                    // querySkuDetailsAsync needs a connected client. If setup fails, this screen
                    // never fills the rate labels from Play.
                    getStatus();
                    // The two-year price is only cached in SharedPrefs; nothing in this class
                    // reads it back.
                    getStatusTwoYear();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Starts in regular mode. setSchoolViews replaces these views only after the school promo
        // code is accepted.
        setRegularViews();
        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Screen_opened", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Screen_opened");
        promoProgressDialog = new ProgressDialog(this);
        // The referral count from SharedPrefs is inserted into underlined HTML; for example, a
        // stored count of 5 shows "Refer & get 5 days free".
        referTv.setText(Html.fromHtml("<u>Refer & get " +  SharedPrefs.getRefCount(context) +" days free</u>"));

    }

    /**
     * Same flow as getStatus, but for the two school plan ids. It runs when the school promo code
     * is accepted, so its prices overwrite the regular ones in the fields and in SharedPrefs
     * before setRates refreshes the labels.
     */
    private void getSchoolStatus() {
        List<String> skuList = new ArrayList<>();
        skuList.add("monthly_subscription_school");
        skuList.add("yearly_subscription_school");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        // The listener runs later, on the billing callback. setRates is called only when the
        // response is OK and the list is non-null, so after an error the labels keep their
        // previous text.
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            // Each matching id writes its price to both the field, used for
                            // analytics, and SharedPrefs, which setRates reads. mCur ends up as
                            // the currency of the last matched entry.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals("monthly_subscription_school")) {
                                    monthlyRates = skuDetails.getPrice();
                                    mCur = skuDetails.getPriceCurrencyCode();
                                    SharedPrefs.setMonthlyRate(context, skuDetails.getPrice());
                                } else if (skuDetails.getSku().equals("yearly_subscription_school")) {

                                    yearlyRates = skuDetails.getPrice();
                                    mCur = skuDetails.getPriceCurrencyCode();
                                    SharedPrefs.setYearlyRate(context, skuDetails.getPrice());
                                }
                            }

                            setRates();
                        }
                    }
                });
    }


    /**
     * Queries the prices of the regular monthly and yearly plans as subscriptions and hands them
     * to setRates through SharedPrefs.
     */
    private void getStatus() {
        List<String> skuList = new ArrayList<>();
        skuList.add("monthly_subscription_new_7d_v2");
        skuList.add("yearly_subscription_new_v2");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            // Ids outside the two branches are ignored. If Play returns only one
                            // of them, the other label shows whatever price SharedPrefs already
                            // held, possibly from an earlier session.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals("monthly_subscription_new_7d_v2")) {
                                    monthlyRates = skuDetails.getPrice();
                                    mCur = skuDetails.getPriceCurrencyCode();
                                    SharedPrefs.setMonthlyRate(context, skuDetails.getPrice());
                                } else if (skuDetails.getSku().equals("yearly_subscription_new_v2")) {

                                    yearlyRates = skuDetails.getPrice();
                                    mCur = skuDetails.getPriceCurrencyCode();
                                    SharedPrefs.setYearlyRate(context, skuDetails.getPrice());
                                }
                            }

                            // Called once per response, after the whole list is processed, so both
                            // labels update together.
                            setRates();
                        }
                    }
                });
    }


    /**
     * Queries the two-year product as a one-time INAPP item rather than a subscription, and only
     * caches its price.
     */
    private void getStatusTwoYear() {
        List<String> skuList = new ArrayList<>();
        skuList.add("two_years_subscription");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                // If several details come back, the last one's price is the one
                                // left stored.
                                SharedPrefs.setTwoYearsRate(context, skuDetails.getPrice());
                            }


                        }
                    }
                });
    }


    /**
     * Records the monthly choice and opens the parental gate; the payment itself starts only after
     * the gate accepts the code.
     */
    @OnClick(R.id.monthly_sub_btn_tv)
    public void onMonthlyClick() {
        selectedOption = 1;
        // selectedOption must be set before showParentLock, because the gate reads it on a correct
        // code to choose the payment method.
        showParentLock(context);
        AppUtils.setAnalyticsAction(this, "SS_PA_open");
        if (isSchoolMode) {
            AppUtils.setAppsFlyerEvent(context, "SSPC_SUB_monthly", "", "");
            AppUtils.setAnalyticsAction((Activity) context, "SSPC_SUB_monthly");
            AppUtils.setAppsFlyerEvent(context, "SSPC_PA_open", "", "");
            AppUtils.setAnalyticsAction((Activity) context, "SSPC_PA_open");

        }
    }

    /**
     * Yearly counterpart of onMonthlyClick. selectedOption 2 sends a correct gate code to
     * yearlyPayment, or to yearlySchoolPayment in school mode.
     */
    @OnClick(R.id.yearly_sub_btn_tv)
    public void onYearlyClick() {
        selectedOption = 2;
        showParentLock(context);
        AppUtils.setAnalyticsAction(this, "SS_PA_open");
        if (isSchoolMode) {
            AppUtils.setAppsFlyerEvent(context, "SSPC_SUB_annual", "", "");
            AppUtils.setAnalyticsAction((Activity) context, "SSPC_SUB_annual");
            AppUtils.setAppsFlyerEvent(context, "SSPC_PA_open", "", "");
            AppUtils.setAnalyticsAction((Activity) context, "SSPC_PA_open");
        }
    }

    @OnClick(R.id.refer_tv)
    public void onReferClick() {
        // Opens the referral dialog through AppUtils and logs two analytics actions.
        AppUtils.showReferDialog(context, 3);
        AppUtils.setAnalyticsAction(this, "SS_Refer_App");
        AppUtils.setAnalyticsAction(this, "SS_Refer_Popup");

    }

    /**
     * Sets the promo flag before opening the gate, so a correct code leads to showPromoPopup
     * instead of a payment. Cancelling the gate clears the flag again.
     */
    @OnClick(R.id.apply_promo_tv)
    public void onPromoBtnClick() {
        isForPromoCode = true;
        showParentLock(context);
    }

    /**
     * Fetches details for the regular monthly plan and opens the Play purchase sheet with them.
     * The result arrives later in onPurchasesUpdated, not here.
     */
    public void monthlyPayment() {


        List<String> skuList = new ArrayList<>();
        skuList.add("monthly_subscription_new_7d_v2");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                // The id is stored before launch because subscribe reads it after
                                // the purchase to pick the server plan type. It is written even if
                                // the user then cancels the sheet.
                                SharedPrefs.setSubscriptionId(context, "monthly_subscription_new_7d_v2");

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                // BillingFlowParams takes a SkuDetails object, so a query must
                                // succeed before the sheet can open. If the query fails, nothing
                                // is shown to the user.
                                billingClient.launchBillingFlow(PaymentActivity.this, billingFlowParams);
                            }
                        }
                    }
                });

        // Logged as soon as the query is sent, before its answer, so the event is recorded whether
        // or not the purchase sheet opens.
        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Monthly", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Monthly");
    }

    /**
     * School variant of monthlyPayment, used when isSchoolMode is set. It follows the same order:
     * query, store id, launch, then log.
     */
    public void monthlySchoolPayment() {


        List<String> skuList = new ArrayList<>();
        skuList.add("monthly_subscription_school");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                SharedPrefs.setSubscriptionId(context, "monthly_subscription_school");

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                billingClient.launchBillingFlow(PaymentActivity.this, billingFlowParams);
                            }
                        }
                    }
                });

        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Monthly_School", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Monthly_School");
    }

    /**
     * Yearly counterpart of monthlyPayment using the regular yearly id, with the same order of id
     * storage and launch.
     */
    public void yearlyPayment() {

        List<String> skuList = new ArrayList<>();
        skuList.add("yearly_subscription_new_v2");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                SharedPrefs.setSubscriptionId(context, "yearly_subscription_new_v2");

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                                billingClient.launchBillingFlow(PaymentActivity.this, billingFlowParams);

                            }
                        }
                    }
                });

        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Annual   ", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Annual");
    }

    /**
     * School yearly plan purchase. The gate calls it when selectedOption is not 1 and isSchoolMode
     * is true.
     */
    public void yearlySchoolPayment() {

        List<String> skuList = new ArrayList<>();
        skuList.add("yearly_subscription_school");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                SharedPrefs.setSubscriptionId(context, "yearly_subscription_school");

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                                billingClient.launchBillingFlow(PaymentActivity.this, billingFlowParams);

                            }
                        }
                    }
                });

        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Annual_School", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Annual_School");
    }


    /**
     * Receives the outcome of every purchase flow launched here. A purchase counts only when the
     * result is OK, the list is non-null and the purchase state is PURCHASED. km collects those
     * entries, so a non-empty km is the success signal for the block below.
     */
    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, List<Purchase> purchases) {
        String km = "";
        if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped: they are not acknowledged, stored or counted, so
                // such a flow ends in the branch that sets sub status 0.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                km += "\n" + purchase.getOriginalJson() + " \ntoken:" + purchase.getPurchaseToken();
                // If several purchases arrive in one callback, only the last token remains stored.
                SharedPrefs.setSubscriptionToken(context, purchase.getPurchaseToken());
                // Acknowledged so Play Billing does not refund the purchase. This happens before
                // the JSON parse, so a parse failure does not prevent it.
                acknowledgePurchase(purchase);

                String purchaseTime = "";
                String endTime;
                try {
                    // purchaseTime in the purchase JSON is epoch milliseconds, and productId
                    // selects the period length.
                    JSONObject obj = new JSONObject(purchase.getOriginalJson());

                    purchaseTime = obj.getString("purchaseTime");
                    String sku = obj.getString("productId");

                    if (!purchaseTime.equals("")) {
                        // End of the period plus one week of offset
                        if (sku.equals("monthly_subscription_new_7d_v2")) {
                            // 3196800000 ms is 37 days; for example, a purchase at 1000000000000
                            // ms gets an end time of 1003196800000.
                            endTime = String.valueOf(Long.parseLong(purchaseTime) + (3196800000l));
                        } else if (sku.equals("yearly_subscription_new_v2")) {
                            // 32140800000 ms is 372 days. Any other product id, including the
                            // school ids and the two-year item, leaves the end time empty, so no
                            // end date is saved.
                            endTime = String.valueOf(Long.parseLong(purchaseTime) + (32140800000l));
                        } else {
                            endTime = "";
                        }
                    } else {
                        endTime = "";
                    }

                } catch (JSONException e) {
                    // If productId is missing after purchaseTime was read, the start date is still
                    // saved below while the end stays empty.
                    e.printStackTrace();
                    endTime = "";
                }

                if (!purchaseTime.equals("")) {
                    // Dates are stored as readable strings produced by DateTime, not as raw
                    // milliseconds.
                    SharedPrefs.setStartSubDate(context, new DateTime(Long.parseLong(purchaseTime)).getDateReadable());
                }

                if (!endTime.equals("")) {
                    SharedPrefs.setEndSubDate(context, new DateTime(Long.parseLong(endTime)).getDateReadable());
                }
            }
        }
        Log.d("Purchase", "Purchase Update: Res Code:" + String.valueOf(billingResult.getResponseCode()) + " purchase items :" + km);
        // On success, the analytics, the status change, the server notice and the navigation each
        // run once per callback, not once per purchase.
        if (!km.equals("")) {
            // The monthly event does not check isSchoolMode. For yearly, school mode picks the
            // school event name. Any selectedOption other than 1, including 0, is reported as
            // annual.
            if (selectedOption == 1) {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Monthly", monthlyRates, mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Monthly");
            } else {
                if (isSchoolMode) {
                    AppUtils.setAppsFlyerEventPayment(context, "IPA_PC_Annual399", yearlyRates, mCur);
                    AppUtils.setAnalyticsAction((Activity) context, "IPA_PC_Annual399");
                } else {
                    AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Annual", yearlyRates, mCur);
                    AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Annual");
                }
            }
            // The local status flag is set before the server call, which is asynchronous and not
            // awaited.
            SharedPrefs.setSubStatus(context, 1);
            subscribe();
            Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
            // Clearing the task means pressing back from HomeActivity does not return to this
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AppUtils.displayAppToast(context, "You are successfully subscribed");
            finish();

        } else {

            // Any callback without a purchased item, including a user cancel or an error code,
            // resets the stored status to 0.
            SharedPrefs.setSubStatus(context, 0);
        }

    }

    /**
     * Sends an acknowledgement only for a purchase that is not yet acknowledged; the response code
     * is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                Log.d("Purchase", "Acknowledge: Res Code:" + result.getResponseCode());
            }
        });
    }

    /*
   Sets up UI for regular user
     */
    private void setRegularViews() {
        // Restores every element that setSchoolViews changes, so the two methods must stay in
        // step.
        freeDaysTv.setText(getResources().getString(R.string.seven_days_free_txt));
        priceBgIv.setImageDrawable(getResources().getDrawable(R.drawable.sub_opt));
        referTv.setVisibility(View.VISIBLE);
        applyPromoBtn.setVisibility(View.VISIBLE);

    }

    /*
    Sets up UI for school user (promo code based)
     */
    private void setSchoolViews() {
        // INVISIBLE rather than GONE keeps the positions of the hidden links in the layout. Hiding
        // the promo link stops a second promo entry while in school mode.
        freeDaysTv.setText(getResources().getString(R.string.three_days_free_txt));
        priceBgIv.setImageDrawable(getResources().getDrawable(R.drawable.sub_opt_3));
        referTv.setVisibility(View.INVISIBLE);
        applyPromoBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the flip animator on the badge; each run schedules the next after 3000 ms, so one call
     * starts a repeating flip.
     */
    private void startFliping() {
        set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip1);
        set.setTarget(badgeIv);
        set.start();
        // Repeat the flip every 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startFliping();
            }
        }, 3000);
    }

    public static boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Builds and shows the three-digit parental gate. A random number is spelled out in words, and
     * the user taps the digits on a keypad. A correct code runs either the promo dialog or the
     * purchase chosen by selectedOption and isSchoolMode. Single-element arrays hold the state so
     * the anonymous listeners can change it.
     */
    public void showParentLock(final Context context) {

        final int[] digit1 = {-1};
        final int[] digit2 = {-1};
        final int[] digit3 = {-1};

        String[] digit1Text = {""};
        String[] digit2Text = {""};
        String[] digit3Text = {""};


        // Number of digits entered so far, from 0 to 3; it decides which slot the next keypad tap
        // fills.
        final int[] count = {0};
        // Index i holds the English word for digit i, used to spell out the code.
        final String[] code = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.parent_lock_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Back cancels the dialog but outside taps do not; every cancel path runs the cancel
        // listener set at the end.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        TextView generatedDigitsTv = dialog.findViewById(R.id.generated_digit_tv);

        final TextView digitOneEt = dialog.findViewById(R.id.digit_one_et);
        final TextView digitTwoEt = dialog.findViewById(R.id.digit_two_et);
        final TextView digitThreeEt = dialog.findViewById(R.id.digit_three_et);

        ImageView backspaceIv = dialog.findViewById(R.id.backspace_iv);

        TextView digit1Tv = dialog.findViewById(R.id.digit_1_tv);
        TextView digit2Tv = dialog.findViewById(R.id.digit_2_tv);
        TextView digit3Tv = dialog.findViewById(R.id.digit_3_tv);
        TextView digit4Tv = dialog.findViewById(R.id.digit_4_tv);
        TextView digit5Tv = dialog.findViewById(R.id.digit_5_tv);
        TextView digit6Tv = dialog.findViewById(R.id.digit_6_tv);
        TextView digit7Tv = dialog.findViewById(R.id.digit_7_tv);
        TextView digit8Tv = dialog.findViewById(R.id.digit_8_tv);
        TextView digit9Tv = dialog.findViewById(R.id.digit_9_tv);
        TextView digit0Tv = dialog.findViewById(R.id.digit_0_tv);


        ImageView closeIv = dialog.findViewById(R.id.close_popup_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isForPromoCode = false;
                dialog.cancel();
                AppUtils.setAnalyticsAction(PaymentActivity.this, "SS_PA_close");
            }
        });

        final TextView errorMsgTv = dialog.findViewById(R.id.error_msg_tv);
        Button submitBtn = dialog.findViewById(R.id.submit_btn);


        /*
        Generate random number
         */
        Random generator = new Random();
        // nextInt(900) gives 0 to 899, so n is 100 to 999: always three digits, and the first is
        // never zero.
        int n = 100 + generator.nextInt(900);


        String s = n + "";
        // Character.digit turns each character back into its value; for example, n = 472 gives the
        // digits 4, 7 and 2.
        digit1[0] = Character.digit(s.charAt(0), 10);
        digit2[0] = Character.digit(s.charAt(1), 10);
        digit3[0] = Character.digit(s.charAt(2), 10);

        digit1Text[0] = digit1[0] + "";
        digit2Text[0] = digit2[0] + "";
        digit3Text[0] = digit3[0] + "";

        // For n = 472 the prompt reads "Four - Seven - Two", and the user must tap 4, 7, 2.
        generatedDigitsTv.setText(code[digit1[0]] + " - " + code[digit2[0]] + " - " + code[digit3[0]]);

        ArrayList<Integer> digits = new ArrayList<Integer>();
        for (int i = 0; i <= 9; i++) {
            digits.add(i);
        }

        // The list always holds ten entries here, so the keypad shows 0 to 9 in fixed order.
        if (digits.size() == 10) {
            digit0Tv.setText(String.valueOf(digits.get(0)));
            digit1Tv.setText(String.valueOf(digits.get(1)));
            digit2Tv.setText(String.valueOf(digits.get(2)));
            digit3Tv.setText(String.valueOf(digits.get(3)));
            digit4Tv.setText(String.valueOf(digits.get(4)));
            digit5Tv.setText(String.valueOf(digits.get(5)));
            digit6Tv.setText(String.valueOf(digits.get(6)));
            digit7Tv.setText(String.valueOf(digits.get(7)));
            digit8Tv.setText(String.valueOf(digits.get(8)));
            digit9Tv.setText(String.valueOf(digits.get(9)));
        }

        // Shared by all ten keypad keys. Taps after the third are ignored, and the third tap fills
        // the last slot and checks the code at once, without the submit button.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count is raised before the view is read, so it names the slot this tap fills: 1,
                // 2 or 3.
                if (count[0] >= 3) {
                    return;
                } else {
                    count[0]++;
                }

                TextView tv = (TextView) view;
                if (count[0] == 1) {
                    digitOneEt.setText(tv.getText().toString());
                } else if (count[0] == 2) {
                    digitTwoEt.setText(tv.getText().toString());
                } else if (count[0] == 3) {
                    digitThreeEt.setText(tv.getText().toString());

                    // Third digit entered, verify the code

                    if (digitOneEt.getText().toString().equals("")) {
                        AppUtils.displayAppToast(context, "Please enter first number");
                    } else if (digitTwoEt.getText().toString().equals("")) {
                        AppUtils.displayAppToast(context, "Please enter second number");
                    } else if (digitThreeEt.getText().toString().equals("")) {
                        AppUtils.displayAppToast(context, "Please enter third number");
                    } else if (digitOneEt.getText().toString().equals(digit1Text[0]) &&
                            digitTwoEt.getText().toString().equals(digit2Text[0]) &&
                            digitThreeEt.getText().toString().equals(digit3Text[0])) {
                        errorMsgTv.setVisibility(View.INVISIBLE);
                        dialog.cancel();
                        // The promo flag is checked first, so a gate opened from the promo link
                        // never starts a payment.
                        if (isForPromoCode) {
                            showPromoPopup();
                            isForPromoCode = false;
                        } else {
                            // selectedOption 1 buys monthly and any other value buys yearly;
                            // isSchoolMode then picks the school plan id.
                            if (selectedOption == 1) {
                                if (isSchoolMode) {
                                    monthlySchoolPayment();
                                } else {
                                    monthlyPayment();
                                }
                            } else {
                                if (isSchoolMode) {
                                    yearlySchoolPayment();
                                } else {
                                    yearlyPayment();
                                }
                            }

                            AppUtils.setAppsFlyerEvent(context, "SS_PA_Correct_code", "", "");
                            AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");
                            if (isSchoolMode) {
                                AppUtils.setAppsFlyerEvent(context, "SSPC_PA_correct_code", "", "");
                                AppUtils.setAnalyticsAction((Activity) context, "SSPC_PA_correct_code");
                            }

                        }

                    } else {
                        // A wrong code clears all three slots and resets count, so the next tap
                        // starts at the first slot. The same random number stays in force.
                        errorMsgTv.setVisibility(View.VISIBLE);
                        digitOneEt.setText("");
                        digitTwoEt.setText("");
                        digitThreeEt.setText("");
                        count[0] = 0;
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Wrong_code");
                        if (isSchoolMode) {
                            AppUtils.setAppsFlyerEvent(context, "SSPC_PA_wrong_code", "", "");
                            AppUtils.setAnalyticsAction((Activity) context, "SSPC_PA_wrong_code");
                        }

                    }
                }
            }
        };

        // Removes the last filled slot and steps count back by one, and does nothing when count is
        // 0. Backspacing from 3 re-enables the keypad, and the next tap checks the code again.
        backspaceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count[0] == 1) {
                    digitOneEt.setText("");
                    count[0]--;
                } else if (count[0] == 2) {
                    digitTwoEt.setText("");
                    count[0]--;
                } else if (count[0] == 3) {
                    digitThreeEt.setText("");
                    count[0] = 2;
                }
            }
        });
        digit1Tv.setOnClickListener(clickListener);
        digit2Tv.setOnClickListener(clickListener);
        digit3Tv.setOnClickListener(clickListener);
        digit4Tv.setOnClickListener(clickListener);
        digit5Tv.setOnClickListener(clickListener);
        digit6Tv.setOnClickListener(clickListener);
        digit7Tv.setOnClickListener(clickListener);
        digit8Tv.setOnClickListener(clickListener);
        digit9Tv.setOnClickListener(clickListener);
        digit0Tv.setOnClickListener(clickListener);

        // Final copies let the submit listener compare against the code. They keep the original
        // digits even after the cancel listener clears the arrays.
        final String finalDigit1Text1 = digit1Text[0];
        final String finalDigit2Text1 = digit2Text[0];
        final String finalDigit3Text1 = digit3Text[0];

        // Applies the same checks as the third keypad tap, but can be pressed with fewer than
        // three digits, when the empty checks name the missing slot. A wrong code here logs a
        // different action name and no school event.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (digitOneEt.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter first number");
                } else if (digitTwoEt.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter second number");
                } else if (digitThreeEt.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter third number");
                } else if (digitOneEt.getText().toString().equals(finalDigit1Text1) &&
                        digitTwoEt.getText().toString().equals(finalDigit2Text1) &&
                        digitThreeEt.getText().toString().equals(finalDigit3Text1)) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    if (isForPromoCode) {
                        showPromoPopup();
                        isForPromoCode = false;
                    } else {
                        if (selectedOption == 1) {
                            if (isSchoolMode) {
                                monthlySchoolPayment();
                            } else {
                                monthlyPayment();
                            }
                        } else {
                            if (isSchoolMode) {
                                yearlySchoolPayment();
                            } else {
                                yearlyPayment();
                            }
                        }

                        AppUtils.setAppsFlyerEvent(context, "SS_PA_Correct_code", "", "");
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");

                        if (isSchoolMode) {
                            AppUtils.setAppsFlyerEvent(context, "SSPC_PA_correct_code", "", "");
                            AppUtils.setAnalyticsAction((Activity) context, "SSPC_PA_correct_code");
                        }

                    }

                } else {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    digitOneEt.setText("");
                    digitTwoEt.setText("");
                    digitThreeEt.setText("");
                    count[0] = 0;
                    AppUtils.setAnalyticsAction((Activity) context, "PP_Wrong_code");
                }
            }
        });

        // Resets the gate state on every cancel, whether from the close icon, the back key or a
        // correct code. isForPromoCode is cleared too, so the next gate opens for a plan unless
        // the promo link sets it again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                digit1[0] = -1;
                digit2[0] = -1;
                digit3[0] = -33;
                digit1Text[0] = "";
                digit2Text[0] = "";
                digit3Text[0] = "";
                count[0] = 0;
                isForPromoCode = false;

            }
        });

    }

    /**
     * Closes the screen without changing any subscription state.
     */
    @OnClick(R.id.close_iv)
    public void onCloseClick() {
        AppUtils.setAnalyticsAction(this, "SS_SUB_close");
        finish();
    }


    /**
     * Builds the promo dialog; promoEt and emailEt are reassigned to its fields each time. Codes
     * are compared exactly as typed, so case and surrounding spaces matter. The email is trimmed
     * only for the format check and is sent untrimmed.
     */
    private void showPromoPopup() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_promo_code);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        promoEt = dialog.findViewById(R.id.promo_code_et);
        emailEt = dialog.findViewById(R.id.email_et);

        Button substriitBtn = dialog.findViewById(R.id.submit_btn);

        ImageView closeIv = dialog.findViewById(R.id.close_popup_iv);
        final TextView errorMsgTv = dialog.findViewById(R.id.error_msg_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        substriitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: code present, email present, email format, then known
                // codes. The first failure shows its message and keeps the dialog open.
                if (promoEt.getText().toString().equals("")) {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    errorMsgTv.setText("Please enter promo code");
                } else if (emailEt.getText().toString().equals("")) {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    errorMsgTv.setText("Please enter email");
                } else if (!isEmailValid(emailEt.getText().toString().trim())) {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    errorMsgTv.setText("Please enter valid email");
                } else if (promoEt.getText().toString().equals("KHSBAN")) {
                    isSchoolMode = true;
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    getSchoolStatus();
                    setSchoolViews();
                    dialog.cancel();
                    setSchoolPromoAPI(0, "KHSBAN", emailEt.getText().toString());
                    // This toast appears before the server answers. A later "Promo code is
                    // invalid!" toast can follow if the server rejects the code.
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                    AppUtils.setAppsFlyerEvent(context, "SSPC_opened", "", "");
                    AppUtils.setAnalyticsAction((Activity) context, "SSPC_opened");
                } else if (promoEt.getText().toString().equals("KKMON")) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    setSchoolPromoAPI(1, "KKMON", emailEt.getText().toString());
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                } else if (promoEt.getText().toString().equals("KKYEAR")) {
                    errorMsgTv.setVisibility(View.INVISIBLE);

                    dialog.cancel();
                    setSchoolPromoAPI(2, "KKYEAR", emailEt.getText().toString());
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                } else if (promoEt.getText().toString().equals("KKLIFE")) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    setSchoolPromoAPI(3, "KKLIFE", emailEt.getText().toString());
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                } else if (promoEt.getText().toString().equals("KKLIFE01")) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    setSchoolPromoAPI(3, "KKLIFE01", emailEt.getText().toString());
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                } else {
                    // Unknown codes never reach the server.
                    errorMsgTv.setText(getResources().getString(R.string.wrong_promo_code_msg));
                    errorMsgTv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Registers a promo code and email for this device with the server. On a successful response
     * it stores the returned user, refreshes the free-period prefs through setUserData, and saves
     * the promo type, or -1 when the response carries none.
     */
    private void setSchoolPromoAPI(final Integer type, String code, String email) {
        promoProgressDialog.setMax(100); // Progress Dialog Max Value
        promoProgressDialog.setMessage("Please wait ...."); // Setting Message
        promoProgressDialog.setTitle(""); // Setting Title
        promoProgressDialog.show(); // Display Progress Dialog
        AddPromoRequest addUserRequest = new AddPromoRequest();
        addUserRequest.setPromoCode(code);
        addUserRequest.setEmail(email);
        addUserRequest.setType(String.valueOf(type));
        addUserRequest.setDays("0");
        Api api = Api.retrofit.create(Api.class);
        // The device id from SharedPrefs identifies the caller. Retrofit runs the request in the
        // background and delivers the callback on the main thread.
        api.setSchoolPromo(SharedPrefs.getDeviceId(context), addUserRequest).enqueue(new Callback<AddUserResponse>() {
            @Override
            public void onResponse(Call<AddUserResponse> call, Response<AddUserResponse> response) {
                if (response.body() != null && response.body().getStatus()) {
                    AppUtils.displayAppToast(context, "Promo code successfully applied!");
                    if (response.body().getData() != null) {
                        // The user is written to the local database before setUserData, which
                        // reads it back from there.
                        DatabaseManager.getInstance(context).addUser(response.body().getData());
                        setUserData(context);
                        if (response.body().getData() != null && response.body().getData().getUserPromo() != null &&
                                response.body().getData().getUserPromo().getPromoType() != null) {
                            SharedPrefs.setPromoAvailable(context, response.body().getData().getUserPromo().getPromoType());
                        } else {
                            SharedPrefs.setPromoAvailable(context, -1);
                        }
                    }

                } else {
                    if (response.body() != null && response.body().getError() != null) {
                        AppUtils.displayAppToast(context, "Promo code is invalid!");
                    }
                }
                // Types 1 to 3 close the screen after any response, accepted or not. Type 0 keeps
                // it open so the user can buy a school plan.
                if (type != 0) {
                    finish();
                }
                promoProgressDialog.cancel();
            }

            @Override
            public void onFailure(Call<AddUserResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Rebuilds both price labels from the rates stored in SharedPrefs, not from the fields. Every
     * ".00" is stripped: "$4.00" becomes "$4", while "$4.99" is shown unchanged.
     */
    private void setRates() {
        String mRate = SharedPrefs.getMonthlyRate(context);
        String yRate = SharedPrefs.getYearlyRate(context);

        String r = SharedPrefs.getMonthlyRate(context);
        if (r.contains(".00")) {
            r = r.replace(".00", "");
            mRate = r;
        }

        r = SharedPrefs.getYearlyRate(context);
        if (r.contains(".00")) {
            r = r.replace(".00", "");
            yRate = r;
        }


        monthlyRate.setText("at " + mRate + "/- month");
        yearlyRate.setText("at " + yRate + "/- anum");

    }


    /**
     * Tells the server about a completed purchase. Only the regular monthly id maps to type 1 with
     * amount 99; any other stored id sends type 2 with amount 499. The request is enqueued, and
     * its response changes nothing here.
     */
    private void subscribe() {
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        if (SharedPrefs.getSubscriptionId(context).equals("monthly_subscription_new_7d_v2")) {
            subscribeRequest.setType(1);
            subscribeRequest.setAmount(99);
        } else {
            subscribeRequest.setType(2);
            subscribeRequest.setAmount(499);
        }

        Api api = Api.retrofit.create(Api.class);
        api.subscribe(SharedPrefs.getDeviceId(context), subscribeRequest).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Derives the free-period prefs from the stored user: the flag is 1 when free days are
     * available and 0 otherwise, and the remaining free days come from freeUpto. The method is
     * static and depends only on the Context it is given.
     */
    public static void setUserData(Context context) {

        try {
            DBUser user = DatabaseManager.getInstance(context).getUser();
            if (user != null && user.isFreeDaysAvailable()) {
                SharedPrefs.setFreePeriod(context, 1);
            } else {
                SharedPrefs.setFreePeriod(context, 0);
            }
            // An empty freeUpto skips the day count and leaves the last stored value in place.
            if (user != null && !user.getFreeUpto().equals("")) {


                DateTime tn = new DateTime();
                tn.setDate(user.getFreeUpto());
                Calendar c = Calendar.getInstance();
                // Milliseconds from now to the end of the free period. A past date gives a
                // negative value and leaves the stored days unchanged.
                long period = tn.getDateTime() - c.getTimeInMillis();
                if (period >= 0) {
                    // DAYS.convert truncates, and the +1 counts the current day: 36 hours left
                    // gives 1 + 1 = 2, and 10 minutes left gives 0 + 1 = 1.
                    long dValue = TimeUnit.DAYS.convert(period, TimeUnit.MILLISECONDS) + 1;
                    SharedPrefs.setFreeDays(context, dValue + "");
                }
            }

        } catch (Exception e) {
            // Any exception from the user lookup or the date math is logged here, and prefs
            // already written keep their values.
            Log.d("TorteTor_Debug", e.getMessage());
        }

    }

}
