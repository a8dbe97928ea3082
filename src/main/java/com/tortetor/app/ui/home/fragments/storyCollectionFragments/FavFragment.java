/*
 * Lists the stories whose favourite flag is set in a three-column grid, or shows the no-data view
 * when none are. The filter runs only when the view is created, because this fragment listens for
 * no reload events. Changes made elsewhere therefore appear only after the view is recreated.
 */
package com.tortetor.app.ui.home.fragments.storyCollectionFragments;

import android.content.Context;
import android.os.Bundle;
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
import com.tortetor.app.ui.home.adapter.StoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavFragment extends Fragment {

    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.my_recycle_view)
    RecyclerView recyclerView;

    Context context;
    StoryAdapter sAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // Called after binding because it sets the visibility of the bound views.
        setFavData();
        return view;
    }

    private void setFavData() {
        List<DBStory> favList = new ArrayList<>();
        List<DBStory> storyList = DatabaseManager.getInstance(context).getAllStory();
        // If the database returns null, the story list is treated as empty and the no-data branch
        // is taken.
        if (storyList != null) {
            for (DBStory story : DatabaseManager.getInstance(context).getAllStory()) {
                // Only a flag value of exactly 1 counts as a favourite, and every other value is
                // skipped.
                if (story.getIsFav() == 1) {
                    favList.add(story);
                }
            }
        }

        if (favList.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // The label "Favourites" and 0 are passed in the slots where StoryFragment passes
            // "Home" and its notification id.
            sAdapter = new StoryAdapter(context, favList, "Favourites", 0);
            recyclerView.setAdapter(sAdapter);
            sAdapter.notifyDataSetChanged();
        } else {
            // Unlike the other two fragments, this branch sets no text, so noDataTv keeps whatever
            // text it already has.
            noDataTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
