/*
 * Shows a list of DBCollection items in a RecyclerView, inflating one of two row layouts depending
 * on forPopup. Each bind fills in the title, the story count and a Glide-loaded rounded cover
 * image, picks frame and badge backgrounds from the item's theme id, and makes the row open
 * SingleCollectionActivity with the collection's id and title. Binding also checks the static
 * CollectionFragment.notificationCollectionId; the first row whose id matches resets it to 0 and
 * opens that collection at once. The list reference is stored rather than copied, so later changes
 * to it appear only after the adapter is notified.
 */
package com.tortetor.app.ui.home.adapter;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tortetor.app.R;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.ui.collection.SingleCollectionActivity;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.CollectionFragment;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    /**
     * Used for Glide loads, drawable lookups and starting activities, so it must be able to start
     * an activity.
     */
    Context context;
    boolean forPopup = false;
    /**
     * Holds whichever item was bound most recently; each onBindViewHolder call overwrites it.
     */
    DBCollection currentCollection;
    int notificationCollectionId = 0;
    public CollectionAdapter(Context context, List<DBCollection> collectionList,boolean forPopup,int notificationCollectionId) {
        this.context = context;
        this.collectionList = collectionList;
        this.forPopup = forPopup;
    }


    private List<DBCollection> collectionList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title,storyCountTv;
        public ImageView img_lock,img_foreground,newLblIv;
        public ImageView img_play;
        private ConstraintLayout main_panel;


        public MyViewHolder(View view) {
            super(view);

            main_panel=(ConstraintLayout) view.findViewById(R.id.main_panel);
            storyCountTv = (TextView) view.findViewById(R.id.story_count_tv);
            img_foreground = (ImageView) view.findViewById(R.id.img_foreground);
            
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            img_lock = (ImageView) view.findViewById(R.id.img_lock);
            newLblIv = (ImageView) view.findViewById(R.id.new_lbl_iv);


        }

        void bind(DBCollection item,int position) {
            txt_title.setText(item.getName());
            storyCountTv.setText(item.getStoryCount());

            RequestOptions requestOptions = new RequestOptions();
            // CenterCrop runs first so the image fills the view, then RoundedCorners(20) rounds
            // the corners of that cropped result with a 20-pixel radius; swapping the order would
            // round the corners before cropping.
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));

            Glide.with(context)
                    .load(item.getImage())
                    .apply(requestOptions)
                    .into(img_foreground);

            // The theme id is compared as a string: "1" gives pink, "2" blue, and "3" or any other
            // value gold; a null id throws NullPointerException in the switch.
            switch (item.getThemeId()) {
                case "1":
                    main_panel.setBackground(context.getResources().getDrawable(R.drawable.pink_frame));
                    storyCountTv.setBackground(context.getResources().getDrawable(R.drawable.rounded_fill_circle));
                    break;

                case "2":
                    main_panel.setBackground(context.getResources().getDrawable(R.drawable.blue_frame));
                    storyCountTv.setBackground(context.getResources().getDrawable(R.drawable.rounded_fill_circle_b2));
                    break;
                case "3":
                    main_panel.setBackground(context.getResources().getDrawable(R.drawable.gold_frame));
                    storyCountTv.setBackground(context.getResources().getDrawable(R.drawable.rounded_fill_circle_b3));
                    break;
                default:
                    main_panel.setBackground(context.getResources().getDrawable(R.drawable.gold_frame));
                    storyCountTv.setBackground(context.getResources().getDrawable(R.drawable.rounded_fill_circle_b3));
                    break;
            }

            if (item.getLabel().equals("1")) {
                if (!forPopup){
                    newLblIv.setVisibility(View.INVISIBLE);
                }else {
                    newLblIv.setVisibility(View.INVISIBLE);
                }
            }else {
                newLblIv.setVisibility(View.INVISIBLE);
            }

            // A new listener replaces the old one on every bind, so a recycled holder always opens
            // the item it was last bound to.
            main_panel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(context, SingleCollectionActivity.class);
                    intent.putExtra("collectionId", item.getId());
                    intent.putExtra("collectionTitle", item.getName());
                    context.startActivity(intent);
                }
            });

            // Opens the collection a notification pointed to, once
            if (CollectionFragment.notificationCollectionId != 0 && String.valueOf(CollectionFragment.notificationCollectionId).equals(item.getId())){
                   // The field is reset before starting the activity so that later binds,
                   // including rebinding this row after a scroll, do not open it again. For
                   // example, with the field set to 12, the row with id "12" matches through
                   // String.valueOf, opens once and leaves 0 behind; an id of "012" would never
                   // match.
                   CollectionFragment.notificationCollectionId = 0;
                    Intent intent = new Intent(context, SingleCollectionActivity.class);
                    intent.putExtra("collectionId", item.getId());
                    intent.putExtra("collectionTitle", item.getName());
                    context.startActivity(intent);
            }

        }
    }


    @Override
    public CollectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts must contain every id that MyViewHolder looks up, because bind uses those
        // views without null checks.
        View itemView = null;
        if (!forPopup){
             itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collection_list_adapter, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collection_list_adapter_for_popup, parent, false);
        }


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CollectionAdapter.MyViewHolder holder, int position) {
            // The position indexes collectionList directly and is bounded by getItemCount, which
            // returns that list's size.
            currentCollection = collectionList.get(position);
        holder.bind(currentCollection,position);

    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }


}
