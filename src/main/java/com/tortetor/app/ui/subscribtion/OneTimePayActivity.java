/*
 * Sells three one-time in-app products through the Play Billing client, with a parental check
 * before each purchase. On creation the activity binds its views and connects the billing client.
 * Once setup succeeds, it loads the product ids (from the local database or built-in defaults),
 * asks the store for their prices and shows them. Tapping a price stores the choice in
 * selectedOption and opens a dialog that asks for a random three-digit code written in words; a
 * correct entry re-queries that one product and launches the purchase flow. The store reports the
 * outcome to onPurchasesUpdated, which saves the token and the start and end dates, sets the
 * subscription status, sends the choice to the server and returns to the home screen.
 */
package com.tortetor.app.ui.subscribtion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Registered as the billing client's purchase listener in startBillingClient, so every purchase
 * result for this screen arrives in onPurchasesUpdated.
 */
public class OneTimePayActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Set to this activity in initViews and used for the billing builder, prefs, toasts and
     * analytics; it stays null until initViews runs.
     */
    Context context;

    /**
     * Holds 1, 2 or 3 after a price tap, and 0 before any tap; branches that test for 1 and 2
     * treat every other value, 0 included, as the five-year option.
     */
    public int selectedOption = 0; //Seven Days, One month, 5 Year
    /**
     * Created and connected in startBillingClient; every price query and purchase flow goes
     * through this one instance.
     */
    private BillingClient billingClient;
    @BindView(R.id.seven_days_access_tv)
    TextView sevenDaysAccessTv;
    @BindView(R.id.thirty_days_access_tv)
    TextView thirtyDaysAccessTv;
    @BindView(R.id.five_years_access_tv)
    TextView fiveYearAccessTv;
    @BindView(R.id.bottomline)
    TextView bottomLineTv;
    /**
     * Product ids copied from data in getPricing; the payment methods and onPurchasesUpdated
     * compare against them, so they are only set after billing setup has succeeded.
     */
    String sevenDaysInApp, thirtyDaysInApp, fiveYearInApp;
    /**
     * Display prices taken from the store response in getPricing, then trimmed in setRates; the
     * trimmed text is also what gets sent with the payment events.
     */
    String sevenDaysRates, thirtyDaysRates, fiveYearsRate;
    /**
     * Product ids read from the local database, or a default object built in getPricing when the
     * database has none.
     */
    SubscriptionData data;
    /**
     * Currency code of whichever product was matched last in the price response; all three
     * products are assumed to share it when events are logged.
     */
    String mCur;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_subscribe);
        // Must run after setContentView, because ButterKnife binds against the inflated layout.
        initViews();
    }


    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }


    //Function to get prices from play store.
    private void getPricing() {
        // A stored record wins over the defaults below, so product ids can change without a code
        // change.
        data = DatabaseManager.getInstance(context).getSubData();
        // Fallback ids are used when nothing is stored; the active type is set to 0 here.
        if (data == null) {
            data = new SubscriptionData();
            data.setActivesubType(0);
            data.setSevenDayAccess("seven_days_access");
            data.setThirtyDayAccess("thirty_days_access");
            data.setFiveyearPrice("standard_five_years_access");
        }
        // The list is built in the fixed order seven days, thirty days, five years, but the
        // response is matched by id, not by position.
        List<String> skuList = new ArrayList<>();

        skuList.add(data.getSevenDayAccess());
        skuList.add(data.getThirtyDayAccess());
        skuList.add(data.getFiveyearPrice());

        sevenDaysInApp = data.getSevenDayAccess();
        thirtyDaysInApp = data.getThirtyDayAccess();
        fiveYearInApp = data.getFiveyearPrice();
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // INAPP marks these as one-time products, matching the type used when each purchase is
        // launched.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            // Each returned product is matched by id against the three stored ids;
                            // an id matching none of them is ignored.
                            for (SkuDetails skuDet : skuDetailsList) {
                                if (skuDet.getSku().equals(sevenDaysInApp)) {
                                    sevenDaysRates = skuDet.getPrice();
                                    // Overwritten by each match, so mCur ends up with the currency
                                    // of the last matched product.
                                    mCur = skuDet.getPriceCurrencyCode();
                                } else if (skuDet.getSku().equals(thirtyDaysInApp)) {
                                    thirtyDaysRates = skuDet.getPrice();
                                    mCur = skuDet.getPriceCurrencyCode();
                                } else if (skuDet.getSku().equals(fiveYearInApp)) {
                                    fiveYearsRate = skuDet.getPrice();
                                    mCur = skuDet.getPriceCurrencyCode();
                                }
                            }
                            // Only called when the response code is 0 (OK) and a list came back;
                            // on failure the price labels keep their layout text.
                            setRates();
                        }
                    }
                });
    }

    //Function to set listeners and start billing client
    private void initViews() {
        // Must be set before startBillingClient, whose builder and toasts use this field.
        context = this;
        // Binding has to come before any use of the @BindView fields, such as bottomLineTv two
        // lines below.
        ButterKnife.bind(this);
        // Connecting here starts the chain that ends in getPricing, so prices load on their own
        // once setup succeeds.
        startBillingClient();
        bottomLineTv.setText(" Terms of Service & Privacy Policy");
        bottomLineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in whatever app handles ACTION_VIEW for that address.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app.storyapp.example/privacy-policy"));
                startActivity(intent);
            }
        });
    }

    //Function to open payment for 7 days access
    private void openSevenDaysPayment() {
        // Queries the store again for just the seven-day product, so the purchase flow gets a
        // fresh SkuDetails object.
        List<String> skuList = new ArrayList<>();
        skuList.add(sevenDaysInApp);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // The flow is launched once per returned detail; for a single-id query that is at most one
        // launch.
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDet : skuDetailsList) {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDet)
                                        .build();
                                billingClient.launchBillingFlow(OneTimePayActivity.this, billingFlowParams);
                            }
                        }
                    }
                });
        // These events are sent straight away, without waiting for the async query, so they are
        // recorded even if the flow never opens.
        AppUtils.setAppsFlyerEvent(context,"SS_SUB_Seven_Days", "","");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Seven_Days");
    }

    //Function to open payment for 30 days access
    private void openThirtyDaysPayment() {
        // Same steps as openSevenDaysPayment, using the thirty-day product id.
        List<String> skuList = new ArrayList<>();
        skuList.add(thirtyDaysInApp);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDet : skuDetailsList) {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDet)
                                        .build();
                                billingClient.launchBillingFlow(OneTimePayActivity.this, billingFlowParams);
                            }
                        }
                    }
                });
        // Sent without waiting for the query result, as in the seven-day case.
        AppUtils.setAppsFlyerEvent(context,"SS_SUB_Thirty_Days", "","");
        AppUtils.setAnalyticsAction((Activity) context, "SS_SUB_Thirty_Days");
    }

    //Function to open payment for 5 years access
    private void openFiveYearPayment() {
        // Same steps as openSevenDaysPayment, using the five-year product id.
        List<String> skuList = new ArrayList<>();
        skuList.add(fiveYearInApp);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            for (SkuDetails skuDet : skuDetailsList) {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDet)
                                        .build();
                                billingClient.launchBillingFlow(OneTimePayActivity.this, billingFlowParams);
                            }
                        }
                    }
                });
        // Sent without waiting for the query result, as in the other two options.
        AppUtils.setAppsFlyerEvent(context, "SSNP_SUB_FIVE_YEARS", "","");
        AppUtils.setAnalyticsAction((Activity) context, "SSNP_SUB_FIVE_YEARS");
    }



    //Function to set prices on Screen
    private void setRates() {
        // Drops a zero fraction from a store price string, e.g. "$4.00" becomes "$4"; replace
        // removes every ".00" in the string, not only a trailing one.
        if (sevenDaysRates.contains(".00"))
            sevenDaysRates = sevenDaysRates.replace(".00", "");
        if (thirtyDaysRates.contains(".00"))
            thirtyDaysRates = thirtyDaysRates.replace(".00", "");
        if (fiveYearsRate.contains(".00"))
            fiveYearsRate = fiveYearsRate.replace(".00", "");
        // The trimmed strings are kept in the fields, so later payment events send the shortened
        // form.
        sevenDaysAccessTv.setText(sevenDaysRates);
        thirtyDaysAccessTv.setText(thirtyDaysRates);
        fiveYearAccessTv.setText(fiveYearsRate);
    }

    //Functtion to start billing client
    private void startBillingClient() {
        // enablePendingPurchases is required by this billing library version before build;
        // setListener(this) routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // Connecting is async; nothing that queries the store may run before
        // onBillingSetupFinished reports success.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A response code of 0 is BillingResponseCode.OK; any other setup result leaves
                // the prices unloaded and the ids null.
                if (billingResult.getResponseCode() == 0) {
                    // Reads cached subscription-type purchases from the connected client.
                    Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (queryPurchases.getPurchasesList() != null) {
                        String purchaseItems = "";
                        for (Purchase purchase : queryPurchases.getPurchasesList()) {
                            purchaseItems += "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                        }
                    }
                    // Called only here, so prices and product ids are loaded only after a
                    // successful connection.
                    getPricing();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only a toast is shown; the client is not reconnected here.
                AppUtils.displayAppToast(context, "Payment service disconnected");
            }
        });
    }

    //Function to call Subscription API
    private void subscribeAPICall() {
        // Maps selectedOption to a request type and amount: 1 gives type 1, 2 gives type 2, and
        // anything else gives type 3.
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        if (selectedOption == 1) {
            subscribeRequest.setType(1);
            subscribeRequest.setAmount(29.00f);
        } else if (selectedOption == 2) {
            subscribeRequest.setType(2);
            subscribeRequest.setAmount(99);
        } else {
            subscribeRequest.setType(3);
            subscribeRequest.setAmount(499.00f);
        }
        // The request is keyed by the device id from prefs; both callbacks are empty, so the
        // outcome does not affect this screen.
        Api.retrofit.create(Api.class).subscribe(SharedPrefs.getDeviceId(context), subscribeRequest).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    //Click listneer for 7 days layout click
    @OnClick(R.id.seven_days_access_tv)
    public void onSevenDaysClick() {
        // The option must be stored before the dialog opens, because the dialog's success path and
        // onPurchasesUpdated both read it.
        selectedOption = 1;
        showParentLock(context);
        AppUtils.setAnalyticsAction(this,"SS_PA_MICRO_open");

    }
    //Click listneer for 30 days layout click
    @OnClick(R.id.thirty_days_access_tv)
    public void onThirtyDaysClick() {
        // Stores option 2, which the dialog later uses to pick the thirty-day flow.
        selectedOption = 2;
        showParentLock(context);
        AppUtils.setAnalyticsAction(this,"SS_PA_MICRO_open");
    }
    //Click listneer for 5 years layout click
    @OnClick(R.id.five_years_access_tv)
    public void onFiveYearsClick() {
        // Stores option 3, which falls into the else branches that handle the five-year product.
        selectedOption = 3;
        showParentLock(context);
        AppUtils.setAnalyticsAction(this,"SS_PA_MICRO_open");

    }

    //Purchase Update ...This function is called after transaction completion.
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Gathers the JSON and token of each completed purchase; a non-empty result later marks
        // the whole update as a success.
        String purchaseItems = "";
        // A user cancel, an error code or a null list skips the loop and ends in the failure
        // branch below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending or other non-completed purchases are skipped, so they neither save dates
                // nor count as a success.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                purchaseItems += "\n" + purchase.getOriginalJson() + " \ntoken:" + purchase.getPurchaseToken();
                // With several completed purchases in one update, each save overwrites the last,
                // so prefs end up holding the final purchase's values.
                SharedPrefs.setSubscriptionToken(context, purchase.getPurchaseToken());
                String purchaseTime = "";
                String expiryTime = "";
                try {
                    // purchaseTime and productId come from the purchase JSON; purchaseTime is
                    // epoch milliseconds parsed as a long below.
                    JSONObject object = new JSONObject(purchase.getOriginalJson());
                    purchaseTime = object.getString("purchaseTime");
                    String productID = object.getString("productId");
                    // The expiry is purchaseTime plus a fixed span: 7 days is 7*24*3600*1000 =
                    // 604,800,000 ms, 30 days is 2,592,000,000 ms, and 5 years is 5*365 days =
                    // 157,680,000,000 ms; a product id matching none of the three leaves the
                    // expiry empty.
                    if (!purchaseTime.equals("")) {
                        if (productID.equals(sevenDaysInApp)) {
                            //7 Days Subscription
                            expiryTime = String.valueOf(Long.parseLong(purchaseTime) + (604800000));
                        } else if (productID.equals(thirtyDaysInApp)) {
                            //30 Days Subscription
                            expiryTime = String.valueOf(Long.parseLong(purchaseTime) + (2592000000L));
                        } else if (productID.equals(fiveYearInApp)) {
                            //5 Year Subscription
                            expiryTime = String.valueOf(Long.parseLong(purchaseTime) + (157680000000L));
                        }
                    }
                } catch (JSONException e) {
                    // If productId is missing after purchaseTime has been read, purchaseTime stays
                    // set and expiryTime stays empty, so only the start date is saved below.
                    e.printStackTrace();
                }
                // Each date is saved only when its string was filled in, so a failed parse skips
                // the matching pref instead of writing a bad date.
                if (!purchaseTime.equals("")) {
                    SharedPrefs.setStartSubDate(context, new DateTime(Long.parseLong(purchaseTime)).getDateReadable());
                }
                if (!expiryTime.equals("")) {
                    SharedPrefs.setEndSubDate(context, new DateTime(Long.parseLong(expiryTime)).getDateReadable());
                }
            }
        }
        // Logs the raw response code and the gathered purchase text, whatever the outcome.
        Log.d("Purchase", "Purchase Update: Res Code:" + billingResult.getResponseCode() + " purchase items :" + purchaseItems);
        // Non-empty only when at least one purchase reached PURCHASED in the loop above.
        if (!purchaseItems.equals("")) {
            // The event is chosen by the option tapped on this screen, not by the product id in
            // the purchase.
            if (selectedOption == 1) {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Seven_Days", sevenDaysRates,mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Seven_Days");
            } else if (selectedOption == 2) {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_Thirty_Days", thirtyDaysRates,mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_Thirty_Days");
            } else {
                AppUtils.setAppsFlyerEventPayment(context, "INAPP_Purchase_FIVE_YEARS", fiveYearsRate,mCur);
                AppUtils.setAnalyticsAction((Activity) context, "INAPP_Purchase_FIVE_YEARS");
            }
            // Marks the user as subscribed in prefs before the server call and before leaving the
            // screen.
            SharedPrefs.setSubStatus(context, 1);
            // Fire-and-forget: navigation continues without waiting for the server.
            subscribeAPICall();
            Intent i = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with NEW_TASK brings up the home screen and clears activities above an
            // existing instance of it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            AppUtils.displayAppToast(context, "You are successfully subscribed");
            // Closes this screen so the back button does not return to the purchase page.
            finish();

        }else{
            // Any update without a completed purchase, including a cancel, resets the status to 0.
            SharedPrefs.setSubStatus(context, 0);
        }
    }

    /**
     * Builds a fresh dialog on each call, with its own random code and entry state, and launches
     * the selected purchase only after a correct entry. The one-element arrays let the listeners
     * below change shared state, since captured locals must be effectively final.
     */
    public void showParentLock(Context context) {

//The sequence of digits numbers
        final String[] digit1 = {""}, digit2 = {""}, digit3 = {""};
        // Numeric form of the three code digits; matching compares against the string forms in
        // digit1 to digit3.
        final int[] n1 = {-1}, n2 = {-1}, n3 = {-1};
//Counter for backspace and clicks
        final int[] count = {0};
        // Index i holds the English word for digit i, so the code can be shown as words, not
        // digits.
        final String[] digitsList = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
//Create dialog object
        Dialog dialog = new Dialog((context));
//Remove action bar or title bar from dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
//set layout to dialog
        dialog.setContentView(R.layout.parent_lock_layout);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
//Set width of dialog equal to screen width
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
//Set cancel able
        dialog.setCancelable(true);
//Set not Cancelable on touch of any part of screen
        dialog.setCanceledOnTouchOutside(false);
//Show dialog on Screen
        dialog.show();
        // The et names point at TextViews; the three digit slots are filled only by the digit
        // buttons below, never by typing.
        TextView generatedDigitEt = dialog.findViewById(R.id.generated_digit_tv);
        TextView d1Et = dialog.findViewById(R.id.digit_one_et);
        TextView d2Et = dialog.findViewById(R.id.digit_two_et);
        TextView d3Et = dialog.findViewById(R.id.digit_three_et);
        ImageView backspaceIv = dialog.findViewById(R.id.backspace_iv);
        TextView d1Tv = dialog.findViewById(R.id.digit_1_tv);
        TextView d2Tv = dialog.findViewById(R.id.digit_2_tv);
        TextView d3Tv = dialog.findViewById(R.id.digit_3_tv);
        TextView d4Tv = dialog.findViewById(R.id.digit_4_tv);
        TextView d5Tv = dialog.findViewById(R.id.digit_5_tv);
        TextView d6Tv = dialog.findViewById(R.id.digit_6_tv);
        TextView d7Tv = dialog.findViewById(R.id.digit_7_tv);
        TextView d8Tv = dialog.findViewById(R.id.digit_8_tv);
        TextView d9Tv = dialog.findViewById(R.id.digit_9_tv);
        TextView d0Tv = dialog.findViewById(R.id.digit_0_tv);
        ImageView popupCloseIv = dialog.findViewById(R.id.close_popup_iv);
        popupCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so the cancel listener at the end runs and resets the entry
                // state.
                dialog.cancel();
                AppUtils.setAnalyticsAction(OneTimePayActivity.this, "SS_PA_close");

            }
        });
        TextView errorMsg = dialog.findViewById(R.id.error_msg_tv);
        Button submitBtn = dialog.findViewById(R.id.submit_btn);
        Random r = new Random();
        // nextInt(900) returns 0 to 899, so adding 100 gives 100 to 999; the string is always
        // three characters and its first digit is never zero.
        String randomNumber = String.valueOf(r.nextInt(900) + 100);
        // Character.digit converts each character to 0 to 9, e.g. "472" gives 4, 7 and 2, which
        // are valid indexes into digitsList.
        n1[0] = Character.digit(randomNumber.charAt(0), 10);
        n2[0] = Character.digit(randomNumber.charAt(1), 10);
        n3[0] = Character.digit(randomNumber.charAt(2), 10);

        digit1[0] = String.valueOf(n1[0]);
        digit2[0] = String.valueOf(n2[0]);
        digit3[0] = String.valueOf(n3[0]);

        // For 472 the prompt reads "Four - Seven - Two".
        generatedDigitEt.setText(digitsList[n1[0]] + " - " + digitsList[n2[0]] + " - " + digitsList[n3[0]]);

        // Each button is labelled with its own digit; the labels are what the click listener
        // copies into the slots.
        ArrayList<Integer> numLists = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            numLists.add(i);
        }
        if (numLists.size() == 10) {
            d0Tv.setText(String.valueOf(numLists.get(0)));
            d1Tv.setText(String.valueOf(numLists.get(1)));
            d2Tv.setText(String.valueOf(numLists.get(2)));
            d3Tv.setText(String.valueOf(numLists.get(3)));
            d4Tv.setText(String.valueOf(numLists.get(4)));
            d5Tv.setText(String.valueOf(numLists.get(5)));
            d6Tv.setText(String.valueOf(numLists.get(6)));
            d7Tv.setText(String.valueOf(numLists.get(7)));
            d8Tv.setText(String.valueOf(numLists.get(8)));
            d9Tv.setText(String.valueOf(numLists.get(9)));
        }

        // One listener is shared by all ten digit buttons; it copies the tapped button's label
        // into the next empty slot and checks the code once the third slot is filled.
        View.OnClickListener digitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once all three slots are full; backspace or a wrong-code reset has
                // to lower the count first.
                if (count[0] >= 3) {
                    return;
                }
                // The count is raised before the branch, so the first tap fills slot one when
                // count becomes 1.
                count[0]++;
                TextView tv = ((TextView) v);
                if (count[0] == 1) {
                    d1Et.setText(tv.getText().toString());
                } else if (count[0] == 2) {
                    d2Et.setText(tv.getText().toString());
                } else if (count[0] == 3) {
                    // The third tap checks the code straight away, so the submit button is not
                    // needed for a full entry.
                    d3Et.setText(tv.getText().toString());
                    if ((d1Et.getText().toString().equals(""))) {
                        AppUtils.displayAppToast(context, "Please enter first number");
                    } else if ((d2Et.getText().toString().equals(""))) {
                        AppUtils.displayAppToast(context, "Please enter second number");
                    } else if ((d3Et.getText().toString().equals(""))) {
                        AppUtils.displayAppToast(context, "Please enter third number");
                    } else if ((d1Et.getText().toString().equals(digit1[0])) && (d2Et.getText().toString().equals(digit2[0])) && (d3Et.getText().toString().equals(digit3[0]))) {
                        // On a match the dialog is cancelled first, which also resets the shared
                        // state through the cancel listener, and then the purchase for the stored
                        // option starts.
                        errorMsg.setVisibility(View.INVISIBLE);
                        dialog.cancel();
                        if (selectedOption == 1) {
                            openSevenDaysPayment();
                        } else if (selectedOption == 2) {
                            openThirtyDaysPayment();
                        } else {
                            openFiveYearPayment();
                        }
                        AppUtils.setAppsFlyerEvent(context,"SS_PA_Correct_code", "","");
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");
                    } else {
                        // A wrong code shows the error, clears all three slots and sets the count
                        // to 0, so the next tap starts again at slot one with the same code.
                        errorMsg.setVisibility(View.VISIBLE);
                        d1Et.setText("");
                        d2Et.setText("");
                        d3Et.setText("");
                        // Resetting the count here is what makes the early-return guard at the top
                        // of the listener let taps through again.
                        count[0] = 0;
                        AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Wrong_code");
                    }
                }
            }
        };
