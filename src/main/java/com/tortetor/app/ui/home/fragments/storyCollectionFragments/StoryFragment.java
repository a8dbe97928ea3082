/*
 * Shows stories in a three-column grid. It shows every stored story when HomeActivity reports
 * internet, and otherwise only the downloaded ones, with separate messages for no stories and no
 * downloads. It consumes a storyId intent extra once into a static id that is passed to
 * StoryAdapter. It registers on the default EventBus in onStart, unregisters in onDestroy, and
 * rebuilds the grid on each ReloadStoryEvent.
 */
package com.tortetor.app.ui.home.fragments.storyCollectionFragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.NotificationStoryEvent;
import com.tortetor.app.core.eventbus.ReloadStoryEvent;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.ui.home.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoryFragment extends Fragment {

    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.my_recycle_view)
    RecyclerView recyclerView;
    Context context;
    StoryAdapter sAdapter;
    List<DBStory> storyList = new ArrayList<>();
    /**
     * Static and shared by every instance. It stays 0 until a storyId extra other than "0" is
     * read, and it keeps its value after the extra is reset.
     */
    public static int notificationStoryId;

    @Override
    public void onStart() {
        super.onStart();
        // Prevents a repeated onStart from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // Runs after binding because setData touches the bound views.
        setData();
        return view;
    }


    private void setData() {
        // isAdded is needed because getString below requires the fragment to be attached to a
        // context.
        if(getActivity()!=null && isAdded()){
            // Only a non-null value other than "0" is taken. For example, "7" sets the id to 7,
            // and a non-numeric value makes parseInt throw.
            if ((getActivity().getIntent()!=null) && (getActivity().getIntent().getStringExtra("storyId") != null) && !(getActivity().getIntent().getStringExtra("storyId").equals("0"))) {
                notificationStoryId = Integer.parseInt(getActivity().getIntent().getStringExtra("storyId"));
                // Overwriting the extra with "0" consumes it, so a later reload event keeps the
                // stored id.
                getActivity().getIntent().putExtra("storyId", "0");
            }

            storyList = DatabaseManager.getInstance(context).getAllStory();
            if (storyList != null && storyList.size() > 0) {
                List<DBStory> downloadedList = new ArrayList<>();
                for (DBStory story : storyList) {
                    // Only a flag of exactly 1 counts as downloaded. The filter is built on every
                    // call, even when the online branch ignores it.
                    if (story.getIsDownloaded() == 1) {
                        downloadedList.add(story);
                    }
                }

                noDataTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                // For example, with 10 stories of which 4 are downloaded, the grid shows all 10
                // when online and only the 4 when offline. When offline with 0 downloaded, the
                // no-downloads message is shown instead.
                if (HomeActivity.isInternetAvailable) {
                    Log.d("StoryId", "Stoory id = " + notificationStoryId);
                    sAdapter = new StoryAdapter(context, storyList, "Home", notificationStoryId);
                } else if (downloadedList.size() > 0) {
                    Log.d("StoryId", "Stoory id = " + notificationStoryId);
                    sAdapter = new StoryAdapter(context, downloadedList, "Home", notificationStoryId);
                } else {
                    // This branch does not reassign sAdapter, so it still holds the adapter from
                    // an earlier call, or null on the first call.
                    noDataTv.setText(getString(R.string.no_story_downloaded_msg));
                    noDataTv.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.setAdapter(sAdapter);
                // The check is needed because sAdapter is null when the very first call took the
                // no-downloads branch.
                if (sAdapter != null) {
                    sAdapter.notifyDataSetChanged();
                }
            } else {
                // A null or empty story list reaches this branch regardless of connectivity.
                noDataTv.setText(getString(R.string.no_story_msg));
                noDataTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe
    public void onRefreshEvent(ReloadStoryEvent event) {
        setData();
    }

    @Subscribe
    public void onNotificationEvent(NotificationStoryEvent event) {
        // Clears the sticky copy so later registrations do not receive it again. The event's
        // contents are not used.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
