/*
 * Receives a finished quote design through intent extras, lets the user add a caption and pick a
 * category, and writes the whole post as one record under "userspoetries" in the Firebase Realtime
 * Database. onCreate copies the extras into fields, starts an interstitial ad load that shows the
 * ad the moment it loads, and attaches a listener that keeps the username field current. The post
 * button hands that username to UploadDataToFirebase, which builds the record with a push key and
 * a timestamp and returns to HomeScreen on success. SelectCategoryMethod fills the category label
 * from a bottom dialog, and onDestroy detaches the username listener.
 */
package com.android.poetryhub;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishActivity extends AppCompatActivity {
    /**
     * username starts as "" and holds the latest value read from users/<uid>/username. A post
     * made before the first read arrives carries the empty string.
     */
    private String quote,imageUrl,username = "";
    private EditText caption;
    private ImageButton selectCategory;
    private TextView selectedCategory;
    /**
     * Text styling values taken from the intent extras and stored unchanged in the post record.
     */
    int size, colour, fontStyle;
    float distanceX, distanceY;
    private CardView postBtn;
    private FirebaseUser user;
    /**
     * Kept in fields so onDestroy can remove exactly the listener that onCreate attached.
     */
    private DatabaseReference usernameRef;
    private ValueEventListener usernameListener;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        selectedCategory = findViewById(R.id.selected_category);
        selectCategory = findViewById(R.id.select_category);
        selectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCategoryMethod();
            }
        });

        caption = findViewById(R.id.caption_text);
        //get data from intent
        intent = getIntent();
        // Absent string extras come back as null and are passed as null into the record.
        quote = intent.getStringExtra("quote_text");
        imageUrl = intent.getStringExtra("imageUrl");
        // Missing integer extras default to 0; distanceX defaults to 1f and distanceY to 0f.
        size = intent.getIntExtra("textSize", 0);
        colour = intent.getIntExtra("textColour", 0);
        distanceX= intent.getFloatExtra("distanceX", 1f);
        distanceY = intent.getFloatExtra("distanceY", 0f);
        fontStyle = intent.getIntExtra("fontStyle", 0);

        // Set up an InterstitialAd object
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The ad is requested only after the SDK reports initialization and is shown
                // straight from onAdLoaded, so it appears over this screen whenever loading
                // finishes; no failure callback is overridden, so a failed load shows nothing.
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(PublishActivity.this,"ca-app-pub-3940256099942544/1033173712", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                interstitialAd.show(PublishActivity.this);
                            }
                        });
            }
        });


        //Upload data to database
        postBtn = findViewById(R.id.post_button);
        // The screen needs a signed-in user; without one onCreate stops here, before the post
        // button gets its listener.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new AssertionError();
        }
        String userid = user.getUid();
        // Points at users/<uid>/username, the same node the profile screen writes in lowercase.
        usernameRef = FirebaseDatabase.getInstance().getReference("users").child(userid).child("username");

        // This listener stays attached until the screen is destroyed, so a later change to the
        // username also updates this field before the next post.
        usernameListener = usernameRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing username node leaves username at its previous value.
                if (snapshot.exists()){
                    username = (String) snapshot.getValue();
                }
            }

            // A read error is ignored and username keeps whatever value it already had.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is taken as it stands at tap time. The button is disabled after the
                // write starts so a second tap cannot push a second record. A failed write enables
                // it again.
                UploadDataToFirebase(username);
                postBtn.setClickable(false);
                postBtn.setEnabled(false);
            }
        });

    }

    /**
     * Builds one FirebaseRetrivalModel from the intent fields, the caption text, the category
     * label text, the given username and the current uid, then writes it at
     * userspoetries/<pushid>; the same generated key is both the child name and a field inside the
     * record.
     */
    private void UploadDataToFirebase(String username) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        String caption_text = caption.getText().toString();

        Date date = new Date();
        // The text is the date as year.month.day digits, then the era such as AD, then "at" and
        // the 24-hour time, using the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss");
        String strDate = formatter.format(date);

        // push() generates a new unique key on the device without a network round trip, so it is
        // available before the write.
        String pushid = db.child("userspoetries").push().getKey();

        // The category is whatever text the label holds at tap time, so a user who never opens the
        // dialog posts with the label's initial text.
        FirebaseRetrivalModel postDataModel = new FirebaseRetrivalModel(imageUrl,quote,username,user.getUid(),
                caption_text,selectedCategory.getText().toString(),size,colour,distanceX,distanceY,fontStyle,pushid,strDate);

        // The success listener runs once the database accepts the write.
        db.child("userspoetries").child(pushid).setValue(postDataModel).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Toast.makeText(PublishActivity.this, "Uploaded Successfully.", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(PublishActivity.this, HomeScreen.class);
                // With CLEAR_TOP an existing HomeScreen in the task is brought forward and the
                // activities above it, including this one, are finished; the zero transition turns
                // off the animation.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Shows the exception message to the user and enables the button again so the post
                // can be retried.
                Toast.makeText(PublishActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                postBtn.setClickable(true);
                postBtn.setEnabled(true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the listener would keep firing and writing into the field of a
        // destroyed activity.
        usernameRef.removeEventListener(usernameListener);
    }

    /**
     * Has the public void (View) signature that an XML onClick attribute needs; it just finishes,
     * returning to the screen that started this one.
     */
    public void GoOnPreviousActivityToDesignActivity(View view) {
        finish();
    }

    /**
     * Inflates dialog_categories and wires each of the eight category TextViews to copy its own
     * text into selectedCategory and close the dialog; a touch outside closes it and leaves the
     * label unchanged.
     */
    private void SelectCategoryMethod() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_categories, null);

        TextView Friendship_category = view.findViewById(R.id.Friendship_category);
        TextView Story_category = view.findViewById(R.id.Story_category);
        TextView Poetry_category = view.findViewById(R.id.Poetry_category);
        TextView Philosophy_category = view.findViewById(R.id.Philosophy_category);
        TextView Meme_category = view.findViewById(R.id.Meme_category);
        TextView Inspiration_category = view.findViewById(R.id.Inspiration_category);
        TextView Love_category = view.findViewById(R.id.Love_category);
        TextView Life_category = view.findViewById(R.id.Life_category);

        alert.setView(view);
        AlertDialog alertDialog = alert.create();
        // Window features have to be requested before the dialog is shown, so this runs right
        // after create().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting the gravity on the window attributes before show() makes the dialog appear at
        // the bottom of the screen.
        alertDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        alertDialog.setCanceledOnTouchOutside(true);

        Friendship_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Friendship_category.getText());
                alertDialog.dismiss();
            }
        });

        Story_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Story_category.getText());
                alertDialog.dismiss();
            }
        });

        Poetry_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Poetry_category.getText());
                alertDialog.dismiss();
            }
        });

        Philosophy_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Philosophy_category.getText());
                alertDialog.dismiss();
            }
        });

        Meme_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Meme_category.getText());
                alertDialog.dismiss();
            }
        });

        Inspiration_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Inspiration_category.getText());
                alertDialog.dismiss();
            }
        });

        Love_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Love_category.getText());
                alertDialog.dismiss();
            }
        });

        Life_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategory.setText(Life_category.getText());
                alertDialog.dismiss();
            }
        });

        // Shown only after all eight click listeners are set, so no tap can reach an unwired item.
        alertDialog.show();

    }
}
