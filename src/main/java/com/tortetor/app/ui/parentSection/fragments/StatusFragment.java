/*
 * Shows the parent's subscription status and sells three plans through the Play Billing Library:
 * monthly, yearly, or a one-off five-year item. onCreateView binds the views, starts the billing
 * connection and draws the status from SharedPrefs. Once the connection is ready, getPricing reads
 * the SKU ids from the local database (or built-in defaults), queries their prices and fills the
 * rate labels. A button click stores selectedOption, trialPeriodCheck may ask for confirmation,
 * and the matching open*Payment method re-queries that SKU and launches the billing flow. Results
 * come back to onPurchasesUpdated, which stores the token and dates, sets the subscribed flag,
 * logs events, notifies the backend and redraws the status.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.tortetor.app.utils.AppUtils;
import com.tortetor.app.utils.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener, so the result of every flow launched
 * here arrives in onPurchasesUpdated.
 */
public class StatusFragment extends Fragment implements PurchasesUpdatedListener {

    Context context;
    /**
     * monthlySub, yearlySub and fiveYearSub hold the SKU ids picked by getPricing. The
     * open*Payment methods reuse them, and onPurchasesUpdated matches product ids against them.
     * mCur keeps the currency code of the most recent price read.
     */
    String monthlySub, yearlySub, fiveYearSub, oldMonthlySub, oldYearlySub, oldFiveYearSub, mCur;
    /**
     * These are the localised price strings from SkuDetails.getPrice. They are filled
     * asynchronously and stay null until the matching query returns.
     */
    String monthlyRates, yearlyRates, fiveYearsRate, oldMonthlyRates, oldYearlyRates, oldFiveYearsRate;
    String freeDays = "";
    /**
     * 1 means monthly, 2 yearly and 3 five-year. The click handlers set it before
     * trialPeriodCheck, and onPurchasesUpdated and subscribeAPICall read it again to pick the
     * plan.
     */
    public int selectedOption = 0;
    boolean isTwoYearSub = false;
    /**
     * Holds the SKU configuration from the local database, or defaults when none is stored.
     */
    SubscriptionData data;
    /**
     * Set in getPricing: true when the active sub type is non-zero and the discounted SKU ids are
     * in use.
     */
    boolean isDiscounted;
    /**
     * Created in startBillingClient, so it is null until onCreateView has run. Every query and
     * billing flow goes through it.
     */
    private BillingClient billingClient;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.refer_tv)
    TextView referTv;
    @BindView(R.id.monthly_rate)
    TextView monthlyRate;
    @BindView(R.id.yearly_rate)
    TextView yearlyRate;
    @BindView(R.id.two_years_rate)
    TextView twoYearsRate;
    @BindView(R.id.subscription_panel)
    LinearLayout subscriptionPanel;

    /**
     * Picks the SKU ids and asks Play for their prices; it is called only after the billing
     * connection reports OK. Subscriptions and the five-year item are queried separately because
     * they are different SKU types, SUBS and INAPP. Each callback fills its own labels
     * independently, so either one may finish first.
     */
    private void getPricing()
    {
        data=DatabaseManager.getInstance(context).getSubData();
        // With no stored configuration it falls back to the standard SKU ids with active type 0,
        // so the non-discounted branch below is taken.
        if (data==null)
        {
            data=new SubscriptionData();
            data.setActivesubType(0);
            data.setYearlyPrice("standard_yearly_subscription");
            data.setMonthyPrice("standard_monthly_subscription");
            data.setFiveyearPrice("standard_five_years_access");

        }
        List<String> skuList=new ArrayList<>();
        // Active type 0 selects the standard ids; any other value switches all three ids to the
        // discounted getters.
        if (data.getActivesubType()==0){
            isDiscounted=false;
            //not discounted
            skuList.add(data.getMonthyPrice());
            skuList.add(data.getYearlyPrice());
            monthlySub=data.getMonthyPrice();
            yearlySub=data.getYearlyPrice();
            fiveYearSub=data.getFiveyearPrice();


        }else{
            isDiscounted=true;
            skuList.add(data.getDisMonthlyPrice());
            skuList.add(data.getDisYearlyPrice());
            monthlySub=data.getDisMonthlyPrice();
            yearlySub=data.getDisYearlyPrice();
            fiveYearSub=data.getDisFiveyearPrice();
        }
        SkuDetailsParams.Builder params =  SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // Each returned detail is matched by SKU id, and an id matching neither plan
                    // is ignored.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(monthlySub)) {
                            monthlyRates = skuDetails.getPrice();
                            mCur = skuDetails.getPriceCurrencyCode();
                        } else {
                            if (skuDetails.getSku().equals(yearlySub)) {
                                yearlyRates = skuDetails.getPrice();
                                mCur = skuDetails.getPriceCurrencyCode();
                            }
                        }
                    }
                    // The labels are refreshed only on an OK response with a non-null list; on any
                    // other result they keep their layout text.
                    setSubscriptionRates();
                }

            }
        });

        List<String> skuLists=new ArrayList<>();
        skuLists.add(fiveYearSub);
        SkuDetailsParams.Builder lifetimeParams =  SkuDetailsParams.newBuilder();
        // The five-year product is a one-time purchase, so it is queried as INAPP rather than
        // SUBS.
        lifetimeParams.setSkusList(skuLists).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(lifetimeParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(fiveYearSub)) {
                            fiveYearsRate = skuDetails.getPrice();
                            mCur = skuDetails.getPriceCurrencyCode();
                        }
                    }
                    setFiveYearsRate();
                }
            }
        });
    }
    /**
     * Only starts billing; pricing follows asynchronously from the connection callback.
     */
    private void initViews() {
        startBillingClient();
    }

    /**
     * Re-queries the five-year INAPP detail and launches the purchase flow with it; the outcome
     * arrives in onPurchasesUpdated. The analytics events below are sent straight away, before the
     * async query returns.
     */
    private void openFiveYearPayment()
    {
        List<String> skuList=new ArrayList<>();
        skuList.add(fiveYearSub);
        SkuDetailsParams.Builder params =  SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(fiveYearSub)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            // The fragment may be detached by the time the callback runs, and
                            // without an activity no flow is launched.
                            if (getActivity()!=null)
                                billingClient.launchBillingFlow(getActivity(), flowParams);
                        }
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context,"SSNP_SUB_FIVE_YEARS","","");
        AppUtils.setAnalyticsAction((Activity)context,"SSNP_SUB_FIVE_YEARS");
    }
    /**
     * Follows the same pattern for the monthly subscription. The query lists a single id, and a
     * flow is launched for each detail returned.
     */
    private void openMonthlyPayment()
    {

        List<String> skuList=new ArrayList<>();
        skuList.add(monthlySub);
        SkuDetailsParams.Builder params =  SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {

                        // Records a fixed subscription id string in prefs before the flow starts.
                        SharedPrefs.setSubscriptionId(context,"monthly_subscription_new_7d_v2");

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        if (getActivity()!=null)
                            billingClient.launchBillingFlow(getActivity(), flowParams);
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context,"SS_SUB_Monthly","","");
        AppUtils.setAnalyticsAction((Activity)context,"SS_SUB_Monthly");

    }
    /**
     * Works like the monthly flow but for the yearly SKU, and stores no subscription id.
     */
    private void openYearlyPayment()
    {

        List<String> skuList=new ArrayList<>();
        skuList.add(yearlySub);
        SkuDetailsParams.Builder params =  SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        if (getActivity()!=null)
                            billingClient.launchBillingFlow(getActivity(), flowParams);
                    }
                }
            }
        });
        AppUtils.setAppsFlyerEvent(context,"SS_SUB_Annual   ","","");
        AppUtils.setAnalyticsAction((Activity)context,"SS_SUB_Annual");
    }

    /**
     * Strips ".00" so that, for example, "$49.00" shows as "$49", then renders the price as HTML
     * into the label bound to two_years_rate.
     */
    private void setFiveYearsRate() {
        if (fiveYearsRate.contains(".00"))
            fiveYearsRate = fiveYearsRate.replace(".00", "");
        String twoYearsPlan = fiveYearsRate;
        twoYearsRate.setText(Html.fromHtml(twoYearsPlan));

    }

    /**
     * Chooses one of three states from SharedPrefs. The subscribed state hides the panel and shows
     * the start date with either lifetime text or the next renewal. The free-period state shows
     * the panel and a countdown title, which promo state can override. Otherwise the screen shows
     * limited access. Any exception thrown while rendering is caught and ignored.
     */
    private void setStatus() {
        try {
            if (SharedPrefs.getSubStatus(context)==1) {
                subscriptionPanel.setVisibility(View.GONE);
                referTv.setVisibility(View.GONE);
                titleTv.setText(Html.fromHtml(getResources().getString(R.string.subscribed_status_txt)));
                // Lifetime flag 1 replaces the renewal date with the lifetime text.
                if (SharedPrefs.getLifeTimeSubscribed(context)==1)
                descTv.setText("Subscribed since " + SharedPrefs.getStartSubDate(context) + " | You have lifetime access");
                else
                    descTv.setText("Subscribed since " + SharedPrefs.getStartSubDate(context) + " | Next Renewal on " + SharedPrefs.getEndSubDate(context));
            } else {
                if (SharedPrefs.isFreePeriod(context) == 1) {
                    subscriptionPanel.setVisibility(View.VISIBLE);
                    referTv.setVisibility(View.VISIBLE);
                    // Free days is compared as a string. "0" reads "today", "1" uses the singular
                    // "Day", and anything else the plural, e.g. "4" gives "... in 4 Days".
                    switch (SharedPrefs.getFreeDays(context)){
                        case "0":
                            titleTv.setText(Html.fromHtml(getResources().getString(R.string.free_trial_txt))+ " today");
                            break;
                        case "1":
                            titleTv.setText(Html.fromHtml(getResources().getString(R.string.free_trial_txt)) + " in " + SharedPrefs.getFreeDays(context) + " Day");
                            break;
                        default:
                            titleTv.setText(Html.fromHtml(getResources().getString(R.string.free_trial_txt)) + " in " + SharedPrefs.getFreeDays(context) + " Days");

                    }

                    descTv.setText(getResources().getString(R.string.trial_status_txt));

                        // Promo value 3 replaces the trial title with the subscribed text and
                        // lifetime message. Values 1 or 2 hide the panel and clear the description
                        // but keep the countdown title.
                        if (SharedPrefs.getPromoAvailable(context)==3) {
                            titleTv.setText(Html.fromHtml(getResources().getString(R.string.subscribed_status_txt)));
                            descTv.setText("You have lifetime access");
                            subscriptionPanel.setVisibility(View.GONE);
                        } else if (SharedPrefs.getPromoAvailable(context)==1 || SharedPrefs.getPromoAvailable(context)==2){
                            subscriptionPanel.setVisibility(View.GONE);
                            descTv.setText("");
                        }


                } else {
                    subscriptionPanel.setVisibility(View.VISIBLE);
                    referTv.setVisibility(View.VISIBLE);
                    titleTv.setText(Html.fromHtml(getResources().getString(R.string.limited_access_msg)));
                    descTv.setText(getResources().getString(R.string.subscribe_msg));
                }
            }
        }catch (Exception ex){}
    }

    /**
     * Trims ".00" from both prices and appends the period, e.g. "$9.00" becomes "$9/ month". It is
     * called only from the subscription price callback, so both monthlyRates and yearlyRates are
     * expected to be set by then.
     */
    private void setSubscriptionRates() {

        if (yearlyRates.contains(".00"))
            yearlyRates = yearlyRates.replace(".00", "");
        if (monthlyRates.contains(".00"))
            monthlyRates = monthlyRates.replace(".00", "");

        String monthlyPlan =  monthlyRates+ "/ month";
        String yearlyPlan = yearlyRates+"/ year";

        monthlyRate.setText(monthlyPlan);
        yearlyRate.setText(yearlyPlan);
    }

    /**
     * Order matters here. ButterKnife.bind must run before any view field is used, and context is
     * set before initViews because the BillingClient builder and the SharedPrefs calls read it.
     * setStatus runs before any price arrives, so panel visibility is decided from prefs alone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        ButterKnife.bind(this, view);
        this.context = getActivity();
        initViews();

        setStatus();

        // The underlined HTML text shows the referral day count taken from prefs.
        referTv.setText(Html.fromHtml("<u>Refer & get "+SharedPrefs.getRefCount(context)+" days free</u>"));
        AppUtils.setAnalyticsAction((Activity)context,"PP_Status_opened");

        return view;
    }

    @OnClick(R.id.refer_tv)
    public void onReferClick() {
        // Logs the click before opening the referral dialog through AppUtils.
        AppUtils.setAnalyticsAction(getActivity(),"PPST_Refer_click");
        AppUtils.showReferDialog(context,1);
    }

    @OnClick(R.id.monthly_sub_btn)
    public void onSubscriptionClick() {
        // Option 1; the shared trial check then decides whether to confirm before buying.
        selectedOption = 1;
        AppUtils.setAnalyticsAction(getActivity(),"PPST_Sub_Monthly");
        trialPeriodCheck();

    }

    @OnClick(R.id.two_years_sub_btn)
    public void onTwoYearsSubscriptionClick() {
        // Option 3 is routed by trialPeriodCheck to the five-year purchase; unlike the other two
        // buttons, no analytics action is logged here.
        selectedOption = 3;
        trialPeriodCheck();
    }

    @OnClick(R.id.yearly_sub_btn)
    public void onYearlySubscriptionClick() {
        selectedOption = 2;
        AppUtils.setAnalyticsAction(getActivity(),"PPST_Sub_Annual");
        trialPeriodCheck();
    }



    /**
     * Builds the client with pending purchases enabled and this fragment as the purchase listener,
     * then connects. Prices load only from the setup callback, so a failed setup leaves the rate
     * labels untouched. On disconnect it only shows a toast.
     */
    private void startBillingClient() {

        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    if (queryPurchases != null) {
                        String token = "";
                        for (Purchase purchase :
                                queryPurchases) {
                            token += "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                        }
                    }
                    // Prices are requested only once setup reports OK, because
                    // querySkuDetailsAsync needs a connected client.
                    getPricing();

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                AppUtils.displayAppToast(context,"Payment service disconnected");
            }
        });
    }
    /**
     * During a free period with more than 5 days left, it shows a dialog that must be confirmed
     * before the chosen purchase opens; otherwise it goes straight to the purchase. The dialog's
     * continue button and the else branch use the same switch on selectedOption, where 0 or any
     * unlisted value does nothing.
     */
    private void trialPeriodCheck()
    {
        // The blank check comes before Integer.parseInt: free days "7" shows the dialog, while "5"
        // or "" skips it.
        if (SharedPrefs.isFreePeriod(context)==1 && !SharedPrefs.getFreeDays(context).trim().equals("") && Integer.parseInt(SharedPrefs.getFreeDays(context))>5){
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.trial_dismiss_layout);
// set background transparent
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.setCancelable(true);
            // The back key can dismiss the dialog but a tap outside cannot, so it closes only via
            // back, the close icon or the continue button.
            dialog.setCanceledOnTouchOutside(false);
            ImageView close = (ImageView) dialog.findViewById(R.id.close_popup_iv);

            LinearLayout oneWeek = (LinearLayout) dialog.findViewById(R.id.continue_btn);

            oneWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.setAnalyticsAction((Activity)context,"PPST_LapseMsg_click");
                    // The dialog is cancelled before the purchase starts so it is not left over
                    // the billing screen.
                    dialog.cancel();
                    switch (selectedOption){
                        case 1:
                            openMonthlyPayment();
                            break;
                        case 2:
                            openYearlyPayment();
                            break;
                        case 3:
                            openFiveYearPayment();
                            break;
                    }
                }
            });


            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.setAnalyticsAction((Activity)context,"PPST_LapseMsg_close");
                    dialog.cancel();

                }
            });
            dialog.show();
        }
        else {
            switch (selectedOption){
                case 1:
                    openMonthlyPayment();
                    break;
                case 2:
                    openYearlyPayment();
                    break;
                case 3:
                    openFiveYearPayment();
                    break;
            }
        }
    }
    /**
     * Reports the purchase to the backend under the device id. Option 1 sends type 1 with amount
     * 99, option 2 sends type 2 with 499, and any other value, including 3, sends type 4 with 599.
     * These amounts are fixed in code, not taken from store prices. Both callbacks are empty, so
     * neither outcome changes local state.
     */
    private void subscribeAPICall() {


        final SubscribeRequest subscribeRequest = new SubscribeRequest();

        final String deviceId= SharedPrefs.getDeviceId(context);

        if (selectedOption==1){
            subscribeRequest.setType(1);
            subscribeRequest.setAmount(Float.parseFloat("99"));
        }else if (selectedOption==2)
        {
            subscribeRequest.setType(2);
            subscribeRequest.setAmount(Float.parseFloat("499"));
        }else
        {
            subscribeRequest.setType(4);
            subscribeRequest.setAmount(Float.parseFloat("599"));
        }
        Api api = Api.retrofit.create(Api.class);
        Call<CommonResponse> call = api.subscribe(deviceId, subscribeRequest);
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
     * Receives every purchase result from the billing client, counting only OK results with
     * purchases in PURCHASED state. For each counted purchase it saves the token and derives start
     * and end dates from the purchase JSON. A non-empty token string sets sub status 1, logs the
     * plan event and calls the backend. Any other outcome, including a cancel or an error, sets
     * sub status 0. setStatus then redraws the screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String token = "";
        if (purchases!=null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase :
                    purchases) {
                // Pending or unspecified purchases are skipped, so they neither set dates nor
                // count as subscribed.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                    continue;
                token += "\n" + purchase.getOriginalJson()+" \ntoken:" + purchase.getPurchaseToken();
                SharedPrefs.setSubscriptionToken(context,purchase.getPurchaseToken());
                String startTime = "";
                String nextTime = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(purchase.getOriginalJson());
                     // purchaseTime is epoch milliseconds; the fixed plan offset below is added to
                     // it.
                     startTime= object.getString("purchaseTime");
                    String productId = object.getString("productId");
            if (!startTime.equals("")) {
                // The end time is the start plus a fixed offset chosen by product id. For example,
                // a monthly purchase with purchaseTime 1000 gets nextTime 3196801000. An id
                // matching none of the three leaves nextTime empty, so no end date is stored.
                if (productId.equals(monthlySub)){
                    nextTime = String.valueOf(Long.parseLong(startTime) + 3196800000L);
                } else {
                    if (productId.equals(yearlySub)) {
                        nextTime = String.valueOf(Long.parseLong(startTime) + 32140800000L);
                    } else {
                        if (productId.equals(fiveYearSub)) {
                            nextTime = String.valueOf(Long.parseLong(startTime) + 157680000000L);
                        }
                    }
                }
            }


                } catch (JSONException e) {
                    // A missing key throws here, but any value already read, such as startTime, is
                    // still used below.
                    e.printStackTrace();
                }

                if (!startTime.equals("")) {
                    // Dates are stored as readable strings, which setStatus later displays.
                    SharedPrefs.setStartSubDate(context, new DateTime(Long.parseLong(startTime)).getDateReadable());
                }
                if (!nextTime.equals("")) {
                    SharedPrefs.setEndSubDate(context, new DateTime(Long.parseLong(nextTime)).getDateReadable());
                }
            }
        }

        Log.d("Purchase","Purchase Update: Res Code:" + String.valueOf(billingResult.getResponseCode()) + " purchase items :" + (purchases != null ? purchases.size() : 0));
        if (!token.equals(""))
        {
            SharedPrefs.setSubStatus(context,1);
            // The event follows the selectedOption set by the click, not the purchased product id;
            // any option other than 1 or 3 is logged as yearly.
            if (selectedOption==1) {
                AppUtils.setAppsFlyerEventPayment(context, "IAP_Monthly_NP", monthlyRates, mCur);
                AppUtils.setAnalyticsAction((Activity) context, "IAP_Monthly_NP");
            }else{
                if (selectedOption==3) {
                    AppUtils.setAppsFlyerEventPayment(context, "IAP_LifeTime_NP", fiveYearsRate, mCur);
                    AppUtils.setAnalyticsAction((Activity) context, "IAP_LifeTime_NP");
                }else{
                    AppUtils.setAppsFlyerEventPayment(context, "IAP_Yearly_NP", yearlyRates, mCur);
                    AppUtils.setAnalyticsAction((Activity) context, "IAP_Yearly_NP");
                }
            }
            // The backend is told only when at least one purchase completed.
            subscribeAPICall();
        }
        else
        {
            SharedPrefs.setSubStatus(context,0);
        }
        setStatus();
    }

}
