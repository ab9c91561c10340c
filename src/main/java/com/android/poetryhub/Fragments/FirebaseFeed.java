/*
 * Shows every post under "userspoetries" in a scrolling list, in the database's default key order,
 * without a share action. onCreateView prepares the RecyclerView and the posts reference. onStart
 * builds a FirebaseUI adapter that binds each post to a ViewHolder2 row and listens while the
 * fragment is started, since the fragment is its lifecycle owner. onPause saves the scroll state
 * into a static Bundle, and onResume restores it after 100 ms.
 */
package com.android.poetryhub.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.android.poetryhub.viewholders.ViewHolder2;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class FirebaseFeed extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mRef;

    /**
     * Static fields belong to their class, so this Bundle is shared by all FirebaseFeed instances
     * and kept apart from FeedApi's; it stays null until the first pause.
     */
    private static Bundle mBundleRecyclerViewState;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    private Parcelable mListState = null;
    private FirebaseRecyclerAdapter<FirebaseRetrivalModel , ViewHolder2> firebaseRecyclerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.activity_user_posts_fragment, container, false);

        recyclerView=view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Initializes the default Firebase app for this context before the database instance is
        // requested.
        FirebaseApp.initializeApp(getContext());
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setAdapter(firebaseRecyclerAdapter);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Rows of view type 0 are not kept in the shared recycled pool, and the whole database is
        // kept synchronized in the local cache from its root.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        FirebaseDatabase.getInstance().getReference().keepSynced(true);
        // onStart builds its query from mRef, so the reference must be set before the fragment
        // starts.
        mRef=FirebaseDatabase.getInstance().getReference("userspoetries");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A plain reference used as a query returns children in key order, with no sorting or
        // limit.
        Query modelQuery= mRef ;
        // The adapter of the previous start stops observing the fragment.
        if (firebaseRecyclerAdapter != null) getLifecycle().removeObserver(firebaseRecyclerAdapter);
        FirebaseRecyclerOptions<FirebaseRetrivalModel> options = new FirebaseRecyclerOptions.Builder<FirebaseRetrivalModel>()
                .setQuery(modelQuery, FirebaseRetrivalModel.class).setLifecycleOwner(this).build();

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<FirebaseRetrivalModel,ViewHolder2>(options) {
            @NonNull
            @Override
            public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent,int viewtype) {
                // Each row is inflated from userspostslayout, the same row layout FeedApi uses,
                // without being attached to the parent.
                return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.userspostslayout,parent,false));
            }

            @Override
            protected void onBindViewHolder(@NonNull ViewHolder2 holder, int position,@NonNull FirebaseRetrivalModel model) {
                // Passes the bound post's fields to the holder, together with the fragment's
                // context.
                holder.setDetails(getContext(),model.getImage(),model.getPoetry(),model.getAuthor(),model.getAuthorid(),
                        model.getCaption(),model.getCategory(),model.getTextSize(),model.getTextColour(),model.getDistanceX(),model.getDistanceY(),
                        model.getFontStyle(),model.getPushid(),model.getDate());
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            mBundleRecyclerViewState = new Bundle();
            // Captures the layout manager's scroll position; each pause overwrites the Bundle
            // saved by the previous pause.
            mListState = recyclerView.getLayoutManager().onSaveInstanceState();
            mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
        }catch (Exception e){ }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mBundleRecyclerViewState != null) {
            // The restore is posted to the current thread's looper to run 100 ms after resume, and
            // it reads whatever the last pause saved.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                        recyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                    }catch (Exception e){ }
                }
            }, 100);

        }
    }


}
