/*
 * Shows every post under "userspoetries" in a scrolling list ordered by each post's "likes" child,
 * with a share button on each row. onCreateView prepares the RecyclerView and the database
 * reference. onStart builds the query and a FirebaseUI adapter that binds each post to a
 * ViewHolder2 row; because the fragment is its lifecycle owner, the adapter listens only while the
 * fragment is started. onPause saves the layout manager's scroll state into a static Bundle, and
 * onResume restores it 100 ms later so the scroll position carries over when the user returns.
 */
package com.android.poetryhub.Fragments;

import android.content.Intent;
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

public class FeedApi extends Fragment {

    private View view;
    private RecyclerView recyclerView;

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mRef;


    /**
     * Static, so one saved state is shared by all FeedApi instances and outlives each of them;
     * until the first onPause it is null, and onResume then restores nothing.
     */
    private static Bundle mBundleRecyclerViewState;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    private Parcelable mListState = null;
    private FirebaseRecyclerAdapter<FirebaseRetrivalModel, ViewHolder2> firebaseRecyclerAdapter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_api_fragment, container, false);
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
        // Rows of view type 0 are not kept in the shared recycled pool, so their holders are not
        // reused from it; this is the type an adapter reports when it does not override
        // getItemViewType.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // Asks the client to keep the whole database, from its root, synchronized in the local
        // cache.
        FirebaseDatabase.getInstance().getReference().keepSynced(true);
        // onStart reads mRef to build its query, so it must be set here, before the fragment
        // starts.
        mRef = mFirebaseDatabase.getReference("userspoetries");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Sorts ascending by "likes", so the least-liked posts come first from the top; children
        // without a "likes" value sort before all others.
        Query modelQuery = mRef.orderByChild("likes");
        FirebaseRecyclerOptions<FirebaseRetrivalModel> option = new FirebaseRecyclerOptions.Builder<FirebaseRetrivalModel>()
                .setQuery(modelQuery, FirebaseRetrivalModel.class).setLifecycleOwner(this).build();

        // A new adapter is built on every onStart and replaces the one from the previous start,
        // which stops observing the fragment.
        if (firebaseRecyclerAdapter != null) getLifecycle().removeObserver(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<FirebaseRetrivalModel,ViewHolder2>(option) {
            @NonNull
            @Override
            public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.userspostslayout,parent,false));
            }

            @Override
            protected void onBindViewHolder(@NonNull ViewHolder2 holder, int position,@NonNull final FirebaseRetrivalModel model) {

                holder.setDetails(getContext(),model.getImage(),model.getPoetry(),model.getAuthor(),model.getAuthorid(),
                        model.getCaption(),model.getCategory(),model.getTextSize(),model.getTextColour(),model.getDistanceX(),model.getDistanceY(),
                        model.getFontStyle(),model.getPushid(),model.getDate());

                // The listener is set on every bind because row views are reused for other
                // positions; the final model makes each click share the poem of the row that was
                // bound.
                View button = holder.itemView.findViewById(R.id.sharebutton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A plain-text send intent carrying only the poem text, shown through the
                        // system chooser so the user picks the target app.
                        Intent sharePoem=new Intent(Intent.ACTION_SEND);
                        sharePoem.setType("text/plain");
                        sharePoem.putExtra(Intent.EXTRA_TEXT,model.getPoetry());
                        startActivity(Intent.createChooser(sharePoem,"Share..."));
                    }
                });
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            mBundleRecyclerViewState = new Bundle();
            // The layout manager's saved state holds the scroll position; each pause overwrites
            // the previously saved Bundle.
            mListState = recyclerView.getLayoutManager().onSaveInstanceState();
            mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
        }catch (Exception e){ }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBundleRecyclerViewState != null) {
            // The restore is posted to the current thread's looper to run 100 ms after resume
            // rather than at once, and it reads the static Bundle saved by the last pause.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                        recyclerView.getLayoutManager().onRestoreInstanceState(mListState);

                    }catch (Exception e){}
                }
            }, 100);

        }
    }



}
