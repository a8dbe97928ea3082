/*
 * Shows one story as a flip-book ViewPager with one StoryPageFragment per page plus a trailing
 * extra page, and moves to StoryEndActivity when the reader goes past the last page by swiping or
 * by a next event. onCreate reads the story from the intent, themes the background, saves its
 * last-open time, looks up the collection name, takes a screen wake lock and builds the pager.
 * Reading time builds up in the static totalSec between onResume and onPause and is added to
 * SharedPrefs in onDestroy. NextPreviousEvent turns pages only between onStart and onStop, and
 * each page change sends analytics and a PageChangedEvent.
 */
package com.tortetor.app.ui.storyPage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.NextPreviousEvent;
import com.tortetor.app.core.eventbus.PageChangedEvent;
import com.tortetor.app.ui.parentSection.adapter.TabAdapter;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.ui.storyEnd.StoryEndActivity;
import com.tortetor.app.ui.storyPage.fragment.StoryPageFragment;
import com.tortetor.app.utils.AppUtils;
import com.wajahatkarim3.easyflipviewpager.CardFlipPageTransformer;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoryPageActivity extends AppCompatActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_panel)
    ConstraintLayout mainPanel;
    @BindView(R.id.helper_iv)
    ImageView helperIv;

    Context context;
    /**
     * Static index of the current pager page, reset to 0 when the pager is set up and updated in
     * onPageSelected; next and previous events step from it.
     */
    public static int selectedPage;
    /**
     * Static reading-time counter in whole seconds, reset in onCreate, counted up to each onPause
     * and added to the stored total in onDestroy.
     */
    private static int totalSec;
    DBStory story;
    long startTime;
    public static boolean nextButtonBounceDone;
    /**
     * Makes SP_LPL_one_time fire once per activity instance; cleared in onCreate.
     */
    boolean lastPageFlag;
    String collectionName;
    TabAdapter adapter;
    CardFlipPageTransformer bookFlipPageTransformer;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    /**
     * Source label read from the intent, sent with analytics events and forwarded to
     * StoryEndActivity by the next-event path; stays empty when the intent has none.
     */
    String from="";
    boolean homeClick=false;

    /**
     * Adds the whole seconds elapsed since startTime to totalSec. Division truncates, so 2,500 ms
     * adds 2 seconds, and because startTime moves on, the remaining 500 ms is not carried over.
     */
    private void calculateSec() {
        long endTime = System.currentTimeMillis();
        long secTime = endTime - startTime;
        totalSec += (int) (secTime / 1000);
        // restart the interval so the same time is not counted twice
        startTime = endTime;
    }

    /**
     * Marks the exit as coming from the home button, logs it and goes through onBackPressed, so
     * the user sees the same confirmation.
     */
    @OnClick(R.id.storypage_home)
    public void homeClick(){
        homeClick=true;
        AppUtils.setAnalyticsAction(this,"SP_clicked_home");
        onBackPressed();

    }

    /**
     * Marks the story read and saves it before opening StoryEndActivity with the story and its
     * first collection id. It then finishes, so back does not return to the pages. Unlike the
     * next-event path, it passes no source extra.
     */
    private void moveToEndPage() {
        story.setIsRead(1);
        DatabaseManager.getInstance(context).addStory(story);

        Intent intent = new Intent(StoryPageActivity.this, StoryEndActivity.class);
        intent.putExtra("storyCollectionId", story.getCollections().get(0).getCollectionId());
        intent.putExtra("story", story);
        startActivity(intent);

        finish();

    }

    /**
     * Replaces the default back action with a Yes/No dialog. Only Yes finishes the activity, and
     * it also sets StoryCoverActivity.isFinish; No just logs that reading continued.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        AppUtils.setAnalyticsAction(StoryPageActivity.this,"SP_story_exit");
                        StoryCoverActivity.isFinish = true;
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        AppUtils.setAnalyticsAction(StoryPageActivity.this,"SP_story_continued");
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to exit ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.story_page);
        // Binds the @BindView fields and the home click through StoryPageActivity_ViewBinding, so
        // those views can be used only after this call.
        ButterKnife.bind(this);

        context = this;

        lastPageFlag = false;
        // totalSec is static, so it is zeroed here to count only this story, not time left over
        // from an earlier instance.
        totalSec = 0;

        if (getIntent().getSerializableExtra(getResources().getString(R.string.story_intent)) != null) {
            story = (DBStory) getIntent().getSerializableExtra(getResources().getString(R.string.story_intent));

            if (story != null && story.getThemeId() != null) {
                switch (story.getThemeId()) {
                    case "1":
                        mainPanel.setBackgroundColor(getResources().getColor(R.color.theme_1));
                        break;
                    case "2":
                        mainPanel.setBackgroundColor(getResources().getColor(R.color.theme_2));
                        break;
                    case "3":
                        mainPanel.setBackgroundColor(getResources().getColor(R.color.theme_3));
                        break;
                    default:
                        mainPanel.setBackgroundColor(getResources().getColor(R.color.theme_3));
                        break;
                }
            }

            if (story != null) {
                // Stores the open time as epoch milliseconds in a string and saves the story at
                // once.
                story.setLastOpenTime(String.valueOf(new Date().getTime()));
                DatabaseManager.getInstance(context).addStory(story);
            }
        }

        if (getIntent().getStringExtra(getResources().getString(R.string.story_from)) != null) {
            from = getIntent().getStringExtra(getResources().getString(R.string.story_from));
        }

        List<DBCollection> collectionList = DatabaseManager.getInstance(context).getAllCollection();

        // If several collections share the id, the last match sets collectionName; it stays null
        // when none match.
        if (collectionList != null && collectionList.size() > 0) {
            for (DBCollection item : collectionList) {
                if (story.getCollections().get(0).getCollectionId().equals(item.getId())) {
                    collectionName = item.getName();
                }
            }
        }

        // The screen-dim wake lock keeps the display on while reading. The first acquire times out
        // after 20 minutes, onResume acquires again without a timeout, and onPause and onDestroy
        // release it only if it is held. It is not reference-counted, so one release ends both
        // acquires.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Wake");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(20 * 60 * 1000L /*20 minutes*/);

        // Runs after the story is read, since the page count comes from story.getPages().
        setUpViewPager();

        AppUtils.hideNavigation(this);
    }

    private void setUpViewPager() {
        bookFlipPageTransformer = new CardFlipPageTransformer();
        bookFlipPageTransformer.setScalable(false);
        bookFlipPageTransformer.setFlipOrientation(2);
        viewPager.setPageTransformer(true, bookFlipPageTransformer);

        adapter = new TabAdapter(getSupportFragmentManager(), this);

        // Creates pages.size()+1 fragments with indexes 0 to pages.size(). With 5 pages, indexes 0
        // to 4 are pages, and selecting index 5 triggers moveToEndPage.
        for (int i = 0; i < story.getPages().size() + 1; i++) {
            Fragment fragment = new StoryPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pagePosition", i);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, "");

        }

        // Reset before the adapter is attached, since the pager opens on item 0.
        selectedPage = 0;

        viewPager.setAdapter(adapter);

        // The listener is added only after the adapter is set, so it never sees the initial item
        // and the first-page events are sent here. Any exception from these analytics calls is
        // ignored.
        try{
            AppUtils.setAnalyticsActionWithPara(this, "SP_first_page_opened", story.getName(),from);

            AppUtils.setAppsFlyerEvent(getApplicationContext(), "First_Page_Loaded", story.getName(),from);

            AppUtils.setAnalyticsActionWithPara(this, "SP_FPL_one_time", story.getName(),from);
        }catch (Exception e){}

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {

                // Moving to a higher index is logged as a left swipe, and any other change as a
                // right swipe.
                if (page > selectedPage) {
                    AppUtils.setAnalyticsAction(StoryPageActivity.this,"SP_swipe_left");
                }else {
                    AppUtils.setAnalyticsAction(StoryPageActivity.this,"SP_swipe_right");

                }

                selectedPage = page;
                View view = adapter.getTabView(selectedPage);
                if (view != null) {
                    if (bookFlipPageTransformer != null)
                        try{
                            bookFlipPageTransformer.transformPage(view, selectedPage);
                        }catch (Exception e){
                            
                        }

                }

                EventBus.getDefault().post(new PageChangedEvent());

                // Reaching the trailing extra page, index pages.size(), ends the story.
                if (selectedPage == story.getPages().size()) {
                    moveToEndPage();
                }

                // Last-page events fire each time index pages.size()-1 is selected, for example
                // index 4 of 5 pages; the one-time event fires only the first time.
                if (story != null && selectedPage == story.getPages().size()-1) {

                    AppUtils.setAnalyticsActionWithPara(StoryPageActivity.this, "SP_last_page_opened", story.getName(),from);

                    AppUtils.setAppsFlyerEvent(getApplicationContext(), "Last_Page_Loaded", story.getName(),from);

                    if(!lastPageFlag){
                        AppUtils.setAnalyticsActionWithPara(StoryPageActivity.this,"SP_LPL_one_time",story.getName(),from);
                        lastPageFlag=true;
                    }
                }

                // Returning to page 0 sends the first-page events again.
                if (story != null && selectedPage == 0) {

                    AppUtils.setAnalyticsActionWithPara(StoryPageActivity.this, "SP_first_page_opened", story.getName(),from);

                    AppUtils.setAppsFlyerEvent(getApplicationContext(), "First_Page_Loaded", story.getName(),from);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // onPause has already counted the time up to the pause, so totalSec is added to the
        // persisted total as it is.
        int val = SharedPrefs.getSec(context);
        SharedPrefs.setSec(context, totalSec + val);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Counts time up to the pause before releasing the wake lock. onResume sets a new start,
        // so time spent paused is not counted.
        calculateSec();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startTime is set only here, so the first interval begins when the activity first
        // resumes, after onCreate.
        startTime = System.currentTimeMillis();
        // Acquired again on each resume because onPause releases the lock.
        wakeLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // EventBus rejects a second registration of the same subscriber, so the check guards
        // repeated onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags need API 19. They are reapplied whenever the window regains focus, for
        // example after the exit dialog closes, since the system bars can reappear.
        if (Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Handles next (change 1) and previous (change 0) taps; other values do nothing.
     */
    @Subscribe
    public void pageChangeEvent(NextPreviousEvent pageChanged) {
        if (pageChanged.change == 1) { // next
                    // Next from the last real page goes straight to StoryEndActivity without
                    // moving to the trailing page. For example, from index 4 of 5 pages, 4+1 >= 5
                    // ends the story. This path forwards the source label.
                    if ((selectedPage + 1) >= story.getPages().size()) { // end page

                        story.setIsRead(1);
                        DatabaseManager.getInstance(context).addStory(story);
                        
                        Intent intent = new Intent(StoryPageActivity.this, StoryEndActivity.class);
                        intent.putExtra("storyCollectionId", story.getCollections().get(0).getCollectionId());
                        intent.putExtra("story", story);
                        intent.putExtra(context.getResources().getString(R.string.story_from), from);
                        startActivity(intent);

                        finish();
                    } else {
                        viewPager.setCurrentItem(selectedPage + 1);
                    }

            AppUtils.setAnalyticsAction(this,"SP_clicked_next");
        } else if (pageChanged.change == 0) { // previous
            // On page 0 this asks for index -1, which ViewPager clamps to 0.
            viewPager.setCurrentItem(selectedPage - 1);
            AppUtils.setAnalyticsAction(this,"SP_clicked_previous");
        }
    }
}
