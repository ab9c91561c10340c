package com.android.poetryhub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' shared part, on a tall screen that shows several posts: each test starts with an empty database and the local account signed
 * in, does the host's part (Picasso's provider), and reads and writes through the app's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public abstract class AppTest {
    static final String UID = "localUser0001";
    /** The HomeScreen that page() started last. */
    static ActivityController<HomeScreen> home;

    @Before
    public void startApp() {
        FirebaseDatabase.getInstance().reset();
        FirebaseAuth.getInstance().signIn(UID, null, null, true);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.android.poetryhub.com.squareup.picasso");
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** HomeScreen, started and turned to a page; returns that page's view. */
    static View page(int position) {
        home = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen.viewPager.setCurrentItem(position);
        idle();
        return home.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** The activity the app started last. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Object read(String path) {
        final Object[] value = new Object[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        ref.removeEventListener(listener);
        return value[0];
    }

    /** Writes a post as PublishActivity does, plus its like count; returns its key. */
    static String post(String key, String authorid, String poetry, int likes) {
        write("userspoetries/" + key, new FirebaseRetrivalModel(null, poetry, "ann", authorid, "caption", "Life",
                0, 0, 0f, 0f, 0, key, "2026.01.01 AD at 10:00:00"));
        write("userspoetries/" + key + "/likes", likes);
        return key;
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A picture on the device, as the image picker hands it back. */
    static Uri picture() throws IOException {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
