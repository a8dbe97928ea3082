/*
 * Shows a list of upcoming items in a RecyclerView, one row per DBUpComing entry.
 * onCreateViewHolder inflates the row layout, and its holder binds the image, title and divider
 * views through ButterKnife. onBindViewHolder then fills them from the entry at that position. The
 * list is kept by reference, so rows show whatever the caller's list holds when they are next
 * bound.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortetor.app.R;
import com.tortetor.app.core.db.model.DBUpComing;

import java.util.List;

public class UpComingAdapter extends RecyclerView.Adapter<UpComingAdapter.UpComingListViewHolder> {
    Context context;
    List<DBUpComing> upComings;

    public UpComingAdapter(Context context, List<DBUpComing> upComings) {
        this.context = context;
        this.upComings = upComings;
    }

    @Override
    public int getItemCount() {
        return upComings.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UpComingAdapter.UpComingListViewHolder holder, int position) {
        // A null entry leaves the row's views unchanged.
        DBUpComing upComing = upComings.get(position);
        if (upComing != null) {
            // Glide loads the entry's title image asynchronously into the row's image view.
            Glide.with(context)
                    .load(upComing.getTitleImage())
                    .into(holder.imageView);
            // Only row 0 shows the divider. The other rows use INVISIBLE, so the divider keeps its
            // layout space; with three entries, rows 1 and 2 hide it.
            holder.titleTv.setText(upComing.getName());
            //set divider
            holder.divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public UpComingAdapter.UpComingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself. The
            // parent is still passed so the row's layout params come from it.
            view = inflater.inflate(R.layout.row_upcoming_list_item, parent, false);
        }
        return new UpComingAdapter.UpComingListViewHolder(view);
    }

    public class UpComingListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.story_title)
        TextView titleTv;
        @BindView(R.id.divider_view)
        View divider;

        public UpComingListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
