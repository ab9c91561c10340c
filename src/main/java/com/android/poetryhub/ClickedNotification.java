/*
 * Opens the post a notification points to. The post key arrives as the "postid" extra, and a value
 * listener on that node of userspoetries draws the post into the included clicked_post view
 * through a single ViewHolder3. Because the listener stays attached, later edits to the post
 * redraw the same view.
 */
package com.android.poetryhub;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.viewholders.ViewHolder3;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the post that a tapped notification is about, read from "userspoetries/<postid>".
 */
public class ClickedNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clicked_notification);

        // One holder wraps the included post layout and is reused by every callback.
        final ViewHolder3 post = new ViewHolder3(findViewById(R.id.clicked_post));
        FirebaseDatabase.getInstance().getReference("userspoetries").child(getIntent().getStringExtra("postid"))
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing post leaves the view as the layout defines it.
                        if (snapshot.exists()) {
                            FirebaseRetrivalModel model = snapshot.getValue(FirebaseRetrivalModel.class);
                            // This is ViewHolder3's shorter overload, which takes neither authorid
                            // nor date.
                            post.setDetails(ClickedNotification.this, model.getImage(), model.getPoetry(), model.getAuthor(),
                                    model.getCaption(), model.getCategory(), model.getTextSize(), model.getTextColour(),
                                    model.getDistanceX(), model.getDistanceY(), model.getFontStyle(), model.getPushid());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
