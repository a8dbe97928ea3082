/*
 * Shows a list of stories in a RecyclerView, picking a row layout from the source screen name
 * passed in. A tap either opens the story's cover screen or hands off to the access flow,
 * depending on the story's paid flag, the stored subscription status and the free-period flag. The
 * constructor loads the local story table once, starts a Play Billing connection with this adapter
 * as the purchase listener, and sorts the list by order number unless the source is "Recent". A
 * subscription purchase goes through showParentLock, a spelled-out three-digit code gate whose
 * success calls monthlyPayment or yearlyPayment. The billing result then arrives in
 * onPurchasesUpdated, which writes the subscription status to SharedPrefs.
 */
package com.tortetor.app.ui.home.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.model.StoryCollection;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.StoryFragment;
import com.tortetor.app.ui.parentSection.adapter.TabAdapter;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Implements PurchasesUpdatedListener so the client built in initializeGooglePay reports each
 * purchase result to onPurchasesUpdated on this same adapter instance.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.MyViewHolder> implements PurchasesUpdatedListener {

    private List<DBStory> storyList;
    /**
     * Snapshot of all stories in the local database, taken once at construction; bind checks its
     * isFav flags, so favourites changed later show only after a new adapter is built.
     */
    private List<DBStory> favStoryList;
    Context context;
    /**
     * Set by onBindViewHolder to the item being bound and read by bind when matching collections.
     */
    DBStory story;
    /**
     * onPurchasesUpdated dismisses this dialog after a successful purchase; showParentLock uses
     * its own local dialog, not this field.
     */
    Dialog dialog;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TabAdapter adapter;
    private BillingClient billingClient;
    /**
     * Expected digits of the active parent-lock code as strings, compared with the tapped slot
     * text on submit; empty when no code is active.
     */
    String d1 = "", d2 = "", d3 = "";
    /**
     * The same digits as ints, used to index numNames; -1 means no code is active.
     */
    int d11 = -1, d22 = -1, d33 = -1;
    /**
     * Taps in the current cycle of three, shared by the keypad listener, the submit handler and
     * the cancel listener.
     */
    int count = 0;
    int notificationStoryId = 0;
    int slideCount = 0;
    /**
     * Source screen name; "Recent" selects the compact row layout and skips sorting, and the other
     * values choose the analytics event in bind.
     */
    String from = "";
    /**
     * Overwritten during bind with the name of the collection that matches the bound story's first
     * collection.
     */
    String collectionName = "";
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Indexed by digit value 0 to 9 to spell out the lock code, so digit 4 gives "Four".
     */
    private static final String[] numNames = new String[]{"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
    /**
     * Layout resource ids for the pager pages; its length sets both the page count and the number
     * of dots.
     */
    int[] layouts;
    private View closeView;
    private View referTv;
    private View monthlyView;
    private View yearlyView;


    /**
     * storyList is kept by reference, so sortList also reorders the caller's list. notiStoryId is
     * only logged; the auto-open in bind reads StoryFragment.notificationStoryId instead. from
     * must not be null, because equals is called on it.
     */
    public StoryAdapter(Context context, List<DBStory> storyList, String from, int notiStoryId) {
        this.context = context;
        this.storyList = storyList;
        favStoryList = DatabaseManager.getInstance(context).getAllStory();
        this.from = from;

        // Starting the billing connection here puts it under way before showParentLock can reach
        // monthlyPayment or yearlyPayment, which both use billingClient.
        initializeGooglePay();
        if (!from.equals("Recent")) {
            sortList();
        }
        Log.d("StoryId", "Stoory id in adapter = " + notiStoryId);
    }

    /**
     * Only purchases in the PURCHASED state count, so a pending purchase leaves purItems empty and
     * writes status 0. A non-OK code, including a cancelled flow, also writes 0. This method
     * writes 1 only when the result contains a completed purchase, and in that case it also
     * dismisses the dialog field if it is set.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String purItems = "";
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // purItems is only tested for emptiness below; its text is not stored
                    // anywhere.
                    purItems = purItems + "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                }
            }
        }
        Log.d("Purchase:", "Res Code:" + String.valueOf(responseCode) + " purchase items :" + (purchases != null ? purchases.size() : 0));
        if (!purItems.equals("")) {
            SharedPrefs.setSubStatus(context, 1);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            SharedPrefs.setSubStatus(context, 0);
        }
    }

    /**
     * Looks up the subscription product "yearly_subscription" asynchronously. For each product
     * detail returned with an OK code it launches the purchase flow, whose outcome arrives later
     * in onPurchasesUpdated rather than here. Nothing happens on a non-OK code or a null list.
     * context must be an Activity for the cast.
     */
    public void yearlyPayment() {
        List<String> skuList = new ArrayList<>();
        skuList.add("yearly_subscription");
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
                                skuDetails.getSku();
                                skuDetails.getPrice();
                                skuDetails.getFreeTrialPeriod();
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                billingClient.launchBillingFlow((Activity) context, flowParams);
                            }

                        }
                    }
                });
    }

    /**
     * Same flow as yearlyPayment, for "monthly_subscription"; showParentLock calls it when
     * monthOrYear is 1.
     */
    public void monthlyPayment() {
        List<String> skuList = new ArrayList<>();
        skuList.add("monthly_subscription");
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
                                skuDetails.getSku();
                                skuDetails.getPrice();
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                billingClient.launchBillingFlow((Activity) context, flowParams);
                            }

                        }
                    }
                });
    }

    /**
     * Both layouts feed the same MyViewHolder, so each must contain every id it looks up, because
     * bind uses all of those views.
     */
    @Override
    public StoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (from.equals("Recent")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_story_list_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_list_adapter, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StoryAdapter.MyViewHolder holder, final int position) {
        // The field is updated before bind because bind reads it when matching the story's
        // collection.
        story = storyList.get(position);

        holder.bind(story, position);
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    /**
     * Looks up the row's views once per inflated row. bind sets the lock, label and favourite
     * icons in both their visible and invisible branches, so a recycled row carries no state from
     * its previous story.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public ImageView img_foreground, img_lock, img_play, binderIv, newLblIv, favIv;
        public ConstraintLayout mainPanel;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_foreground = itemView.findViewById(R.id.img_foreground);
            txt_title = itemView.findViewById(R.id.txt_title);
            img_lock = itemView.findViewById(R.id.lock_iv);
            img_play = itemView.findViewById(R.id.img_play);
            binderIv = itemView.findViewById(R.id.imageView_bind);
            newLblIv = itemView.findViewById(R.id.new_lbl_iv);
            favIv = itemView.findViewById(R.id.img_favourite);
            mainPanel = itemView.findViewById(R.id.main_panel);

        }

        /**
         * Applies title, image, theme, tags and click behaviour for one story, and opens the story
         * at once if a notification asked for it.
         */
        public void bind(final DBStory item, int position) {
            txt_title.setText(item.getName());
            Glide.with(context)
                    .load(item.getImage())
                    .into(img_foreground);

            // Reads every collection from the database on each bind and keeps the name of the one
            // whose id equals the story's first collection id. If none match, collectionName keeps
            // its previous value.
            List<DBCollection> dbCollectionList = DatabaseManager.getInstance(context).getAllCollection();
            if (dbCollectionList != null && dbCollectionList.size() > 0) {
                for (DBCollection collection : dbCollectionList) {
                    if (story.getCollections() != null && story.getCollections().size() > 0) {
                        if (((StoryCollection) story.getCollections().get(0)).getCollectionId().equals(collection.getId())) {
                            collectionName = collection.getName();
                        }
                    }
                }
            }

            mainPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Access rule: the story opens when the user is subscribed (status 1), the
                    // story is free (paid "0") or the free period is active. Otherwise the access
                    // flow in AppUtils runs.
                    if (SharedPrefs.getSubStatus(context) == 1 || item.getPaid().equals("0") || SharedPrefs.isFreePeriod(context) == 1) {

                        Intent intent = new Intent(context, StoryCoverActivity.class);
                        intent.putExtra(context.getResources().getString(R.string.story_intent), item);
                        intent.putExtra(context.getResources().getString(R.string.story_from), from);
                        context.startActivity(intent);
                        // Only these four sources log an analytics event here; "Recent" and any
                        // other value get just the AppsFlyer event below.
                        switch (from) {
                            case "Home":
                                AppUtils.setAnalyticsActionWithPara((Activity) context, "HP_Open_Story", item.getName(), from);
                                break;
                            case "Favourites":
                                AppUtils.setAnalyticsAction((Activity) context, "FP_Open_Story");
                                break;
                            // "Suggested" also finishes the current screen after starting the
                            // cover activity, so back navigation does not return to it.
                            case "Suggested":
                                AppUtils.setAnalyticsActionWithPara((Activity) context, "SG_Open_Story", item.getName(), from);
                                ((Activity) context).finish();
                                break;
                            case "Collection":
                                AppUtils.setAnalyticsActionWithPara((Activity) context, "CP_Open_Story", item.getName(), from);
                                break;
                        }
                        AppUtils.setAppsFlyerEvent(context, "Story_Opened", item.getName(), from);

                    } else {
                        showUnlockPopup(item.getImage());

                    }

                }
            });

            String themeId = item.getThemeId();
            // Theme ids "1" to "3" pick the matching background and binder images; any other id
            // falls back to theme 3's images.
            switch (themeId) {
                case "1":
                    mainPanel.setBackground(context.getResources().getDrawable(R.drawable.bg1));
                    binderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.b1_bg));
                    break;
                case "2":
                    mainPanel.setBackground(context.getResources().getDrawable(R.drawable.bg2));
                    binderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.b2_bg));
                    break;
                case "3":
                    mainPanel.setBackground(context.getResources().getDrawable(R.drawable.bg3));
                    binderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.b3_bg));
                    break;
                default:
                    mainPanel.setBackground(context.getResources().getDrawable(R.drawable.bg3));
                    binderIv.setImageDrawable(context.getResources().getDrawable(R.drawable.b3_bg));
                    break;
            }

            // Label "1" shows the new tag; the lock block below may replace it or hide it again.
            if (item.getLabel().equals("1")) {
                newLblIv.setImageDrawable(context.getResources().getDrawable(R.drawable.new_label));
                newLblIv.setVisibility(View.VISIBLE);
            } else {
                newLblIv.setVisibility(View.INVISIBLE);
            }

            // The lock shows only for a paid story when neither the free period nor a subscription
            // is active. In the else branch, a free story with no access granted gets the free tag
            // in place of the new tag. With access granted, the tag slot is hidden, including any
            // new tag. For example, paid "0" with no subscription and no free period gives a
            // hidden lock and the free tag.
            if (item.getPaid().equals("1") && SharedPrefs.isFreePeriod(context) != 1 && SharedPrefs.getSubStatus(context) != 1) {
                img_lock.setVisibility(View.VISIBLE);
            } else {
                img_lock.setVisibility(View.INVISIBLE);
                if (SharedPrefs.isFreePeriod(context) != 1 && SharedPrefs.getSubStatus(context) != 1 ) {

                    newLblIv.setImageDrawable(context.getResources().getDrawable(R.drawable.free_story_tag));
                    newLblIv.setVisibility(View.VISIBLE);
                }else {
                    newLblIv.setVisibility(View.INVISIBLE);
                }
            }

            // The story object can switch the favourite icon on; the database loop below can also
            // only switch it on, never off.
            if (item.isFavorite()) {
                favIv.setVisibility(View.VISIBLE);
            } else {
                favIv.setVisibility(View.INVISIBLE);
            }

            // Matches by id against the snapshot taken in the constructor and stops at the first
            // match that has isFav 1.
            if (favStoryList != null) {
                for (DBStory story : favStoryList) {
                    if (story.getId().equals(item.getId())) {
                        if (story.getIsFav() == 1) {
                            favIv.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }


            // A notification story id stored in StoryFragment is checked against each bound row;
            // for example, id 42 matches item id "42". It is cleared to 0 before opening, so the
            // open happens once even if the row binds again. The row must be bound for this to
            // fire.
            if (StoryFragment.notificationStoryId != 0 && String.valueOf(StoryFragment.notificationStoryId).equals(item.getId())) {
                StoryFragment.notificationStoryId = 0;

                // Same access rule as the click handler, but without analytics events.
                if (SharedPrefs.getSubStatus(context) == 1 || item.getPaid().equals("0") || SharedPrefs.isFreePeriod(context) == 1) {
                    Intent intent = new Intent(context, StoryCoverActivity.class);
                    intent.putExtra(context.getResources().getString(R.string.story_intent), item);
                    intent.putExtra(context.getResources().getString(R.string.story_from), from);
                    context.startActivity(intent);
                } else {
                    showUnlockPopup(item.getImage());
                }
            }
        }
    }

    /**
     * On API 21 and above, lets the window draw behind the status bar and makes the bar
     * transparent; context must be an Activity.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the current pager page plus an offset, so page 2 and i 1 give 3; the result is not
     * range-checked.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Rebuilds the indicator row with one dot per layout, all in the inactive colour for
     * currentPage, then recolours the current dot with its active colour. currentPage must be a
     * valid index into layouts and into both colour arrays. For example, with 3 layouts and page
     * 1, three dots appear and the second one uses colorsActive[1].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = context.getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = context.getResources().getIntArray(R.array.array_dot_inactive);

        // Old dots are removed first so repeated calls do not stack up rows of dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Each page is a freshly inflated view from the layouts array, added to the container and
     * returned as its own page key, which is why isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }


        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflating without attaching and then calling addView lets the same view be both
            // added to the container and returned as the key.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }


    }

    /**
     * Sorts storyList in place by ascending order number, so order numbers 3, 1, 2 become 1, 2, 3.
     * If reading the numbers throws, or on API below 19, the comparator reports the items as
     * equal, and the stable Collections.sort keeps them in their given order.
     */
    private void sortList() {
        Collections.sort(storyList, new Comparator<DBStory>() {
            @Override
            public int compare(DBStory story1, DBStory story2) {
                try {
                    int s1 = story1.getOrderNo();
                    int s2 = story2.getOrderNo();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        return Integer.compare(s1, s2);
                    }
                } catch (Exception e) {
                    return 0;
                }
                return 0;
            }
        });
    }

    /**
     * Delegates locked-story handling to AppUtils.accessStories.
     */
    private void showUnlockPopup(String imgUrl) {
        AppUtils.accessStories(context);
    }

    /**
     * Puts a subscription purchase behind a code spelled out in words, which must be entered on a
     * shuffled keypad. monthOrYear 1 leads to monthlyPayment and any other value to yearlyPayment.
     * The dialog closes by back press or the close icon, but not by touching outside it.
     */
    public void showParentLock(final int monthOrYear) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.parent_lock_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView finalNoTv = dialog.findViewById(R.id.generated_digit_tv);
        final TextView firstDigitTv = dialog.findViewById(R.id.digit_one_et);
        final TextView secondDigitTv = dialog.findViewById(R.id.digit_two_et);
        final TextView thirdDigitTv = dialog.findViewById(R.id.digit_three_et);
        final TextView digit1Iv = dialog.findViewById(R.id.digit_1_tv);
        final TextView digit2Iv = dialog.findViewById(R.id.digit_2_tv);
        final TextView digit3Iv = dialog.findViewById(R.id.digit_3_tv);
        final TextView digit4Iv = dialog.findViewById(R.id.digit_4_tv);
        final TextView digit5Iv = dialog.findViewById(R.id.digit_5_tv);
        final TextView digit6Iv = dialog.findViewById(R.id.digit_6_tv);
        final TextView digit7Iv = dialog.findViewById(R.id.digit_7_tv);
        final TextView digit8Iv = dialog.findViewById(R.id.digit_8_tv);
        final TextView digit9Iv = dialog.findViewById(R.id.digit_9_tv);
        final TextView digit10Iv = dialog.findViewById(R.id.digit_0_tv);
        ImageView closePopupIv = dialog.findViewById(R.id.close_popup_iv);
        closePopupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final TextView errorMsgTv = dialog.findViewById(R.id.error_msg_tv);
        Button submitBtn = dialog.findViewById(R.id.submit_btn);

        // Produces 100 to 999, so the code always has exactly three digits and charAt(0) to
        // charAt(2) are valid. For example, 472 sets d11=4, d22=7, d33=2 and shows "Four - Seven -
        // Two".
        Random rand = new Random();
        int number = 100 + rand.nextInt(900);
        String no = String.valueOf(number);

        d11 = Character.digit(no.charAt(0), 10);
        d22 = Character.digit(no.charAt(1), 10);
        d33 = Character.digit(no.charAt(2), 10);
        d1 = String.valueOf(d11);
        d2 = String.valueOf(d22);
        d3 = String.valueOf(d33);
        finalNoTv.setText(numNames[d11] + " - " + numNames[d22] + " - " + numNames[d33]);
        // The digits 0 to 9 are shuffled so each key shows a different digit each time the dialog
        // opens; the key with id digit_0_tv takes the first shuffled value.
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (int i = 0; i <= 9; i++) {
            arrayList.add(i);
        }
        Collections.shuffle(arrayList);

        if (arrayList.size() == 10) {
            digit10Iv.setText(String.valueOf(arrayList.get(0)));
            digit1Iv.setText(String.valueOf(arrayList.get((1))));
            digit2Iv.setText(String.valueOf(arrayList.get((2))));
            digit3Iv.setText(String.valueOf(arrayList.get((3))));
            digit4Iv.setText(String.valueOf(arrayList.get((4))));
            digit5Iv.setText(String.valueOf(arrayList.get((5))));
            digit6Iv.setText(String.valueOf(arrayList.get((6))));
            digit7Iv.setText(String.valueOf(arrayList.get((7))));
            digit8Iv.setText(String.valueOf(arrayList.get((8))));
            digit9Iv.setText(String.valueOf(arrayList.get((9))));
        }

        // Taps fill the three slots in order. After the third tap the counter wraps to 0, so a
        // fourth tap overwrites the first slot while the other two keep their values.
        View.OnClickListener numClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                TextView tapTv = (TextView) v;
                if (count == 1) {
                    firstDigitTv.setText(tapTv.getText().toString());
                } else if (count == 2) {
                    secondDigitTv.setText(tapTv.getText().toString());
                } else if (count == 3) {
                    thirdDigitTv.setText(tapTv.getText().toString());
                    count = 0;
                }
            }
        };

        digit1Iv.setOnClickListener(numClickListener);
        digit2Iv.setOnClickListener(numClickListener);
        digit3Iv.setOnClickListener(numClickListener);
        digit4Iv.setOnClickListener(numClickListener);
        digit5Iv.setOnClickListener(numClickListener);
        digit6Iv.setOnClickListener(numClickListener);
        digit7Iv.setOnClickListener(numClickListener);
        digit8Iv.setOnClickListener(numClickListener);
        digit9Iv.setOnClickListener(numClickListener);
        digit10Iv.setOnClickListener(numClickListener);

        // Submit asks for the first empty slot, if any. On a full match it hides the error,
        // cancels the dialog and starts the chosen payment. On a mismatch it shows the error and
        // clears all slots and the counter, keeping the same code.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (firstDigitTv.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter first number");
                } else if (secondDigitTv.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter second number");
                } else if (thirdDigitTv.getText().toString().equals("")) {
                    AppUtils.displayAppToast(context, "Please enter third number");
                } else if (firstDigitTv.getText().toString().equals(d1) &&
                        secondDigitTv.getText().toString().equals(d2) &&
                        thirdDigitTv.getText().toString().equals(d3)) {

                    errorMsgTv.setVisibility(View.INVISIBLE);
                    dialog.cancel();
                    if (monthOrYear == 1) {
                        monthlyPayment();

                    } else {
                        yearlyPayment();
                    }
                } else {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    firstDigitTv.setText("");
                    secondDigitTv.setText("");
                    thirdDigitTv.setText("");
                    count = 0;

                }
            }
        });

        // Resets the expected code and the tap counter whenever the dialog is cancelled: by the
        // close icon, by back press, or after a correct code. The next dialog therefore starts
        // with no leftover digits.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                d11 = -1;
                d22 = -1;
                d33 = -1;
                d1 = "";
                d2 = "";
                d3 = "";
                count = 0;
            }
        });
    }

    /**
     * Builds the billing client with pending purchases enabled and this adapter as listener, then
     * connects. When setup succeeds, it queries the account's existing subscriptions and logs
     * their count. This path does not write SharedPrefs, so within this adapter the stored status
     * changes only through onPurchasesUpdated.
     */
    private void initializeGooglePay() {
        // use this method to make connection to billing client
        // to initialise the request

        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    String purItems = "";
                    if (result.getPurchasesList() != null) {
                        for (Purchase purchase : result.getPurchasesList()) {
                            purItems = purItems + "\n" + purchase.getOriginalJson() + " token:" + purchase.getPurchaseToken();
                        }
                    }
                    int responseCode = result.getResponseCode();
                    Log.d("Purchase:", "Res Code:" + String.valueOf(responseCode) + " purchase items :"
                            + (result.getPurchasesList() != null ? result.getPurchasesList().size() : 0));
                }
            }
        });
    }
}
