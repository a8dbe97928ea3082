/*
 * Shows the stored collections in a five-column grid, or a no-collections message when there are
 * none, and rebuilds the grid whenever a ReloadCollectionEvent is posted on the default EventBus.
 * On a build, a collectionId extra on the host activity's intent is copied once into the static
 * notificationCollectionId and then overwritten with "0". Later builds reuse the stored id instead
 * of reading the intent again, and that id is handed to CollectionAdapter.
 */
package com.tortetor.app.ui.home.fragments.storyCollectionFragments;

import android.app.Activity;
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
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.eventbus.NotificationCollectionEvent;
import com.tortetor.app.core.eventbus.ReloadCollectionEvent;
import com.tortetor.app.ui.home.adapter.CollectionAdapter;
import com.tortetor.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends Fragment {

    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.my_recycle_view)
    RecyclerView recyclerView;
    Context context;
    List<DBCollection> collectionList = new ArrayList<>();
    CollectionAdapter collectionAdapter;
    /**
     * Static, so every instance shares it and it outlives the intent extra once that is reset. It
     * stays 0 until a collectionId extra other than "0" is read.
     */
    public static int notificationCollectionId;

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a repeated onStart from registering this subscriber a second time, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only on destroy, so reload events still reach this fragment while
        // it is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // Runs after binding because setCollectionData writes to noDataTv and recyclerView.
        setCollectionData();
        AppUtils.setAnalyticsAction((Activity) context, "HP_Collections_opened");
        return view;
    }

    private void setCollectionData() {
        if(getActivity()!=null){
            // Only a non-null extra other than "0" counts. For example, "12" sets the id to 12,
            // while a non-numeric value makes parseInt throw NumberFormatException.
            if ((getActivity().getIntent()!=null) &&(getActivity().getIntent().getStringExtra("collectionId")!=null) && !(getActivity().getIntent().getStringExtra("collectionId").equals("0"))) {
                notificationCollectionId = Integer.parseInt(getActivity().getIntent().getStringExtra("collectionId"));
                // Writing "0" back marks the extra as consumed, so the next reload keeps the
                // stored id instead of parsing again.
                getActivity().getIntent().putExtra("collectionId", "0");
            }
        }

        collectionList = DatabaseManager.getInstance(context).getAllCollection();
        if (collectionList != null && collectionList.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each call builds a fresh layout manager and adapter, replacing any earlier ones.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            collectionAdapter = new CollectionAdapter(context, collectionList, false, notificationCollectionId);
            recyclerView.setAdapter(collectionAdapter);
            collectionAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list both land here.
            noDataTv.setText(getString(R.string.no_collection_msg));
            noDataTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onRefreshEvent(ReloadCollectionEvent event) {
        setCollectionData();
    }

    @Subscribe
    public void onNotificationEvent(NotificationCollectionEvent event) {
        // Clears the sticky copy of the event so later registrations do not receive it again. The
        // event's contents are not used.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
