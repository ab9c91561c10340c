/*
 * Walks a post from writing to publishing. The write page checks length and e-mail verification
 * before starting DesignPost with the text. DesignPost gathers image, size, colour, font and drag
 * offset into extras for PublishActivity, which adds a category and caption, writes one database
 * record and returns to HomeScreen. Each stage is driven by its own test with a hand-built intent,
 * so renaming an extra or changing its type on one side has to be matched on the other.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PostingTest extends AppTest {

    @Test
    public void writingCountsCharactersAndChecksBeforeDesign() {
        // The text typed below is long enough to pass later, so the refusal that follows comes
        // from the unverified e-mail.
        FirebaseAuth.getInstance().signIn("newUser", "Bo", null, false);
        View write = page(2);
        ((EditText) write.findViewById(R.id.quote_add_poem)).setText("Roses are red");
        // 1187 is 1200 less the 13 characters of "Roses are red".
        assertEquals("1187", ((TextView) write.findViewById(R.id.word_count)).getText().toString());
        write.findViewById(R.id.front_arrow_toolbar).performClick();
        assertEquals("Verify Your Email in Profile Section", ShadowToast.getTextOfLatestToast());

        FirebaseAuth.getInstance().signIn(UID, null, null, true);
        // The page is opened again after the new sign-in so that it reads the verified account.
        write = page(2);
        EditText quote = write.findViewById(R.id.quote_add_poem);
        quote.setText("abc");
        write.findViewById(R.id.front_arrow_toolbar).performClick();
        assertEquals("Text is too short", ShadowToast.getTextOfLatestToast());
        quote.setText("Roses are red");
        write.findViewById(R.id.front_arrow_toolbar).performClick();
        Intent design = started();
        assertEquals(DesignPost.class.getName(), design.getComponent().getClassName());
        assertEquals("Roses are red", design.getStringExtra("quote"));
    }

    @Test
    public void designHandsTheChosenLookOnToPublish() throws Exception {
        DesignPost design = Robolectric.buildActivity(DesignPost.class, new Intent().putExtra("quote", "Roses")).setup().get();
        design.findViewById(R.id.design_pick_image).performClick();
        // The image button opens a picker for a result, and answering it with picture()'s URI
        // plays the user's choice.
        ShadowActivity.IntentForResult pick = shadowOf(design).getNextStartedActivityForResult();
        shadowOf(design).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        idle();
        ((SeekBar) design.findViewById(R.id.design_text_size)).setProgress(20);
        // Two taps on the colour button end on yellow, and three on the font button end on font
        // code 3, as the extras below check.
        design.findViewById(R.id.design_colour).performClick();
        design.findViewById(R.id.design_colour).performClick();
        for (int i = 0; i < 3; i++) {
            design.findViewById(R.id.design_font).performClick();
        }
        View quote = design.findViewById(R.id.design_quote);
        float x = quote.getX(), y = quote.getY();
        // Dragging from (10, 10) to (50, 70) moves the text by 40 and 60, which are added to its
        // starting position in distanceX and distanceY.
        quote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        quote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 70, 0));

        design.findViewById(R.id.design_next).performClick();
        Intent publish = started();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("Roses", publish.getStringExtra("quote_text"));
        assertTrue(publish.getStringExtra("imageUrl").startsWith("file:"));
        assertEquals(30, publish.getIntExtra("textSize", 0));
        assertEquals(Color.YELLOW, publish.getIntExtra("textColour", 0));
        assertEquals(3, publish.getIntExtra("fontStyle", 0));
        assertEquals(x + 40, publish.getFloatExtra("distanceX", 0), 0.01);
        assertEquals(y + 60, publish.getFloatExtra("distanceY", 0), 0.01);
    }

    @Test
    public void publishWritesOneRecordThenGoesHome() {
        write("users/" + UID + "/username", "ann");
        // The extras use the names and types that DesignPost sends.
        Intent design = new Intent().putExtra("quote_text", "Roses").putExtra("imageUrl", "file:/bg.jpg")
                .putExtra("textSize", 30).putExtra("textColour", Color.YELLOW).putExtra("distanceX", 40f)
                .putExtra("distanceY", 60.5f).putExtra("fontStyle", 3);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, design).setup().get();
        idle();
        publish.findViewById(R.id.select_category).performClick();
        // The category picker is a dialog, and its Love entry sets the category stored below.
        ShadowDialog.getLatestDialog().findViewById(R.id.Love_category).performClick();
        ((EditText) publish.findViewById(R.id.caption_text)).setText("For you");
        publish.findViewById(R.id.post_button).performClick();
        idle();

        Map<?, ?> posts = (Map<?, ?>) read("userspoetries");
        assertEquals(1, posts.size());
        Map<?, ?> post = (Map<?, ?>) posts.values().iterator().next();
        // Whole numbers come back from the database as Long and 60.5 as Double, so 40f is read as
        // 40L. pushid must equal the record's own key, and date is copied from the record because
        // its value depends on when the test runs.
        assertEquals(Map.ofEntries(Map.entry("image", "file:/bg.jpg"), Map.entry("poetry", "Roses"),
                Map.entry("author", "ann"), Map.entry("authorid", UID), Map.entry("caption", "For you"),
                Map.entry("category", "Love"), Map.entry("textSize", 30L), Map.entry("textColour", (long) Color.YELLOW),
                Map.entry("distanceX", 40L), Map.entry("distanceY", 60.5), Map.entry("fontStyle", 3L),
                Map.entry("pushid", posts.keySet().iterator().next()), Map.entry("date", post.get("date"))), post);
        assertEquals("Uploaded Successfully.", ShadowToast.getTextOfLatestToast());
        // After the upload the app starts HomeScreen.
        assertEquals(HomeScreen.class.getName(), started().getComponent().getClassName());

        ViewGroup screen = (ViewGroup) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the first child of the layout's root must finish the activity.
        screen.getChildAt(0).performClick();
        assertTrue(publish.isFinishing());
    }
}
