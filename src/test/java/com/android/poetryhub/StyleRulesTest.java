/*
 * Checks how three views turn a stored post's size, colour, font code and x position into the look
 * of its text. ViewHolder2 rows apply them as stored, notification previews and profile grid cells
 * scale size and x down, and the profile popup shows them unscaled. Zero size or colour and a font
 * code outside 0 to 4 fall back to white, Typeface.DEFAULT and a fixed size that differs from view
 * to view.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.poetryhub.Adapters.NotificationAdapter;
import com.android.poetryhub.Adapters.PostAdapterForProfile;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.Models.Notification;
import com.android.poetryhub.viewholders.ViewHolder2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** How the adapters style a stored post: size and colour 0 mean unset, font codes 0-4, scaling. */
public class StyleRulesTest extends AppTest {
    /**
     * Indexed by font code: 0 default, 1 bold, 2 italic, 3 sans serif, 4 monospace.
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.defaultFromStyle(Typeface.BOLD),
            Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.SANS_SERIF, Typeface.MONOSPACE};

    private static FirebaseRetrivalModel styled(int size, int colour, int font) {
        // Every styled post has x 120 and y 60; only size, colour and font vary.
        return new FirebaseRetrivalModel(null, "Roses", "ann", UID, "", "", size, colour, 120f, 60f, font, "post-1", "");
    }

    private static void assertStyle(TextView text, float size, int colour, Typeface font, float x) {
        assertEquals(size, text.getTextSize(), 0.01);
        assertEquals(colour, text.getCurrentTextColor());
        // The typeface is compared by identity, so the view must hold that exact Typeface object.
        assertSame(font, text.getTypeface());
        // getX gives the view's placed position, which the adapters set from the stored x.
        assertEquals(x, text.getX(), 0.01);
    }

    @Test
    public void postRowsKeepTheStoredStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewHolder2 row = new ViewHolder2(LayoutInflater.from(activity).inflate(R.layout.userspostslayout, null));
        TextView quote = row.itemView.findViewById(R.id.quote_text_profile_section);
        for (int font = 0; font < FONTS.length; font++) {
            row.setDetails(activity, null, "Roses", "ann", UID, "", "", 60, Color.RED, 120f, 60f, font, "post-1", "");
            assertStyle(quote, 60, Color.RED, FONTS[font], 120);
        }
        // Size 0 and colour 0 count as unset and give 14 px, white, the default font and x 0.
        row.setDetails(activity, null, "Roses", "ann", UID, "", "", 0, 0, 0f, 0f, 0, "post-1", "");
        assertStyle(quote, 14, Color.WHITE, Typeface.DEFAULT, 0);
    }

    @Test
    public void notificationPreviewsScaleTheStyleDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(activity, R.layout.notification,
                new ArrayList<>(List.of(new Notification("bo", "bo", "1", "post-1", "yesterday"))));

        // The post is written before getView so the preview can read it from the database once the
        // looper idles.
        write("userspoetries/post-1", styled(60, Color.RED, 2));
        TextView quote = adapter.getView(0, null, new ListView(activity)).findViewById(R.id.quote_text_notification);
        idle();
        // The preview scales by fixed factors: size 60 becomes 12 and x 120 becomes 30.
        assertStyle(quote, 12, Color.RED, FONTS[2], 30);
        // Font 7 lies outside 0 to 4 and falls back to the default, unset size shows as 4, and x,
        // still 120 in the record, stays 30.
        write("userspoetries/post-1", styled(0, 0, 7));
        assertStyle(quote, 4, Color.WHITE, Typeface.DEFAULT, 30);
    }

    @Test
    public void profileCellsScaleDownAndThePopupKeepsTheStoredStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<FirebaseRetrivalModel> posts = new ArrayList<>(List.of(styled(42, Color.RED, 4), styled(0, 0, 7)));
        PostAdapterForProfile adapter = new PostAdapterForProfile(posts, activity, activity);
        FrameLayout parent = new FrameLayout(activity);
        PostAdapterForProfile.ViewHolder cell = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(cell, 0);
        // Grid cells scale by a third instead: size 42 becomes 14 and x 120 becomes 40.
        assertStyle(cell.itemView.findViewById(R.id.quote_text_profile_section), 14, Color.RED, FONTS[4], 40);

        long now = SystemClock.uptimeMillis();
        cell.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The popup shows the stored size 42 and x 120 unscaled.
        assertStyle(ShadowDialog.getLatestDialog().findViewById(R.id.popup_quote_text), 42, Color.RED, FONTS[4], 120);

        posts.get(1).setImage("");
        PostAdapterForProfile.ViewHolder unset = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(unset, 1);
        // An unset size in a cell shows as 5, with white and the default font, while x, still 120
        // in the record, stays 40.
        assertStyle(unset.itemView.findViewById(R.id.quote_text_profile_section), 5, Color.WHITE, Typeface.DEFAULT, 40);
        unset.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // For an unset post the popup falls back to size 14, as ViewHolder2 rows do.
        assertEquals(14, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_quote_text)).getTextSize(), 0.01);
    }
}
