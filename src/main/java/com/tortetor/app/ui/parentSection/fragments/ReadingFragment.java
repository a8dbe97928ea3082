/*
 * Shows reading statistics for the parent section and a row of recently opened stories. setData
 * reads every stored story from the database, counts downloaded stories and pages marked read, and
 * shows minutes spent from a stored seconds counter. It then sorts the downloaded stories by last
 * open time and hands at most five of them to a horizontal StoryAdapter. The labels are HTML
 * strings from resources, rendered with Html.fromHtml.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.ui.home.adapter.StoryAdapter;
import com.tortetor.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadingFragment extends Fragment {

    @BindView(R.id.pages_read_count_tv)
    TextView pagesReadCountTv;
    @BindView(R.id.stories_read_count_tv)
    TextView storiesReadCountTv;
    @BindView(R.id.minutes_spent_count_tv)
    TextView minutesSpentCountTv;
    @BindView(R.id.pages_read_tv)
    TextView pagesReadTv;
    @BindView(R.id.stories_read_tv)
    TextView storiesReadTv;
    @BindView(R.id.minutes_spent_tv)
    TextView minutesSpentTv;
    @BindView(R.id.recent_story_title_tv)
    TextView recentStoryTitleTv;
    @BindView(R.id.recent_story_recycler_view)
    RecyclerView recentStoryRecyclerView;

    Context context;
    /**
     * Refilled by each setData call and cleared first, so a recreated view does not list stories
     * twice.
     */
    List<DBStory> downloadedStories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_activity, container, false);
        ButterKnife.bind(this, view);

        // context is set before setData, which needs it for the database, preferences and adapter.
        context = getActivity();
        AppUtils.setAnalyticsAction(getActivity(), "PP_Reading_activity");
        setData();
        return view;
    }

    private void setData() {
        pagesReadTv.setText(Html.fromHtml(getResources().getString(R.string.pages_read_txt)));
        storiesReadTv.setText(Html.fromHtml(getResources().getString(R.string.stories_read_txt)));
        minutesSpentTv.setText(Html.fromHtml(getResources().getString(R.string.minutes_spent_txt)));
        downloadedStories.clear();
        int downloadedStoriesCount = 0, pagesReadCount = 0;

        List<DBStory> mylist = DatabaseManager.getInstance(context).getAllStory();

        if (mylist != null && mylist.size() > 0) {
            // The two counts cover different sets. A story counts only when downloaded, but read
            // pages are counted across all stories. For example, one downloaded story with 2 of 4
            // pages read plus one other story with 1 read page give 1 story and 3 pages.
            for (int i = 0; i < mylist.size(); i++) {
                if (mylist.get(i).getIsDownloaded() == 1) {
                    downloadedStoriesCount++;
                    downloadedStories.add(mylist.get(i));
                }
                if (mylist.get(i).getPages() != null && mylist.get(i).getPages().size() > 0) {
                    for (Page page : mylist.get(i).getPages()) {
                        if (page.isRead()) {
                            pagesReadCount++;
                        }
                    }
                }
            }

        }

        pagesReadCountTv.setText(String.valueOf(pagesReadCount));
        storiesReadCountTv.setText(String.valueOf(downloadedStoriesCount));
        // Integer division truncates, so 150 stored seconds show as 2 minutes and anything under
        // 60 shows 0.
        minutesSpentCountTv.setText(String.valueOf(SharedPrefs.getSec(context) / 60));
        //sort
        sortList();
        if (downloadedStories != null && downloadedStories.size() > 0) {
            recentStoryTitleTv.setVisibility(View.VISIBLE);
            // The title text is replaced only for one to four stories; with five or more, the
            // layout's own text stays.
            if (downloadedStories.size() < 5) {
                recentStoryTitleTv.setText("Most recent stories read");
            }
            if (downloadedStories.size() > 5) {
                // Sorting ran first, so the five kept are those with the largest open times; the
                // field then refers to a view over the earlier list.
                downloadedStories = downloadedStories.subList(0, 5);
            }
            recentStoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            StoryAdapter storyAdapter = new StoryAdapter(context, downloadedStories, "Recent", 0);
            recentStoryRecyclerView.setAdapter(storyAdapter);
            storyAdapter.notifyDataSetChanged();
        } else {
            recentStoryTitleTv.setVisibility(View.GONE);
        }
    }

    // Most recently opened first; unparsable times compare as equal
    private void sortList() {
        Collections.sort(downloadedStories, new Comparator<DBStory>() {
            @Override
            public int compare(DBStory lhs, DBStory rhs) {
                try {
                    long lastOpenTime1 = Long.parseLong(lhs.getLastOpenTime());
                    long lastOpenTime2 = Long.parseLong(rhs.getLastOpenTime());

                    // The arguments are swapped so the larger value sorts first. Below KitKat
                    // every pair is equal, and since Collections.sort is stable, the database
                    // order is kept.
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            ? Long.compare(lastOpenTime2, lastOpenTime1)
                            : 0;
                } catch (Exception e) {
                    // A null or non-numeric time makes parseLong throw NumberFormatException,
                    // which lands here.
                    return 0;
                }
            }
        });
    }

}
