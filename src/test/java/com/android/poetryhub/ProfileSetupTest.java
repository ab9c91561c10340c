/*
 * Checks the profile set-up screen that follows sign-in. It refuses a missing username, one
 * already taken in any letter case, and one with characters that database keys forbid. On success
 * it writes the user record and a UserNames entry holding the uid, then starts HomeScreen. The
 * stored photo is the account's photo, a picked and uploaded file, or the text no image.
 */
package com.android.poetryhub;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class ProfileSetupTest extends AppTest {

    @Test
    public void refusesMissingAndTakenUsernamesThenWritesTheUser() {
        // Another uid already owns poet.
        write("users/other/username", "poet");
        SettingProfileFBGMAIL activity = Robolectric.buildActivity(SettingProfileFBGMAIL.class).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.name_profile)).setText("Ann");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        assertEquals("Your name or username missing !", ShadowToast.getTextOfLatestToast());

        EditText username = activity.findViewById(R.id.username_profile);
        // "Poet" is refused against the stored "poet", so the taken check ignores case.
        username.setText("Poet");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        assertEquals("Username Already exists, please create another one", ShadowToast.getTextOfLatestToast());
        username.setText("new.poet");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        // The Firebase Realtime Database forbids . # $ [ ] and / in keys, and the username becomes
        // a key under UserNames.
        assertEquals("Username can't have . # $ [ ] or /", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts wrote anything.
        assertNull(read("users/" + UID));

        username.setText("NewPoet");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        idle();
        // The username is stored lower-cased, and with no photo on the account and none picked,
        // profile holds no image.
        assertEquals(Map.of("uid", UID, "name", "Ann", "username", "newpoet", "profile", "no image"), read("users/" + UID));
        assertEquals(UID, read("UserNames/newpoet/uid"));
        assertEquals(HomeScreen.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void keepsTheAccountPhoto() throws Exception {
        Uri photo = picture();
        FirebaseAuth.getInstance().signIn(UID, "Ann", photo, true);
        SettingProfileFBGMAIL activity = Robolectric.buildActivity(SettingProfileFBGMAIL.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_profile)).setText("ann");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        idle();
        assertEquals(photo.toString(), read("users/" + UID + "/profile"));
    }

    @Test
    public void uploadsAPickedPhotoAndStoresItsUrl() throws Exception {
        // The permission is granted up front so that tapping the image opens the picker at once
        // rather than asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        SettingProfileFBGMAIL activity = Robolectric.buildActivity(SettingProfileFBGMAIL.class).setup().get();
        activity.findViewById(R.id.editImageTxt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started with request code 1.
        assertEquals(1, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));

        ((EditText) activity.findViewById(R.id.name_profile)).setText("Ann");
        ((EditText) activity.findViewById(R.id.username_profile)).setText("ann");
        activity.findViewById(R.id.nextbtn_profile).performClick();
        idle();
        String url = (String) read("users/" + UID + "/profile");
        // The stored URL must be a file: URL naming a file that exists, so the picked photo was
        // really copied by the upload.
        assertTrue(url, url.startsWith("file:") && new File(Uri.parse(url).getPath()).isFile());
    }
}