//Backspace clears the last entered digit
        backspaceIv.setOnClickListener(v -> {
            // Backspace removes only the slot the count points at and steps the count back by one;
            // with the count at 0 it does nothing.
            if (count[0] == 1) {
                d1Et.setText("");
                count[0]--;
            } else if (count[0] == 2) {
                d2Et.setText("");
                count[0]--;
            } else if (count[0] == 3) {
                d3Et.setText("");
                // From three filled slots this leaves two, so the next digit tap refills the third
                // slot and runs the check again.
                count[0] = 2;
            }
        });

//Set click listener for each digit button
        d1Tv.setOnClickListener(digitClickListener);

        // Each of the ten buttons shares the same listener, so all state changes go through the
        // one count.
        d2Tv.setOnClickListener(digitClickListener);

        d3Tv.setOnClickListener(digitClickListener);

        d4Tv.setOnClickListener(digitClickListener);

        d5Tv.setOnClickListener(digitClickListener);

        d6Tv.setOnClickListener(digitClickListener);

        d7Tv.setOnClickListener(digitClickListener);

        d8Tv.setOnClickListener(digitClickListener);

        d9Tv.setOnClickListener(digitClickListener);

        d0Tv.setOnClickListener(digitClickListener);

        // Runs the same checks as the third digit tap; with fewer than three digits entered, it
        // shows a toast for the first empty slot instead.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty slots are checked in order, so only the first missing one is reported.
                if ((d1Et.getText().toString().equals(""))) {
                    AppUtils.displayAppToast(context, "Please enter first number");
                } else if ((d2Et.getText().toString().equals(""))) {
                    AppUtils.displayAppToast(context, "Please enter second number");
                } else if ((d3Et.getText().toString().equals(""))) {
                    AppUtils.displayAppToast(context, "Please enter third number");
                } else if ((d1Et.getText().toString().equals(digit1[0])) && (d2Et.getText().toString().equals(digit2[0])) && (d3Et.getText().toString().equals(digit3[0]))) {
                    // Same success path as the digit listener: the dialog is cancelled first, then
                    // the stored option picks the purchase flow.
                    errorMsg.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    if (selectedOption == 1) {
                        openSevenDaysPayment();
                    } else if (selectedOption == 2) {
                        openThirtyDaysPayment();
                    } else {
                        openFiveYearPayment();
                    }
                    AppUtils.setAppsFlyerEvent(context,"SS_PA_Correct_code", "","");
                    AppUtils.setAnalyticsAction((Activity) context, "SS_PA_Correct_code");
                } else {
                    // Same reset as a wrong code from the keypad; only the analytics event name is
                    // different.
                    errorMsg.setVisibility(View.VISIBLE);
                    d1Et.setText("");
                    d2Et.setText("");
                    d3Et.setText("");
                    count[0] = 0;
                    AppUtils.setAnalyticsAction((Activity) context, "PP_Wrong_code");
                }
            }
        });
        // Runs for the close icon, the back button and a correct code, since each of them cancels
        // the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Clears the stored code and the counter so this dialog's listeners no longer
                // match the old code; a new call to showParentLock makes a new code.
                n1[0] = -1;
                n2[0] = -1;
                n3[0] = -33;
                digit1[0] = "";
                digit2[0] = "";
                digit3[0] = "";
                count[0] = 0;
            }
        });
    }

}
