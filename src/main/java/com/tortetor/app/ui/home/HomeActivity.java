/*
 * Builds the three home pages and checks connectivity once per creation, posting the result as a
 * sticky event. When online, sync fires six independent Retrofit calls whose replies can arrive in
 * any order. Each successful reply writes to the database or shared prefs, and some post reload
 * events for the pages. Failed calls are dropped and leave the stored data as it was. Popup
 * requests arrive as sticky events while the activity is started, and each is removed once
 * handled.
 */
package com.tortetor.app.ui.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.tortetor.app.BuildConfig;
import com.tortetor.app.R;
import com.tortetor.app.core.api.Api;
import com.tortetor.app.core.api.request.AddUserRequest;
import com.tortetor.app.core.api.response.AddUserResponse;
import com.tortetor.app.core.api.response.CollectionResponse;
import com.tortetor.app.core.api.response.PricingDataResponse;
import com.tortetor.app.core.api.response.RulesResponse;
import com.tortetor.app.core.api.response.StoryResponse;
import com.tortetor.app.core.api.response.UpComingResponse;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.db.model.DBUpComing;
import com.tortetor.app.core.eventbus.InternetConnectedEvent;
import com.tortetor.app.core.eventbus.InternetDisconnectedEvent;
import com.tortetor.app.core.eventbus.ReferralPopupEvent;
import com.tortetor.app.core.eventbus.ReloadCollectionEvent;
import com.tortetor.app.core.eventbus.ReloadStoryEvent;
import com.tortetor.app.core.eventbus.SubscriptionPopupEvent;
import com.tortetor.app.core.model.AppRules;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.CollectionFragment;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.FavFragment;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.StoryFragment;
import com.tortetor.app.ui.parentSection.adapter.TabAdapter;
import com.tortetor.app.ui.paymentScreen.PaymentActivity;
import com.tortetor.app.utils.AppUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the story, collection and favourite pages. When online it brings the device's user,
 * the stories, collections, upcoming stories, pricing and rules from the backend into the
 * database, and tells the pages to reload.
 */
public class HomeActivity extends AppCompatActivity {

    TextView lblCollection;
    TextView lblStory;
    TextView noDataTv;
    RecyclerView recyclerView;
    ImageView favIc;
    ViewPager viewPager;

    /**
     * Read by the story page to list only downloaded stories when offline.
     */
    public static boolean isInternetAvailable;

    /**
     * The activity itself, kept for the Retrofit callbacks and dialogs that need a context.
     */
    Context context;
    TabAdapter adapter;
    /**
     * Created in sync, so it stays null when the activity starts offline.
     */
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        context = this;

        // Runs before the pages are built, so isInternetAvailable is already set when the story
        // page reads it.
        checkInternet();
        adapter = new TabAdapter(getSupportFragmentManager(), this);
        // Insertion order fixes the page indices: stories 0, collections 1, favourites 2. The
        // click handlers below rely on these indices.
        adapter.addFragment(new StoryFragment(), getString(R.string.stories_title));
        adapter.addFragment(new CollectionFragment(), getString(R.string.collections_title));
        adapter.addFragment(new FavFragment(), getString(R.string.favourite));
        viewPager.setAdapter(adapter);

