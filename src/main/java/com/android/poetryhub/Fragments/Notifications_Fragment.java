/*
 * Shows the signed-in user's entries under "Notification/<uid>" in reverse key order, toggles a
 * "no notification" placeholder, and adds a banner ad to the view. onCreateView only inflates the
 * layout. onActivityCreated wires up the adapter, the ad and a live database listener, and
 * onDestroyView removes that listener. The adapter and the listener share arrayList, and each data
 * change rebuilds it from scratch.
 */
package com.android.poetryhub.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.android.poetryhub.Adapters.NotificationAdapter;
import com.android.poetryhub.Models.Notification;
import com.android.poetryhub.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Notifications_Fragment extends ListFragment {

    private ArrayList<Notification> arrayList;
    private NotificationAdapter adapter;
    private TextView textView;
    private DatabaseReference databaseReference;
    private ValueEventListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter uses this same list, so clear, add and Collections.reverse in the listener
        // all change what the list view shows.
        arrayList = new ArrayList<>();
        adapter = new NotificationAdapter(getContext(), R.layout.notification, arrayList);
        setListAdapter(adapter);
        textView = getView().findViewById(R.id.noNotification);
        textView.setVisibility(View.GONE);
        // The list was just created and is empty, so the placeholder is visible until the first
        // data arrives.
        if(adapter.isEmpty())
        {
            textView.setVisibility(View.VISIBLE);
        }

        LinearLayout linearLayout = getView().findViewById(R.id.notification_banner_linear);
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // The banner is added to notification_banner_linear, filling both its width and its
        // height.
        linearLayout.addView(adView,layoutParams);


        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // A user must be signed in; otherwise getCurrentUser returns null and getUid throws here.
        databaseReference = FirebaseDatabase.getInstance().getReference("Notification").
                child(currentUser.getUid());
        // The listener fires once with the current data and again on every change under this
        // user's node, until onDestroyView removes it.
        listener = databaseReference.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Clearing first means each snapshot rebuilds the whole list, so a repeated
                // callback never duplicates entries.
                adapter.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    // This tests the parent, which exists whenever it has children, so it holds on
                    // every pass. The placeholder is hidden once any child exists, and shown again
                    // below when none is left.
                    if(dataSnapshot.exists())
                    {
                        textView.setVisibility(View.GONE);
                        Notification notification = snapshot.getValue(Notification.class);
                        adapter.add(notification);
                    }
                }

                if (adapter.isEmpty()) textView.setVisibility(View.VISIBLE);

                // Children arrive in key order, so entries A, B and C are shown as C, B, A.
                Collections.reverse(arrayList);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /** The listener holds this view's list; onActivityCreated adds it again with the new view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        databaseReference.removeEventListener(listener);
    }

}
