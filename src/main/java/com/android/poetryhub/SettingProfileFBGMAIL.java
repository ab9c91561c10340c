/*
 * Completes a user's profile after sign-in. onCreate prefills the name and photo from the
 * FirebaseUser and keeps a list of taken usernames from a live listener on "users". The photo
 * button opens an image picker, asking for storage read permission through Dexter when needed, and
 * onActivityResult shows the picked image and sets isChanged. The next button validates name and
 * username, writes the profile under users/<uid> and the name index under UserNames, starts the
 * photo upload when isChanged is set, and opens HomeScreen. uploadImageToDatabase compresses the
 * picked image, uploads it to Firebase Storage and later overwrites the profile node with the
 * download URL.
 */
package com.android.poetryhub;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingProfileFBGMAIL extends AppCompatActivity {

    private CircleImageView profilephoto;
    private ProgressBar progressBar;
    private ImageView editImagebtn;
    private EditText name, username;
    private TextView nextbtn;
    /**
     * Set by onActivityResult and read again by uploadImageToDatabase; the upload runs only behind
     * isChanged, which is set only after a picked image decoded.
     */
    private Uri imagePath;
    private String uid;
    /**
     * Filled by the users listener and checked only with contains, so repeated or null entries do
     * not change the outcome.
     */
    private List<String> usernames;
    private DatabaseReference mRef;
    private ValueEventListener usersListener;
    private String downloadUrl;
    /**
     * Becomes true only after a picked image is decoded and shown; it gates the photo upload on
     * the next tap.
     */
    boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_profile_f_b_g_m_a_i_l);

        profilephoto = findViewById(R.id.profileicon);
        progressBar = findViewById(R.id.progressBar_profile);
        editImagebtn = findViewById(R.id.editImageTxt);
        nextbtn = findViewById(R.id.nextbtn_profile);
        name = findViewById(R.id.name_profile);
        username = findViewById(R.id.username_profile);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user == null) {
            throw new AssertionError();
        }
        uid = user.getUid();

        // A null display name leaves the field empty, so it stays editable; a non-empty one locks
        // it.
        name.setText(user.getDisplayName());
        if (!name.getText().toString().equals("")) name.setEnabled(false);
        Picasso.get().load(user.getPhotoUrl()).into(profilephoto);
        // The check runs right after Picasso's load call returns, disabling both photo controls
        // only if the view already holds a drawable at that moment.
        if (profilephoto.getDrawable() != null) {
            profilephoto.setEnabled(false);
            editImagebtn.setEnabled(false);
        }

        Context context = getApplicationContext();
        FirebaseApp.initializeApp(Objects.requireNonNull(context));
        usernames = new ArrayList<>();
        mRef = FirebaseDatabase.getInstance().getReference();
        // Each callback walks every child of users and appends its username to the list; nothing
        // is ever removed from it.
        usersListener = mRef.child("users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        // A child without a username node adds null, which no typed text can
                        // match.
                        String data = (String) ds.child("username").getValue();
                        usernames.add(data);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        editImagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is already granted the picker opens at once; otherwise
                // Dexter asks first and its granted callback opens the same picker. Request code 1
                // ties the result to onActivityResult.
                if (ContextCompat.checkSelfPermission(SettingProfileFBGMAIL.this, READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);

                    // The picker is started only on API 22 or higher; on older versions the tap
                    // does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        startActivityForResult(Intent.createChooser(i, "Select Your Profile Image"), 1);
                    }
                } else {
                    Dexter.withActivity(SettingProfileFBGMAIL.this)
                            .withPermission(READ_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    Intent i = new Intent();
                                    i.setType("image/*");
                                    i.setAction(Intent.ACTION_GET_CONTENT);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        startActivityForResult(Intent.createChooser(i, "Select Your Profile Image"), 1);
                                    }
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                                    // Continues to the system permission dialog without showing
                                    // any rationale first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; otherwise only the missing-field toast is shown.
                if (!name.getText().toString().equals("") && !username.getText().toString().equals("")) {
                    // Usernames are stored lowercased, so the typed text is lowercased to match.
                    if (usernames.contains(username.getText().toString().toLowerCase())) {
                        Toast.makeText(SettingProfileFBGMAIL.this, "Username Already exists, please create another one", Toast.LENGTH_SHORT).show();
                    } else if (username.getText().toString().matches(".*[.#$\\[\\]/].*")) {
                        // The username is a key under "UserNames", and keys can't hold these.
                        Toast.makeText(SettingProfileFBGMAIL.this, "Username can't have . # $ [ ] or /", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each of these writes is a separate setValue call whose result is not
                        // awaited, so the screen moves on before they finish.
                        FirebaseDatabase.getInstance().getReference("users").child(uid).child("uid").setValue(uid);
                        FirebaseDatabase.getInstance().getReference("users").child(uid).child("name").setValue(name.getText().toString());
                        FirebaseDatabase.getInstance().getReference("users").child(uid).child("username").setValue(username.getText().toString().toLowerCase());
                        // Writing null removes the profile node when the account has no photo URL.
                        FirebaseDatabase.getInstance().getReference("users").child(uid).child("profile").setValue(user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString());
                        // The lowercased username becomes a key under UserNames holding the
                        // owner's uid, giving a lookup from name to account.
                        FirebaseDatabase.getInstance().getReference("UserNames").child(username.getText().toString().toLowerCase()).child("uid").setValue(FirebaseAuth.getInstance().getCurrentUser().getUid());

                        // The upload runs only when the picker changed the photo. Otherwise the
                        // account photo URL written just above stays, or "no image" without one.
                        if (isChanged) {
                            uploadImageToDatabase();
                        } else if (user.getPhotoUrl() == null) {
                            FirebaseDatabase.getInstance().getReference("users").child(uid).child("profile").setValue("no image");
                        }
                        startActivity(new Intent(SettingProfileFBGMAIL.this, HomeScreen.class));
                        // finish() takes this screen off the back stack, so Back from HomeScreen
                        // does not return to it.
                        finish();
                    }
                } else {
                    Toast.makeText(SettingProfileFBGMAIL.this, "Your name or username missing !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the same listener onCreate added, so the usernames list stops growing after the
        // screen is gone.
        mRef.child("users").removeEventListener(usersListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the picker request; a cancelled pick or missing data leaves imagePath and
        // isChanged as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            imagePath = data.getData();

            try {
                // If decoding fails the stack trace is printed and isChanged is not set, so no
                // upload is attempted.
                Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
                profilephoto.setImageBitmap(b);
                isChanged = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes imagePath again, shrinks it to JPEG bytes, uploads them to users/<uid>/profile in
     * Firebase Storage, and on success fetches the download URL and writes it over the database
     * profile node set by the next button.
     */
    public void uploadImageToDatabase() {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first pass uses quality 100; the loop below runs only while that result is
            // larger than the limit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 90;

            // Lower the JPEG quality step by step until the image is at most 50 KB
            while (baos.toByteArray().length / 1024 > 50) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                // After the pass at quality 10 the loop stops even if the bytes are still above
                // the limit, so the uploaded image can be larger than 50 KB.
                if (quality == 10) {
                    break;
                }
                quality -= 10;
            }

            byte[] data = baos.toByteArray();


            // The Storage path is fixed per user, so a new upload replaces the previous profile
            // object.
            StorageReference uploader = FirebaseStorage.getInstance().getReference().child("users").child(uid).child("profile");
            uploader.putBytes(data).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                    // The bar is shown when the upload task completes and hidden again once the
                    // download URL arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    if (task.isSuccessful()) {
                        uploader.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                progressBar.setVisibility(View.INVISIBLE);
                                downloadUrl = uri.toString();
                                Log.d("jdoe", downloadUrl);

                                // Replaces the photo URL or null written in onClick with the
                                // uploaded image's URL.
                                FirebaseDatabase.getInstance().getReference("users").child(uid).child("profile").setValue(downloadUrl);
                            }
                        });
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