        // Connectivity is checked only here; nothing in this class runs sync again if a connection
        // appears later.
        if (isInternetAvailable) {
            sync();
        }
        AppUtils.hideNavigation(this);
    }

    private void checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        isInternetAvailable = network != null && network.isConnected();
        // Posted sticky so that pages registering later still receive the state; EventBus keeps
        // the latest sticky event of each class.
        EventBus.getDefault().postSticky(isInternetAvailable ? new InternetConnectedEvent() : new InternetDisconnectedEvent());
    }

    public void onStoryClick() {
        viewPager.setCurrentItem(0);
    }

    public void onCollectionClick() {
        viewPager.setCurrentItem(1);
    }

    public void onFavClick() {
        viewPager.setCurrentItem(2);
    }

    public void onLockClick() {
        AppUtils.showParentLock(context);
    }

    /**
     * All six requests are enqueued at once, and nothing orders their replies.
     */
    private void sync() {
        api = Api.retrofit.create(Api.class);
        String deviceId = SharedPrefs.getDeviceId(context);
        // An empty string from SharedPrefs means no id has been saved yet.
        if (deviceId.equals("")) {
            // Uses the platform's ANDROID_ID first, and a random UUID if that is null.
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
            // Saving the id means later launches send the same value to addUser and getStories.
            SharedPrefs.setDeviceId(context, deviceId);
        }
        addUser(deviceId);
        syncStories(deviceId);
        syncCollections();
        syncUpcoming();
        syncPricing();
        syncRules();
    }

    private void addUser(String deviceId) {
        AddUserRequest request = new AddUserRequest();
        request.setDeviceId(deviceId);
        request.setDeviceType("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        // Retrofit runs the request in the background and, on Android, delivers the callback on
        // the main thread, where the database is written and events are posted.
        api.addUser(request).enqueue(new Callback<AddUserResponse>() {
            @Override
            public void onResponse(Call<AddUserResponse> call, Response<AddUserResponse> response) {
                // Retrofit leaves body null for non-2xx replies, so those are treated the same as
                // a missing data object.
                if (response.body() != null && response.body().getData() != null) {
                    DatabaseManager.getInstance(context).addUser(response.body().getData());
                    PaymentActivity.setUserData(context);
                    String code = response.body().getData().getReferalCode();
                    // A null or empty code leaves any previously saved referral link unchanged.
                    if (code != null && !code.equals("")) {
                        // For example, the code AB12 gives a link ending in the app's package id
                        // followed by &referrer=AB12.
                        SharedPrefs.setReferralLink(context, "https://play.google.com/store/apps/details?id="
                                + BuildConfig.APPLICATION_ID + "&referrer=" + code);
                    }
                    // Lock marks follow the free period, so the grids redraw.
                    EventBus.getDefault().post(new ReloadStoryEvent());
                }
            }

            // Failures are ignored with no retry, so whatever is stored stays as it was.
            @Override
            public void onFailure(Call<AddUserResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Stories already stored keep what this device did with them: favourite, downloaded and read
     * flags, the last open time and each page's read flag.
     */
    private void syncStories(String deviceId) {
        api.getStories(deviceId).enqueue(new Callback<StoryResponse>() {
            @Override
            public void onResponse(Call<StoryResponse> call, Response<StoryResponse> response) {
                // A missing body or data list returns before touching the database, so stored
                // stories keep their flags and no reload is posted.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                DatabaseManager db = DatabaseManager.getInstance(context);
                for (DBStory story : response.body().getData()) {
                    // Looked up before addStory replaces the row, so the local flags can be copied
                    // over.
                    DBStory stored = db.getStory(story.getId());
                    if (stored != null) {
                        story.setIsFav(stored.getIsFav());
                        story.setIsDownloaded(stored.getIsDownloaded());
                        story.setIsRead(stored.getIsRead());
                        story.setLastOpenTime(stored.getLastOpenTime());
                        // Pages are matched by id in a nested loop; a page with no stored match
                        // keeps the read flag from the reply.
                        if (story.getPages() != null && stored.getPages() != null) {
                            for (Page page : story.getPages()) {
                                for (Page storedPage : stored.getPages()) {
                                    // There is no break, so if page ids repeat, the last stored
                                    // match wins.
                                    if (storedPage.getId().equals(page.getId())) {
                                        page.setRead(storedPage.isRead());
                                    }
                                }
                            }
                        }
                    }
                    // Stored whether new or merged; a new story keeps every flag exactly as the
                    // backend sent it.
                    db.addStory(story);
                }
                // A single reload is posted after the whole list is stored, not one per story.
                EventBus.getDefault().post(new ReloadStoryEvent());
            }

            @Override
            public void onFailure(Call<StoryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Collections are added on top of the existing rows; unlike upcoming stories and pricing, the
     * table is not cleared first.
     */
    private void syncCollections() {
        api.getCollections().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                if (response.body() != null && response.body().getData() != null) {
                    for (DBCollection collection : response.body().getData()) {
                        DatabaseManager.getInstance(context).addCollection(collection);
                    }
                    EventBus.getDefault().post(new ReloadCollectionEvent());
                }
            }

            @Override
            public void onFailure(Call<CollectionResponse> call, Throwable t) {
            }
        });
    }

    private void syncUpcoming() {
        api.getUpComing().enqueue(new Callback<UpComingResponse>() {
            @Override
            public void onResponse(Call<UpComingResponse> call, Response<UpComingResponse> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // The table is cleared only after a usable reply arrives, so it then holds
                    // only this reply's items; a failed call keeps the old list.
                    DatabaseManager.getInstance(context).clearUpComing();
                    for (DBUpComing upComing : response.body().getData()) {
                        DatabaseManager.getInstance(context).addUpcoming(upComing);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpComingResponse> call, Throwable t) {
            }
        });
    }

    private void syncPricing() {
        api.getPricingData().enqueue(new Callback<PricingDataResponse>() {
            @Override
            public void onResponse(Call<PricingDataResponse> call, Response<PricingDataResponse> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // Same pattern: the old pricing row is removed only once a new one has
                    // arrived.
                    DatabaseManager.getInstance(context).clearPricingData();
                    DatabaseManager.getInstance(context).addSubData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<PricingDataResponse> call, Throwable t) {
            }
        });
    }

    private void syncRules() {
        api.getRules().enqueue(new Callback<RulesResponse>() {
            @Override
            public void onResponse(Call<RulesResponse> call, Response<RulesResponse> response) {
                if (response.body() != null && response.body().getAppRules() != null) {
                    AppRules rules = response.body().getAppRules();
                    // Saved as strings through String.valueOf, so a value of 7 is stored as "7".
                    SharedPrefs.setRefCount(context, String.valueOf(rules.getFreeDurationPerReferal()));
                    SharedPrefs.setMaxReferralLimit(context, String.valueOf(rules.getMaxReferalsPerMonth()));
                }
            }

            @Override
            public void onFailure(Call<RulesResponse> call, Throwable t) {
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReferralPopupEvent(ReferralPopupEvent event) {
        // Removing the sticky event makes the dialog appear once; otherwise registering again in
        // onStart would deliver it a second time.
        EventBus.getDefault().removeStickyEvent(event);
        AppUtils.showReferDialog(context, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSubscriptionPopupEvent(SubscriptionPopupEvent event) {
        // Removed for the same reason, so returning to the activity does not trigger it again.
        EventBus.getDefault().removeStickyEvent(event);
        AppUtils.accessStories(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart delivers any sticky popup event posted while the activity was
        // stopped. The guard prevents the exception EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stays unregistered while stopped; sticky events posted meanwhile wait for the next
        // onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
