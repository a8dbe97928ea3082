/*
 * Fills a RecyclerView with story cards, each showing a title, a Glide-loaded cover, a theme-based
 * background and binder image, and lock, new and favourite markers. The constructor reads every
 * stored story once from DatabaseManager. onBindViewHolder hands each list item to its holder's
 * bind, which checks that snapshot to decide the favourite marker. Tapping a card opens
 * StoryCoverActivity with the story as an extra, then posts a sticky StorySelectEvent.
 */
package com.tortetor.app.ui.storyEnd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.StorySelectEvent;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuggestedStoryAdapter extends RecyclerView.Adapter<SuggestedStoryAdapter.MyViewHolder> {

    /**
     * storyList supplies the cards and their count. favStoryList is the database snapshot taken in
     * the constructor, so favourites marked later do not show until a new adapter is built.
     */
    private List<DBStory> storyList,favStoryList;
    Context context;
    /**
     * Holds the item bound most recently. Each click listener captures its own final item, so this
     * field does not affect which story a tap opens.
     */
    DBStory story;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_foreground,newLblIv,favIv;
        public TextView txt_title;
        public ImageView img_lock, img_play,binderIv;
        public ConstraintLayout mainPanel;

        public MyViewHolder(View view) {
            super(view);
            img_foreground = view.findViewById(R.id.img_foreground);
            txt_title = view.findViewById(R.id.txt_title);
            img_lock = view.findViewById(R.id.lock_iv);
            img_play = view.findViewById(R.id.img_play);
            binderIv = view.findViewById(R.id.imageView_bind);
            newLblIv = view.findViewById(R.id.new_lbl_iv);
            favIv = view.findViewById(R.id.img_favourite);
            mainPanel = view.findViewById(R.id.main_panel);

        }

        /**
         * Sets every view of the recycled row from item, because a holder still carries the state
         * of the story it showed before; the position argument is not read here.
         */
        public void bind(final DBStory item, final int postion) {

            txt_title.setText(item.getName());

            Glide.with(context)
                    .load(item.getImage())
                    .into(img_foreground);

            // The listener captures item, so a tap opens the story this holder showed when it was
            // last bound.
            mainPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, StoryCoverActivity.class);
                    intent.putExtra(context.getResources().getString(R.string.story_intent), item);
                    context.startActivity(intent);

                    // Sticky posting keeps the event in EventBus after delivery, so a subscriber
                    // that registers later, such as one in the activity just started, still
                    // receives it.
                    EventBus.getDefault().postSticky(new StorySelectEvent());
                }
            });

            // Theme ids other than "1" and "2", including "3" and any unknown id, all get the bg3
            // background and b3_bg binder image.
            switch (item.getThemeId()) {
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

            // The lock uses GONE so it takes no space, while the new label below uses INVISIBLE
            // and keeps its space in the layout.
            if (item.getPaid().equals("1")) {
                img_lock.setVisibility(View.VISIBLE);
            } else {
                img_lock.setVisibility(View.GONE);
            }

            if (item.getLabel().equals("1")) {
                newLblIv.setVisibility(View.VISIBLE);
            } else {
                newLblIv.setVisibility(View.INVISIBLE);
            }

            // Each non-matching entry sets the heart INVISIBLE, and the first entry with the same
            // id and isFav 1 sets it VISIBLE and stops the loop; for item B with entries A then B
            // (isFav 1), the heart goes invisible at A, then visible at B.
            for (DBStory itemFav : favStoryList) {
                if (itemFav.getId().equals(item.getId()) && itemFav.getIsFav() == 1) {
                    favIv.setVisibility(View.VISIBLE);
                    break;
                }
                favIv.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * The same context later loads cover images with Glide, reads resources and starts
     * StoryCoverActivity.
     */
    public SuggestedStoryAdapter(Context context, List<DBStory> storyList) {
        this.context = context;
        this.storyList = storyList;
        favStoryList = DatabaseManager.getInstance(context).getAllStory();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        story = storyList.get(position);

        holder.bind(story, position);
    }


    @Override
    public int getItemCount() {
        return storyList.size();
    }

}
