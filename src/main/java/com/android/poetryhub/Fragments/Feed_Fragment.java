/*
 * Builds a feed of posts by the current user and the users they follow, and offers a dialog for
 * sending a suggestion. onCreateView sets up a reversed list backed by retrivalArrayList through
 * FollowesPostAdapter, then calls checkFollowing. That method listens to the user's following
 * node, and each change rebuilds followingList and calls getFollowedUsersPost.
 * getFollowedUsersPost listens to all posts and refills the shared list with those whose author is
 * in followingList. Both listeners stay attached until onDestroyView, and tapping container2 moves
 * the HomeScreen pager to its page at index 2.
 */
package com.android.poetryhub.Fragments;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Adapters.FollowesPostAdapter;
import com.android.poetryhub.HomeScreen;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Feed_Fragment extends Fragment {
    private FirebaseUser firebaseUser;
    private View view;
    private ProgressBar loader;
    /**
     * reference is the posts node listened to by getFollowedUsersPost, and followingRef is the
     * follow node listened to by checkFollowing; onDestroyView detaches both.
     */
    private DatabaseReference mRef, reference, followingRef;
    private ValueEventListener followListener, postsListener;
    private FollowesPostAdapter followesPostAdapter;
    /**
     * Author ids whose posts are shown, with the user's own id first; it is rebuilt on every
     * change of the following node.
     */
    private ArrayList<String> followingList;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private ArrayList<FirebaseRetrivalModel> retrivalArrayList;
    private RecyclerView recyclerView;
    private FirebaseDatabase mFirebaseDatabase;
    private CardView container2;
    private TextView empty_recycler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.home_bg));

        view = inflater.inflate(R.layout.fragment_feed, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        container2 = view.findViewById(R.id.container2);
        container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the pager held in the static HomeScreen.viewPager to the page at index
                // 2, the third page.
                HomeScreen.viewPager.setCurrentItem(2);
            }
        });

        view.findViewById(R.id.send_suggestion_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUsersSuggestions();
            }
        });

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        loader = view.findViewById(R.id.loader_feed_fragment);


        // Together with stackFromEnd, the list's last element is drawn at the top and the list
        // opens scrolled to it, so posts appear in reverse of snapshot order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);


        FirebaseDatabase.getInstance().getReference().keepSynced(true);
        mRef = mFirebaseDatabase.getReference("userspoetries");
        // checkFollowing calls getUid on this user at once, so a user must be signed in when the
        // view is created.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        empty_recycler = view.findViewById(R.id.empty_post_recycler_feeds);
        retrivalArrayList = new ArrayList<>();
        followesPostAdapter = new FollowesPostAdapter(getContext(), retrivalArrayList);
        recyclerView.setAdapter(followesPostAdapter);


        followingList = new ArrayList<>();
        reference = FirebaseDatabase.getInstance().getReference().child("userspoetries");
        // Must run after followingList, retrivalArrayList and the adapter exist, because the
        // listener callbacks use all three.
        checkFollowing();


        return view;
    }

    private void checkFollowing() {
        // Reads Follow/<uid>/following; only the child keys are used, as the ids of followed
        // users.
        followingRef = FirebaseDatabase.getInstance().getReference().child("Follow").child(firebaseUser.getUid()).child("following");
        followListener = followingRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                followingList.clear();
                // The user's own id is added first so their own posts appear alongside those of
                // the users they follow.
                followingList.add(firebaseUser.getUid());
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    followingList.add(snapshot.getKey());
                }
                // Runs on every change of the follow list, so the posts query is rebuilt with the
                // new ids each time.
                getFollowedUsersPost();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getFollowedUsersPost() {
        loader.setVisibility(View.VISIBLE);
        // A persistent listener: it fires on every change anywhere under "userspoetries",
        // downloads the whole node, and filters by author on the device. It replaces the one
        // added for the previous follow list.
        if (postsListener != null) reference.removeEventListener(postsListener);
        postsListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                retrivalArrayList.clear();
                // exists() is false only when "userspoetries" has no children at all. If posts
                // exist but none match, the empty-state view is shown instead of the list.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Maps each post snapshot onto the model class through Firebase's bean
                        // mapping.
                        FirebaseRetrivalModel retrivalModel = snapshot.getValue(FirebaseRetrivalModel.class);

                        // Every post is compared with every id: 500 posts and 20 ids make 10,000
                        // equals calls on each change of the posts node.
                        for (String id : followingList) {
                            if (retrivalModel.getAuthorid().equals(id)) {
                                retrivalArrayList.add(retrivalModel);
                            }
                        }
                    }
                    // The adapter is notified after the whole list has been refilled, so it
                    // redraws once per snapshot.
                    followesPostAdapter.notifyDataSetChanged();
                    loader.setVisibility(View.GONE);
                    empty_recycler.setVisibility(retrivalArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(retrivalArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    empty_recycler.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The spinner is hidden on failure too, so it does not keep spinning after a
                // cancelled listen.
                loader.setVisibility(View.GONE);
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The listeners hold this view's list and adapter; onCreateView adds them again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // followingRef and followListener are set in checkFollowing, which onCreateView always
        // calls, so both exist when the view is destroyed.
        followingRef.removeEventListener(followListener);
        if (postsListener != null) reference.removeEventListener(postsListener);
    }

    private void getUsersSuggestions() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.suggestions_dialog, null);
        alert.setView(mView);
        final AlertDialog alertDialog = alert.create();
        // Touches outside the dialog do not close it; the two buttons below dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        final EditText suggestion_text = mView.findViewById(R.id.suggestions_text);
        AppCompatButton sendBtn = mView.findViewById(R.id.send_suggestion);
        AppCompatButton cancelBtn = mView.findViewById(R.id.cancel_suggestion);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The length check uses the untrimmed text, while the stored value is trimmed:
                // "ab" is rejected and "abc" passes.
                if (suggestion_text.getText().toString().length() < 3) {
                    Toast.makeText(getContext(), "It's too short", Toast.LENGTH_SHORT).show();
                } else {

                    // push() creates a new unique child under Suggestions/<uid>, so each
                    // submission is kept as a separate entry; the write is not awaited, so the
                    // dialog closes and the thanks appears whatever the result.
                    FirebaseDatabase.getInstance().getReference().child("Suggestions")
                            .child(firebaseUser.getUid()).push().child("suggestion")
                            .setValue(suggestion_text.getText().toString().trim());


                    alertDialog.dismiss();
                    Toast.makeText(getContext(), "Thanks For Your Suggestion", Toast.LENGTH_SHORT).show();

                }


            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
