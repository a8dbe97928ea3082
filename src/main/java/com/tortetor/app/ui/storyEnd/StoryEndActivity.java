/*
 * Builds the end-of-story screen from the story in the intent, preferring the database's copy, and
 * fills a three-column grid from the collection id extra. The favourite icon reads and flips that
 * copy's flag, saving it locally before telling the backend. Replay and home each start another
 * screen and finish this one. A StorySelectEvent also finishes it, but it arrives only between
 * onStart and onStop, while the activity is registered on the default bus.
 */
package com.tortetor.app.ui.storyEnd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.app.R;
import com.tortetor.app.core.api.Api;
import com.tortetor.app.core.api.response.FavResponse;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.StorySelectEvent;
import com.tortetor.app.ui.collection.SingleCollectionActivity;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.ui.storyEnd.adapter.SuggestedStoryAdapter;
import com.tortetor.app.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown after the last page: the other stories of the story's collection, a favourite toggle,
 * replay and home.
 */
public class StoryEndActivity extends AppCompatActivity {

    Context context;
    DBStory story;
    /**
     * Stays empty unless the intent carries the story_from extra; replay passes it on unchanged.
     */
    String from = "";
    ImageView favIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_end);
        context = this;
        // The story extra is required: its id is read right after, so a missing extra throws.
        story = (DBStory) getIntent().getSerializableExtra("story");
        if (getIntent().getStringExtra(getString(R.string.story_from)) != null) {
            from = getIntent().getStringExtra(getString(R.string.story_from));
        }
        // The stored copy holds the latest favourite flag.
        DBStory stored = DatabaseManager.getInstance(context).getStory(story.getId());
        // With no stored copy, the intent's object is used as is, favourite flag included.
        if (stored != null) {
            story = stored;
        }

        ((TextView) findViewById(R.id.txt_title)).setText(story.getName());
        RecyclerView recyclerView = findViewById(R.id.my_recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new SuggestedStoryAdapter(this, SingleCollectionActivity.storiesOf(this,
                getIntent().getStringExtra("storyCollectionId"), story.getId())));

        favIv = findViewById(R.id.fav_ic);
        // Drawn before the click listener exists, so the icon starts from the flag loaded above.
        showFav();
        favIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFav();
            }
        });
        findViewById(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoryCoverActivity.class);
                intent.putExtra(getString(R.string.story_intent), story);
                intent.putExtra(getString(R.string.story_from), from);
                startActivity(intent);
                // Finishing here keeps this screen out of the back stack behind the replayed
                // story.
                finish();
            }
        });
        findViewById(R.id.img_cover_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task, and
                // SINGLE_TOP lets that instance take the intent instead of a new one being
                // created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        AppUtils.hideNavigation(this);
    }

    private void showFav() {
        // Only the value 1 counts as favourite; any other value shows the off icon.
        favIv.setImageResource(story.getIsFav() == 1 ? R.drawable.favourite_on : R.drawable.favourite_off);
    }

    /**
     * Saves the new favourite flag and tells the backend, which keeps favourites per device.
     */
    private void toggleFav() {
        // Flips 1 to 0 and every other value to 1, so a 0 becomes 1 and returns to 0 on the next
        // tap.
        story.setIsFav(story.getIsFav() == 1 ? 0 : 1);
        DatabaseManager.getInstance(context).addStory(story);
        showFav();
        // Sends the story id and the id SharedPrefs.getDeviceId returns, asynchronously; both
        // callbacks are empty, so the local flag and icon stay as set whatever the reply.
        Api.retrofit.create(Api.class).setFavorite(story.getId(), SharedPrefs.getDeviceId(context)).enqueue(new Callback<FavResponse>() {
            @Override
            public void onResponse(Call<FavResponse> call, Response<FavResponse> response) {
            }

            @Override
            public void onFailure(Call<FavResponse> call, Throwable t) {
            }
        });
    }

    /**
     * A tapped suggestion has opened its cover, so this screen is done.
     */
    @Subscribe
    public void onStorySelectEvent(StorySelectEvent event) {
        // Removing the sticky copy keeps the same event from reaching a subscriber that registers
        // later.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard skips a second register, which EventBus rejects with an exception.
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
}
