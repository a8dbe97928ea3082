/*
 * Shows one collection: the title from the intent, a back control, and a three-column grid of
 * stored stories that belong to the given collection id. The filtering happens in storiesOf, which
 * UnlockThreeFragment also uses.
 */
package com.tortetor.app.ui.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.model.StoryCollection;
import com.tortetor.app.ui.home.adapter.StoryAdapter;
import com.tortetor.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One collection: its title and the grid of its stories.
 */
public class SingleCollectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_collection);
        // Null when the extra is missing; storiesOf then matches no collection and the grid stays
        // empty.
        String collectionId = getIntent().getStringExtra("collectionId");
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("collectionTitle"));
        findViewById(R.id.img_cover_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.my_recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A null left-out id excludes nothing, because no story id equals null.
        recyclerView.setAdapter(new StoryAdapter(this, storiesOf(this, collectionId, null), "Collection", 0));
        AppUtils.hideNavigation(this);
    }

    /**
     * The stored stories that belong to the collection, but for the one whose id is left out.
     */
    public static List<DBStory> storiesOf(android.content.Context context, String collectionId, String leftOutStoryId) {
        List<DBStory> stories = new ArrayList<>();
        // A null list from the database is handled the same as an empty one.
        List<DBStory> all = DatabaseManager.getInstance(context).getAllStory();
        if (all != null) {
            for (DBStory story : all) {
                // Stories without a collection list are skipped; the left-out id is compared
                // against each stored story's id.
                if (story.getCollections() == null || story.getId().equals(leftOutStoryId)) {
                    continue;
                }
                for (StoryCollection collection : story.getCollections()) {
                    if (collection.getCollectionId().equals(collectionId)) {
                        stories.add(story);
                        // Breaking on the first match adds a story only once, even if it lists the
                        // same collection twice.
                        break;
                    }
                }
            }
        }
        return stories;
    }
}
