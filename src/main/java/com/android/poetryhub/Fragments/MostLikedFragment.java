/*
 * Builds a reversed vertical list bound to a Firebase query and, for each row, reads that post's
 * "likedby" value once to choose a heart image. onCreateView prepares the list and the
 * "userspoetries" reference before it calls LoadData, which needs mRef to be set because it builds
 * the adapter's query from it. onPause writes the layout manager's scroll state into a static
 * bundle, so the state outlives this fragment instance. onResume puts that state back after a
 * short delay.
 */
package com.android.poetryhub.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.MasterSharedPrefs;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.android.poetryhub.viewholders.ViewHolder2;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the 25 most liked posts from "userspoetries" ordered by their "likes" child, marks the
 * heart of posts the current user liked, and keeps the list's scroll position across pause and
 * resume.
 */
public class MostLikedFragment extends Fragment {
    private String myquery = " ";
    /**
     * Each row's like callback overwrites this value, so it holds only the value read most
     * recently.
     */
    private String likedby = " ";
    private View view;

    private FirebaseDatabase mFirebaseDatabase;

    private DatabaseReference mRef;
    private DatabaseReference likedbyRef;

    private AlertDialog alertDialog;

    private RecyclerView recyclerView;
    /**
     * Static, so one saved state is shared by every instance of this fragment; it stays null until
     * the first onPause, which means onResume restores nothing before then.
     */
    private static Bundle mBundleRecyclerViewState;
    private Parcelable mListState = null;
    private final String KEY_RECYCLER_STATE = "recycler_state";

    private FirebaseRecyclerAdapter<FirebaseRetrivalModel, ViewHolder2> firebaseRecyclerAdapter;

        @SuppressLint("SetTextI18n")
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_search_api_fragment, container, false);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        recyclerView = view.findViewById(R.id.recyclerview);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogview = getLayoutInflater().inflate(R.layout.dialogview,null);
        builder.setView(dialogview);
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //This will show the data into the recyclerview reversed
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reverse layout and stack-from-end, adapter position 0 sits at the bottom. The query
        // returns likes in ascending order, so counts 3, 7 and 12 show with 12 at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        //RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        FirebaseApp.initializeApp(getContext());
        mFirebaseDatabase = FirebaseDatabase.getInstance();
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setAdapter(firebaseRecyclerAdapter);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // With no pooled holders for view type 0, which is the adapter's default type, rows
            // that scroll out beyond the 20 cached views are dropped rather than reused for other
            // posts.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);
            // LoadData builds its query from this reference, so it must be assigned before
            // LoadData runs.
            mRef = mFirebaseDatabase.getReference("userspoetries");


        LoadData();
        return view;
    }


    //Binds the poetries ordered by likes to the recyclerview
    private void LoadData() {
        // limitToLast takes the 25 entries with the largest "likes" values, in ascending order.
        Query query = mRef.orderByChild("likes").limitToLast(25);
        // With the fragment as lifecycle owner, the adapter starts and stops listening on its own,
        // so startListening/stopListening are not called here. The adapter of an earlier view
        // stops observing the fragment.
        if (firebaseRecyclerAdapter != null) getLifecycle().removeObserver(firebaseRecyclerAdapter);
        // The options tie the adapter to the fragment's lifecycle and map each child of the query
        // onto FirebaseRetrivalModel.
        FirebaseRecyclerOptions<FirebaseRetrivalModel> options = new FirebaseRecyclerOptions.Builder<FirebaseRetrivalModel>().setQuery(query,FirebaseRetrivalModel.class).setLifecycleOwner(this).build();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<FirebaseRetrivalModel, ViewHolder2>(options) {
            @Override
            public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userspostslayout, parent, false);

                return new ViewHolder2(view);
            }

            // Fills the row from the model, then reads the "likedby" child of the row's own
            // database key once to decide which heart to show.
            @SuppressLint("SetTextI18n")
            @Override
            protected void onBindViewHolder(ViewHolder2 holder, @SuppressLint("RecyclerView") final int position,FirebaseRetrivalModel model)
            {
                ////////////////////////////////////////////////////////Set the Data//////////////////////////////////////////////////////////////////////////////////////////////
                holder.setDetails(getContext(),model.getImage(), model.getPoetry(), model.getAuthor(), model.getAuthorid(),
                        model.getCaption(), model.getCategory(), model.getTextSize(), model.getTextColour(), model.getDistanceX(),
                        model.getDistanceY(), model.getFontStyle(), model.getPushid(), model.getDate());

                //////////////////////////////////////////////////////////// LIKE BUTTON /////////////////////////////////////////////////////////////////////////////////
                //First Get The Key for current title
                final String refkey = this.getRef(position).getKey();

                //Get the like status state for current  user like by it's keyname
                likedbyRef = mRef.child(refkey).child("likedby");

                //Get the like person name for match the initialized username by like; read once, as
                //every change to the post binds the row again
                likedbyRef.addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                    {
                        //Get current logged in  username
                        likedby = dataSnapshot.getValue(String.class);
                        // The read finishes asynchronously, so the fragment may already be
                        // detached by then; without this check, getContext() below would return
                        // null.
                        if (getContext() == null) return;
                        SharedPreferences spfs = getContext().getSharedPreferences("USERNAME", Context.MODE_PRIVATE);
                        // With no stored username, the name falls back to "user" plus the first
                        // six characters of the post key, for example key "abcdef123" gives
                        // "userabcdef". A key shorter than six characters makes substring throw.
                        String name = spfs.getString("username", "user"+refkey.substring(0,6));
                        //Get name that is matched with like by name

                        if((likedby!=null) && (likedby.contains(name)) && (MasterSharedPrefs.read(refkey,false)))
                        {
                            // The match uses contains, so it is a substring test on the whole
                            // likedby text. The liked heart is shown only when the name appears
                            // there and the local flag stored under this post key is true.
                            holder.itemView.findViewById(R.id.likebackground).setBackgroundDrawable(getResources().getDrawable(R.drawable.heartliked));

                        }else if ((likedby!=null) && (likedby.contains(name)) && (!MasterSharedPrefs.read(refkey,false)))
                        {
                            // The name appears in likedby but the local flag is false, so the
                            // normal heart is shown. When likedby is null or does not contain the
                            // name, the row's background is left unchanged.
                            holder.itemView.findViewById(R.id.likebackground).setBackgroundDrawable(getResources().getDrawable(R.drawable.heartnormal));

                        }
                    }

                    // A cancelled read is ignored, and the heart stays as it was.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }
        };
        // Attaching the new adapter replaces the one set during onCreateView.
        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If saving fails, the exception is swallowed and the previously saved bundle is replaced
        // by an empty one.
        try {
            mBundleRecyclerViewState = new Bundle();
            assert recyclerView.getLayoutManager() != null;
            mListState = recyclerView.getLayoutManager().onSaveInstanceState();
            mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, mListState);
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restore is posted to run 100 ms later on this thread's looper instead of running at
        // once. It applies to whatever rows are loaded by then, and any failure is swallowed.
        if(mBundleRecyclerViewState!=null){
            final Handler resumeHandler = new Handler();
            resumeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Restore state
                    try {
                        mListState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                        assert recyclerView.getLayoutManager() != null;
                        recyclerView.getLayoutManager().onRestoreInstanceState(mListState);
                    }catch (Exception e){}
                }
            }, 100);
        }
    }



}
