/*
 * Shows a paywall screen offering monthly, yearly and five-year plans, priced through the billing
 * client library and gated by a three-digit parent check. Creating the activity binds the views
 * and connects the billing client. Once the connection reports OK, getPricing reads product IDs
 * from the local database, or uses built-in defaults, and starts asynchronous price queries whose
 * callbacks write shared rate fields and redraw the plan buttons. Tapping a plan records
 * selectedOption and opens showParentLock; a correct code calls the matching open*Payment method,
 * which queries the product again and launches the purchase flow. Results arrive in
 * onPurchasesUpdated, which acknowledges purchases, stores dates and status in SharedPrefs,
 * notifies the server and returns to HomeActivity.
 */
package com.tortetor.app.ui.subscribtion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Set to this activity in initViews. The click handlers cast it to Activity for their
     * analytics calls.
     */
    Context context;
    @BindView(R.id.offer_title_tv)
    TextView offerTitleTv;
    @BindView(R.id.five_years_access_btn)
    TextView fiveYearAccessBtn;
    @BindView(R.id.yearly_sub_btn)
    TextView yearlySubBtn;
    @BindView(R.id.monthly_sub_btn)
    TextView monthlySubBtn;
    @BindView(R.id.bottomline)
    TextView bottomLineTv;
    /**
     * Built and connected in startBillingClient. Every price query, purchase launch and
     * acknowledgement goes through it, and it routes purchase results back to onPurchasesUpdated.
     */
    private BillingClient billingClient;
    /**
     * Plan configuration from DatabaseManager, or defaults when none is stored. Its activesubType
     * decides whether the discounted or the standard product IDs are used.
     */
    SubscriptionData data;
    /**
     * Product IDs currently offered for the three plans, either standard or discounted.
     * onPurchasesUpdated compares the bought productId against these to pick the plan length.
     */
    String monthlySub;
    String yearlySub;
    String fiveYearSub;
    /**
     * Localized price strings filled in by the query callbacks, which may finish in any order.
     * setSubscriptionRates and setFiveYearsRate strip ".00" from them in place.
     */
    String monthlyRates;
    String yearlyRates;
    String fiveYearsRate;
    /**
     * Standard product IDs and their prices, fetched only in discount mode so that the old price
     * can be shown struck through.
     */
    String oldMonthlySub;
    String oldYearlySub;
    String oldFiveYearSub;
    String oldMonthlyRates;
    String oldYearlyRates;
    String oldFiveYearsRate;
    /**
     * Currency code from whichever price query callback finished last. It is sent with the
     * purchase analytics event.
     */
    String mCur;
    /**
     * True when the stored plan data selects discounted products. The rate renderers check it to
     * decide whether to put the struck-through old price before the new one.
     */
    boolean isDiscounted;
    /**
     * Plan chosen by the last tap: 0 before any tap, 1 monthly, 2 yearly, 3 five years. It is read
     * after the parent check to pick the payment flow, and again in onPurchasesUpdated to pick the
     * analytics event, where any value other than 1 or 2 counts as five years.
     */
    public int selectedOption = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        // The fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_subscription_plan);
        initViews();
    }

    /**
     * ButterKnife.bind must run before any bound view is touched. startBillingClient only starts
     * an asynchronous connection, so the views are bound by the time its callback calls
     * getPricing.
     */
    private void initViews() {
        context = SubscriptionPlanActivity.this;
        ButterKnife.bind(this);
        startBillingClient();
        bottomLineTv.setText(" Terms of Service & Privacy Policy");
        // Opens the policy page in an external browser through an ACTION_VIEW intent.
        bottomLineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.storyapp.example/privacy-policy"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Runs only after a successful billing connection and chooses product IDs by
     * data.getActivesubType(). A value of 0 uses the standard IDs and hides the offer banner. Any
     * other value uses the discounted IDs, fetches the standard prices through getOldRates and
     * shows the banner with the stored percentage. It then issues three independent asynchronous
     * queries: monthly and yearly as subscriptions, and five years as a one-time product. Each
     * callback stores its price and currency and redraws the affected buttons.
     */
    private void getPricing() {
        data = DatabaseManager.getInstance(context).getSubData();
        if (data == null) {
            // With no stored plan, this falls back to the standard product IDs with type 0, so the
            // discount branch below is not taken.
            data = new SubscriptionData();
            data.setActivesubType(0);
            data.setYearlyPrice("standard_yearly_subscription");
            data.setMonthyPrice("standard_monthly_subscription");
            data.setFiveyearPrice("standard_five_years_access");
        }

        List<String> skuList = new ArrayList<>();
        List<String> skuList2 = new ArrayList<>();
        if (data.getActivesubType() == 0) {
            isDiscounted = false;
            skuList.add(data.getMonthyPrice());
            skuList2.add(data.getYearlyPrice());
            monthlySub = data.getMonthyPrice();
            yearlySub = data.getYearlyPrice();
            fiveYearSub = data.getFiveyearPrice();
            offerTitleTv.setVisibility(View.GONE);

        } else {
            // isDiscounted is set before getOldRates starts its queries, so every render triggered
            // by those callbacks already includes the strike-through.
            isDiscounted = true;
            skuList.add(data.getDisMonthlyPrice());
            skuList2.add(data.getDisYearlyPrice());
            monthlySub = data.getDisMonthlyPrice();
            yearlySub = data.getDisYearlyPrice();
            fiveYearSub = data.getDisFiveyearPrice();
            getOldRates();
            // For example, a stored percentage of 30 gives "Limited Time Offer: 30% off on all
            // plans".
            String str = "Limited Time Offer: " + data.getPercentage() + "% off on all plans";
            offerTitleTv.setText(str);
            offerTitleTv.setVisibility(View.VISIBLE);
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // Only the price of the SKU matching monthlySub is kept. A non-OK result or a null list
        // leaves the button text unchanged.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            if (details.getSku().equals(monthlySub)) {
                                monthlyRates = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            }
                        }
                        // Redraws both the monthly and the yearly buttons, so a yearly price that
                        // has not arrived yet is shown with whatever yearlyRates currently holds.
                        setSubscriptionRates();
                    }
                }
            }
        });

        // Yearly query, separate from the monthly one. The two callbacks may finish in either
        // order, and each one redraws both subscription buttons.
        SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
        params2.setSkusList(skuList2).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params2.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            if (details.getSku().equals(yearlySub)) {
                                yearlyRates = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            }
                        }
                        setSubscriptionRates();
                    }
                }
            }
        });

        List<String> skuList3 = new ArrayList<>();
        skuList3.add(fiveYearSub);
        SkuDetailsParams.Builder params3 = SkuDetailsParams.newBuilder();
        // The five-year product is queried as INAPP, a one-time purchase, unlike the two
        // subscriptions.
        params3.setSkusList(skuList3).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params3.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            if (details.getSku().equals(fiveYearSub)) {
                                fiveYearsRate = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            }
                        }
                        setFiveYearsRate();
                    }
                }
            }
        });

    }

    /**
     * Discount mode only. Fetches the standard monthly and yearly subscription prices in one query
     * and the standard five-year price in another, so the renderers can show them struck through
     * next to the discounted price.
     */
    private void getOldRates() {

        oldMonthlySub = data.getMonthyPrice();
        oldYearlySub = data.getYearlyPrice();
        List<String> skuList = new ArrayList<>();
        skuList.add(oldMonthlySub);
        skuList.add(oldYearlySub);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            // Both IDs share one query, so each returned detail is matched against
                            // both to tell which field it fills.
                            if (details.getSku().equals(oldMonthlySub)) {
                                oldMonthlyRates = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            } else if (details.getSku().equals(oldYearlySub)) {
                                oldYearlyRates = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            }
                        }
                        setSubscriptionRates();
                    }
                }
            }
        });

        oldFiveYearSub = data.getFiveyearPrice();
        List<String> skuList3 = new ArrayList<>();
        skuList3.add(oldFiveYearSub);

        SkuDetailsParams.Builder params3 = SkuDetailsParams.newBuilder();
        params3.setSkusList(skuList3).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params3.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            if (details.getSku().equals(oldFiveYearSub)) {
                                oldFiveYearsRate = details.getPrice();
                                mCur = details.getPriceCurrencyCode();
                            }
                        }
                        setFiveYearsRate();
                    }
                }
            }
        });

    }


    /**
     * Logs the close event and finishes without changing any purchase state.
     */
    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        AppUtils.setAppsFlyerEvent(context, "SSKR_SUB_ScreenClosed", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SSKR_SUB_ScreenClosed");
        finish();
    }

    /**
     * selectedOption is set before the parent check is shown, because the check's success path
     * reads it to decide which payment flow to open.
     */
    @OnClick(R.id.monthly_sub_btn)
    public void onMonthlyClick() {
        selectedOption = 1;
        showParentLock(context);
        AppUtils.setAppsFlyerEvent(context, "SSKR_SUB_Monthly", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SSKR_SUB_Monthly   ");
    }


    @OnClick(R.id.yearly_sub_btn)
    public void onYearlyClick() {
        selectedOption = 2;
        showParentLock(context);
        AppUtils.setAppsFlyerEvent(context, "SSKR_SUB_Annual", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SSKR_SUB_Annual");
    }

    @OnClick(R.id.five_years_access_btn)
    public void onFiveYearsClick() {
        selectedOption = 3;
        showParentLock(context);
        AppUtils.setAppsFlyerEvent(context, "SSKR_SUB_5YEAR", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SSKR_SUB_5YEAR");
    }

    /**
     * Prices were already fetched in getPricing, but launchBillingFlow needs a SkuDetails object,
     * so the product is queried again and the flow is launched from the callback. The analytics
     * calls at the end run right away, before the query returns and whether or not a flow starts.
     */
    private void openYearlyPayment() {

        List<String> skuList2 = new ArrayList<>();
        skuList2.add(yearlySub);

        SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
        params2.setSkusList(skuList2).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params2.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            // Only one ID was queried, so normally one detail comes back and one
                            // flow is launched.
                            BillingFlowParams purchaseParams =
                                    BillingFlowParams.newBuilder()
                                            .setSkuDetails(details)
                                            .build();
                            billingClient.launchBillingFlow(SubscriptionPlanActivity.this, purchaseParams);
                        }
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Annual   ", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Annual");
    }

    /**
     * Same sequence as openYearlyPayment, for the monthly subscription.
     */
    private void openMonthlyPayment() {
        List<String> skuList = new ArrayList<>();
        skuList.add(monthlySub);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            // Stores an ID in SharedPrefs before the flow starts. subscribeAPICall
                            // later compares the stored ID with monthlySub to choose the request
                            // type and amount.
                            SharedPrefs.setSubscriptionId(context,"monthly_subscription_new_7d_v2");
                            BillingFlowParams purchaseParams =
                                    BillingFlowParams.newBuilder()
                                            .setSkuDetails(details)
                                            .build();
                            billingClient.launchBillingFlow(SubscriptionPlanActivity.this, purchaseParams);
                        }
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context, "SS_SUB_Monthly", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Monthly");
    }

    /**
     * One-time INAPP product for the five-year plan, launched the same way as the subscriptions.
     */
    private void openFiveYearPayment() {
        List<String> skuList2 = new ArrayList<>();
        skuList2.add(fiveYearSub);

        SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
        params2.setSkusList(skuList2).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params2.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            BillingFlowParams purchaseParams =
                                    BillingFlowParams.newBuilder()
                                            .setSkuDetails(details)
                                            .build();
                            billingClient.launchBillingFlow(SubscriptionPlanActivity.this, purchaseParams);
                        }
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context, "SSNP_SUB_FIVE_YEARS", "", "");
        AppUtils.setAnalyticsAction((Activity) context, "SSNP_SUB_FIVE_YEARS");
    }


    /**
     * Called by the billing client for every purchase flow result, as registered in
     * startBillingClient. Only purchases in PURCHASED state are handled: each is acknowledged, its
     * token is saved, and start and end dates are derived from its JSON. ret collects those
     * purchases, so a non-empty ret means at least one completed purchase; that marks the user
     * subscribed, notifies the server and restarts at HomeActivity. Any other outcome, including a
     * cancel, an error or only pending purchases, sets the subscription status to 0.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        String ret = "";
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases, allowed through enablePendingPurchases, are skipped here and
                // are neither acknowledged nor counted.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                acknowledgePurchase(purchase);
                ret += "\n" + purchase.getOriginalJson() + " " +
                        "\ntoken:" + purchase.getPurchaseToken();
                SharedPrefs.setSubscriptionToken(context, purchase.getPurchaseToken());
                String purchaseTimeMiliSeconds = "";
                String purchaseEndingTimeMiliSeconds = "";
                try {
                    JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    String datePurchase = jsonObject.getString("purchaseTime");
                    purchaseTimeMiliSeconds = datePurchase;
                    String productId = jsonObject.getString("productId");
                    // An empty purchaseTime skips the end-date calculation. The productId must
                    // equal one of the IDs currently offered; if it matches none, the end date
                    // stays empty and only the start date is saved below.
                    if (!datePurchase.equals("")) {
                        // end date = purchase time + plan length in milliseconds
                        if (productId.equals(monthlySub)) {
                            // Example: a purchaseTime of 1,000,000 ms plus 3,196,800,000 ms gives
                            // an end of 3,197,800,000 ms. The three offsets come to 37, 372 and
                            // 1,825 days.
                            long time = Long.parseLong(datePurchase);
                            time += 3196800000L;
                            purchaseEndingTimeMiliSeconds = String.valueOf(time);

                        } else if (productId.equals(yearlySub)) {
                            long time = Long.parseLong(datePurchase);
                            time += 32140800000L;
                            purchaseEndingTimeMiliSeconds = String.valueOf(time);
                        } else if (productId.equals(fiveYearSub)) {
                            long time = Long.parseLong(datePurchase);
                            time += 157680000000L;
                            purchaseEndingTimeMiliSeconds = String.valueOf(time);
                        }
                    }
                } catch (JSONException e) {
                    // If parsing fails after purchaseTime was read, the start date is still saved
                    // below and only the end date is lost.
                    e.printStackTrace();
                }
                if (!purchaseTimeMiliSeconds.equals("")) {
                    DateTime dateTime = new DateTime(Long.parseLong(purchaseTimeMiliSeconds));
                    SharedPrefs.setStartSubDate(context, dateTime.getDateReadable());
                }
                if (!purchaseEndingTimeMiliSeconds.equals("")) {
                    DateTime dateTime = new DateTime(Long.parseLong(purchaseEndingTimeMiliSeconds));
                    SharedPrefs.setEndSubDate(context, dateTime.getDateReadable());
                }
            }
        }

        Log.d("Purchase", "Purchase Update: Res Code:" + billingResult.getResponseCode() +
                " purchase items :" + ret);
        if (!ret.equals("")) {

            // selectedOption is still 0 if no plan was tapped in this activity instance, and 0
            // falls into the five-year branch.
            if (selectedOption == 1) {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Monthly", monthlyRates, mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Monthly");
            } else if (selectedOption == 2) {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Annual", yearlyRates, mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Annual");
            } else {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_FIVE_YEARS", fiveYearsRate, mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_FIVE_YEARS");
            }
            // Status 1 is written before the server call, which runs asynchronously; this method
            // does not wait for it.
            SharedPrefs.setSubStatus(context, 1);
            subscribeAPICall();
            Intent returnIntent = new Intent(SubscriptionPlanActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so
            // HomeActivity becomes the only activity in the task.
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnIntent);
            AppUtils.displayAppToast(context, "You are successfully subscribed");
            finish();
        } else {
            SharedPrefs.setSubStatus(context, 0);
        }
    }

    /**
     * An already-acknowledged purchase returns early, so a purchase reported again is not
     * acknowledged twice. The acknowledgement result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, result ->
                Log.d("Purchase", "Acknowledge: Res Code:" + result.getResponseCode()));
    }

    /**
     * Sends the purchase to the server, keyed by device ID. A stored subscription ID equal to
     * monthlySub gives type 1 with amount 99. Any other ID, including the yearly and five-year
     * plans, gives type 2 with amount 499.
     */
    private void subscribeAPICall() {
        SubscribeRequest request = new SubscribeRequest();
        if (SharedPrefs.getSubscriptionId(context).equals(monthlySub)) {
            request.setType(1);
            request.setAmount(99);
        } else {
            request.setType(2);
            request.setAmount(499);
        }

        Call<CommonResponse> call = Api.retrofit.
                create(Api.class).subscribe(SharedPrefs.getDeviceId(context), request);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }


    /**
     * The activity is the purchases listener, so the flows it launches report back to
     * onPurchasesUpdated.
     */
    private void startBillingClient() {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(SubscriptionPlanActivity.this)
                .build();

        // Pricing is loaded only from the success callback, because queries need a connected
        // client. On a non-OK result getPricing is not called, and the buttons keep their layout
        // text.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchases = purchasesResult.getPurchasesList();
                    if (purchases != null) {
                        String dbgData = "";
                        for (Purchase purchase : purchases) {
                            dbgData += "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                        }
                    }
                    getPricing();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Called after each of up to three price callbacks, so the monthly and yearly buttons are
     * redrawn as prices arrive. Every ".00" is removed in place: "4.00" becomes "4", while "4.99"
     * is kept. Because the fields are overwritten, later calls find nothing left to strip.
     */
    private void setSubscriptionRates() {

        String monthlyRate = "";
        String yearlyRate = "";
        if (yearlyRates != null && yearlyRates.contains(".00")) {
            yearlyRates = yearlyRates.replace(".00", "");
        }
        if (monthlyRates != null && monthlyRates.contains(".00")) {
            monthlyRates = monthlyRates.replace(".00", "");
        }


        // In discount mode each button gets two HTML lines. For example, "<strike>9</strike>
        // <br>6/ month" renders as a struck-through old price above the new price.
        if (isDiscounted) {
            if (oldYearlyRates != null && oldYearlyRates.contains(".00")) {
                oldYearlyRates = oldYearlyRates.replace(".00", "");
            }
            if (oldMonthlyRates != null && oldMonthlyRates.contains(".00")) {
                oldMonthlyRates = oldMonthlyRates.replace(".00", "");
            }

            monthlyRate = "<strike>" + oldMonthlyRates + "</strike>" + " <br>" + monthlyRates + "/ month";
            yearlyRate = "<strike>" + oldYearlyRates + "</strike>" + " <br>" + yearlyRates + "/ year";
        } else {
            monthlyRate = monthlyRates + "/ month";
            yearlyRate = yearlyRates + "/ year";
        }
        monthlySubBtn.setText(Html.fromHtml(monthlyRate));
        yearlySubBtn.setText(Html.fromHtml(yearlyRate));
    }

    /**
     * Five-year counterpart of setSubscriptionRates, called from the five-year price callbacks in
     * getPricing and getOldRates. No period suffix is added for this plan.
     */
    private void setFiveYearsRate() {
        String rate = "";
        if (fiveYearsRate != null && fiveYearsRate.contains(".00")) {
            fiveYearsRate = fiveYearsRate.replace(".00", "");
        }
        if (isDiscounted) {

            if (oldFiveYearsRate != null && oldFiveYearsRate.contains(".00")) {
                oldFiveYearsRate = oldFiveYearsRate.replace(".00", "");
            }
            rate = "<strike>" + oldFiveYearsRate + "</strike>" + " <br>" + fiveYearsRate;
        } else {
            rate = fiveYearsRate;
        }
        fiveYearAccessBtn.setText(Html.fromHtml(rate));
    }

    /**
     * Shows a dialog that spells out three digits as words, which the user must enter on a ten-key
     * pad. The single-element arrays are mutable holders that the anonymous listeners can change.
     * A correct code closes the dialog and opens the payment flow chosen by selectedOption. A
     * wrong code clears the entries and shows the error, keeping the same challenge.
     */
    public void showParentLock(Context context) {
        Dialog dialog = new Dialog(context);
        final String[] firstNumber = {""};
        final String[] secondNumber = {""};
        final String[] thirdNumber = {""};
        final int[] first = {-1};
        final int[] second = {-1};
        final int[] third = {-1};
        final int[] number = {0};
        // Indexed by digit value, so digit 4 is shown as "Four".
        final String[] pinsArray = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.parent_lock_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        // A back press cancels the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView generatedDigitTv = dialog.findViewById(R.id.generated_digit_tv);
        final TextView digit_one_et = dialog.findViewById(R.id.digit_one_et);
        final TextView digit_two_et = dialog.findViewById(R.id.digit_two_et);
        final TextView digit_three_et = dialog.findViewById(R.id.digit_three_et);
        final ImageView backspaceIv = dialog.findViewById(R.id.backspace_iv);
        final TextView tv1 = dialog.findViewById(R.id.digit_1_tv);
        final TextView tv2 = dialog.findViewById(R.id.digit_2_tv);
        final TextView tv3 = dialog.findViewById(R.id.digit_3_tv);
        final TextView tv4 = dialog.findViewById(R.id.digit_4_tv);
        final TextView tv5 = dialog.findViewById(R.id.digit_5_tv);
        final TextView tv6 = dialog.findViewById(R.id.digit_6_tv);
        final TextView tv7 = dialog.findViewById(R.id.digit_7_tv);
        final TextView tv8 = dialog.findViewById(R.id.digit_8_tv);
        final TextView tv9 = dialog.findViewById(R.id.digit_9_tv);
        final TextView tv0 = dialog.findViewById(R.id.digit_0_tv);

        ImageView closeParentLockIv = (ImageView) dialog.findViewById(R.id.close_popup_iv);
        closeParentLockIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                AppUtils.setAnalyticsAction(SubscriptionPlanActivity.this, "SS_PA_close");
            }
        });
        final TextView errorMsgTv = dialog.findViewById(R.id.error_msg_tv);
        final Button submitBtn = dialog.findViewById(R.id.submit_btn);
        Random random = new Random();
        // nextInt(900) returns 0 to 899, so the challenge is 100 to 999. It always has three
        // characters and never a leading zero, which keeps the three charAt calls in range.
        int randomNumber = random.nextInt(900) + 100;

        final String finalNumberString = String.valueOf(randomNumber);

        // Example: 472 gives first 4, second 7 and third 2, and the prompt "Four - Seven - Two".
        first[0] = Character.digit(finalNumberString.charAt(0), 10);
        second[0] = Character.digit(finalNumberString.charAt(1), 10);
        third[0] = Character.digit(finalNumberString.charAt(2), 10);
        firstNumber[0] = String.valueOf(first[0]);
        secondNumber[0] = String.valueOf(second[0]);
        thirdNumber[0] = String.valueOf(third[0]);

        String digit_string = pinsArray[first[0]] + " - " +
                pinsArray[second[0]] + " - " + pinsArray[third[0]];
        generatedDigitTv.setText(digit_string);
        // Keys are labelled 0 to 9 in order, and each key's text is the digit it enters.
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            items.add(i);
        }
        if (items.size() == 10) {
            tv0.setText(String.valueOf(items.get(0)));
            tv1.setText(String.valueOf(items.get(1)));
            tv2.setText(String.valueOf(items.get(2)));
            tv3.setText(String.valueOf(items.get(3)));
            tv4.setText(String.valueOf(items.get(4)));
            tv5.setText(String.valueOf(items.get(5)));
            tv6.setText(String.valueOf(items.get(6)));
            tv7.setText(String.valueOf(items.get(7)));
            tv8.setText(String.valueOf(items.get(8)));
            tv9.setText(String.valueOf(items.get(9)));
        }
        // Shared by all ten keys. number counts the entered digits from 0 to 3. Each tap writes
        // the key's label into the next empty box, and taps after the third are ignored. The third
        // tap checks the code at once, without the submit button.
        View.OnClickListener ll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number[0] >= 3) {
                    return;
                }
                number[0]++;
                TextView textView = (TextView) v;
                if (number[0] == 1) {
                    digit_one_et.setText(textView.getText().toString());
                } else if (number[0] == 2) {
                    digit_two_et.setText(textView.getText().toString());
                } else if (number[0] == 3) {
                    digit_three_et.setText(textView.getText().toString());
                    if (digit_one_et.getText().toString().equals("")) {
                        AppUtils.displayAppToast(context, "Please enter first number");
                    } else if (digit_two_et.getText().toString().equals("")) {
                        AppUtils.displayAppToast(context, "Please enter second number");

                    } else if (digit_three_et.getText().toString().equals("")) {

                        AppUtils.displayAppToast(context, "Please enter third number");

                    } else if (digit_one_et.getText().toString().equals(firstNumber[0]) &&
                            digit_two_et.getText().toString().equals(secondNumber[0]) &&
                            digit_three_et.getText().toString().equals(thirdNumber[0])) {
                        // Cancelling fires the cancel listener below, which resets the counter.
                        // The payment flow then starts from the selectedOption that the plan tap
                        // stored.
                        errorMsgTv.setVisibility(View.INVISIBLE);
                        dialog.cancel();
                        if (selectedOption == 1) {
                            openMonthlyPayment();
                        } else if (selectedOption == 2) {
                            openYearlyPayment();
                        } else {
                            openFiveYearPayment();
                        }
                        AppUtils.setAppsFlyerEvent(context, "SS_PA_Correct_code", "", "");
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");
                    } else {
                        // The same challenge stays on screen; only the entered digits and the
                        // counter are reset.
                        errorMsgTv.setVisibility(View.VISIBLE);
                        digit_one_et.setText("");
                        digit_two_et.setText("");
                        digit_three_et.setText("");
                        number[0] = 0;
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Wrong_code");
                    }
                }
            }
        };

        // Clears the most recent digit and steps the counter back. With nothing entered, it does
        // nothing.
        backspaceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number[0] == 1) {
                    digit_one_et.setText("");
                    number[0]--;
                } else if (number[0] == 2) {
                    digit_two_et.setText("");
                    number[0]--;
                } else if (number[0] == 3) {
                    digit_three_et.setText("");
                    number[0] = 2;
                }
            }
        });
        tv1.setOnClickListener(ll);
        tv2.setOnClickListener(ll);
        tv3.setOnClickListener(ll);
        tv4.setOnClickListener(ll);
        tv5.setOnClickListener(ll);
        tv6.setOnClickListener(ll);
        tv7.setOnClickListener(ll);
        tv8.setOnClickListener(ll);
        tv9.setOnClickListener(ll);
        tv0.setOnClickListener(ll);


        // Copies of the expected digits taken now, so the submit check keeps comparing against the
        // original challenge even after the cancel listener clears the arrays.
        final String finalFirst = firstNumber[0];
        final String finalSecond = secondNumber[0];
        final String finalThird = thirdNumber[0];
        // Runs the same check as the third key tap when submit is pressed. An empty box gets a
        // prompt toast instead of a comparison.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (digit_one_et.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter first number");
                } else if (digit_two_et.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter second number");

                } else if (digit_three_et.getText().toString().equals("")) {

                    AppUtils.displayAppToast(context, "Please enter third number");

                } else if (digit_one_et.getText().toString().equals(finalFirst) &&
                        digit_two_et.getText().toString().equals(finalSecond) &&
                        digit_three_et.getText().toString().equals(finalThird)) {
                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    if (selectedOption == 1) {
                        openMonthlyPayment();
                    } else if (selectedOption == 2) {
                        openYearlyPayment();
                    } else {
                        openFiveYearPayment();
                    }
                    AppUtils.setAppsFlyerEvent(context, "SS_PA_Correct_code", "", "");
                    AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");
                } else {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    digit_one_et.setText("");
                    digit_two_et.setText("");
                    digit_three_et.setText("");
                    number[0] = 0;
                    AppUtils.setAnalyticsAction((Activity) context, "PP_Wrong_code");
                }
            }
        });

        // Runs on the close icon, a back press or a correct code. It resets the entered-digit
        // counter and clears the expected digits held in the arrays.
        dialog.setOnCancelListener((DialogInterface dialog1) -> {
            first[0] = -1;
            second[0] = -1;
            third[0] = -33;
            firstNumber[0] = "";
            secondNumber[0] = "";
            thirdNumber[0] = "";
            number[0] = 0;

        });

    }
}
