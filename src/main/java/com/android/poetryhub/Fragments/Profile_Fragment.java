/*
 * Fills a three-column grid with the signed-in user's posts. A query on userspoetries filtered to
 * authorid equal to the current uid feeds a value listener, which replaces the whole contents of
 * the list shared with PostAdapterForProfile and then refreshes the adapter. The query and
 * listener are kept in fields so onDestroyView can detach the same listener that onCreateView
 * attached; each new view attaches a new one with a new list.
 */
package com.android.poetryhub.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Adapters.PostAdapterForProfile;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The profile page: the signed-in user's posts in a grid.
 */
public class Profile_Fragment extends Fragment {
    private ArrayList<FirebaseRetrivalModel> posts;
    private PostAdapterForProfile adapter;
    /**
     * Kept so the listener is removed from the same query it was added to.
     */
    private Query query;
    private ValueEventListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_posts_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        posts = new ArrayList<>();
        adapter = new PostAdapterForProfile(posts, getContext(), getActivity());
        recyclerView.setAdapter(adapter);

        query = FirebaseDatabase.getInstance().getReference("userspoetries").orderByChild("authorid")
                .equalTo(FirebaseAuth.getInstance().getUid());
        // addValueEventListener returns the listener it was given, and that object is what gets
        // stored for removal.
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each callback carries the full current result, not a change, so clearing first
                // keeps posts from piling up as duplicates on every update; a user with no posts
                // ends with an empty list.
                posts.clear();
                for (DataSnapshot post : snapshot.getChildren()) {
                    posts.add(post.getValue(FirebaseRetrivalModel.class));
                }
                // The adapter holds this same list object, so it only needs to be told that the
                // contents changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return view;
    }

    /** The listener holds this view's list; onCreateView adds it again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        query.removeEventListener(listener);
    }
}
