/*
 * Tests the notifications page and NotificationAdapter against the local database. Notifications
 * carry a time string in TIME's format, so ago() builds timestamps a set span before now and the
 * rows' relative-time text can be checked. The tests cover the empty state, row contents and the
 * tap target, a recycled row dropping its earlier bindings, ClickedNotification drawing a post,
 * and each branch of the time text.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.poetryhub.Adapters.NotificationAdapter;
import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.android.poetryhub.Models.Notification;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationsTest extends AppTest {
    /**
     * Pattern of the time strings the adapter reads; G is the era field.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss");

    private static String ago(long millis) {
        // Example: ago(120_000) is the current time minus two minutes, shown as "2 minutes ago".
        return TIME.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void listsNewestFirstWithWhoAndWhenAndOpensThePost() {
        View page = page(3);
        // Before any notification is written, the page shows its empty text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.noNotification).getVisibility());

        // The sender's user node; a profile of "no image" means there is no picture to load.
        write("users/bo", Map.of("username", "bo", "profile", "no image"));
        post("post-1", UID, "Roses", 0);
        write("Notification/" + UID + "/n1", new Notification("bo", "bo liked your post", "1", "post-1", ago(120_000)));
        // An empty post id: this row has no quote to show.
        write("Notification/" + UID + "/n2", new Notification("bo", "bo commented", "2", "", ago(3 * 3_600_000)));
        ListView list = page.findViewById(android.R.id.list);
        assertEquals(View.GONE, page.findViewById(R.id.noNotification).getVisibility());
        // Row 0 is n2, the one written last; it shows the message, an empty text and the time,
        // with no quote.
        assertEquals(List.of("bo commented", "", "3 hours ago"), texts(list.getChildAt(0)));
        View tile = (View) list.getChildAt(0).findViewById(R.id.quote_bg_notification).getParent();
        // Without a post, the quote tile gets no background and its text is hidden.
        assertTrue(tile.getBackground() == null && !list.getChildAt(0).findViewById(R.id.quote_bg_notification).isShown());
        View row = list.getChildAt(1);
        // Row 1 also shows post-1's poem, fetched through the notification's post id.
        assertEquals(List.of("bo liked your post", "", "2 minutes ago", "Roses"), texts(row));
        // Type "1" gives the row's like-or-comment icon a drawable.
        assertNotNull(((ImageView) row.findViewById(R.id.Like_Or_Comment)).getDrawable());

        row.findViewById(R.id.relativeLayout).performClick();
        // Tapping a row that has a post id starts ClickedNotification with that id as "postid".
        Intent open = started();
        assertEquals(ClickedNotification.class.getName(), open.getComponent().getClassName());
        assertEquals("post-1", open.getStringExtra("postid"));
    }

    @Test
    public void aReusedRowFollowsOnlyItsNewNotification() throws Exception {
        write("users/bo", Map.of("username", "bo", "profile", "no image"));
        write("users/cy", Map.of("username", "cy", "profile", "no image"));
        post("post-1", UID, "Roses", 0);
        post("post-2", UID, "Tulips", 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(activity, R.layout.notification, new ArrayList<>(List.of(
                new Notification("bo", "bo", "1", "post-1", ago(0)), new Notification("cy", "cy", "2", "post-2", ago(0)),
                new Notification("cy", "cy", "3", "", ago(0)))));
        ListView parent = new ListView(activity);
        // The row is first bound to position 0 (bo, post-1), then reused for position 1 (cy,
        // post-2), as a ListView recycles a convertView.
        View row = adapter.getView(0, null, parent);
        idle();
        adapter.getView(1, row, parent);
        idle();
        // These writes touch only what position 0 read; if its listeners still fed the reused row,
        // the quote would turn to Lilies and the tap would open post-1.
        write("users/bo/profile", picture().toString());
        write("userspoetries/post-1/poetry", "Lilies");
        assertNotNull(((ImageView) row.findViewById(R.id.Like_Or_Comment)).getDrawable());
        assertEquals("Tulips", ((TextView) row.findViewById(R.id.quote_text_notification)).getText().toString());
        row.findViewById(R.id.relativeLayout).performClick();
        assertEquals("post-2", started().getStringExtra("postid"));

        // Reused again for a notification with no post id, so tapping must start nothing;
        // started() consumes each intent it returns, so the earlier post-2 start does not show up
        // here.
        adapter.getView(2, row, parent);
        idle();
        row.findViewById(R.id.relativeLayout).performClick();
        assertNull(started());
    }

    @Test
    public void clickedNotificationShowsThePost() {
        // Size 30, yellow, offset 40 by 60 and font style 4.
        write("userspoetries/post-1", new FirebaseRetrivalModel(null, "Roses", "ann", UID, "", "Love",
                30, Color.YELLOW, 40f, 60f, 4, "post-1", ""));
        Activity shown = Robolectric.buildActivity(ClickedNotification.class, new Intent().putExtra("postid", "post-1")).setup().get();
        idle();
        TextView quote = shown.findViewById(R.id.quote_text_profile_section);
        assertEquals("Roses", quote.getText().toString());
        assertEquals(Color.YELLOW, quote.getCurrentTextColor());
        // The quote view's X is set straight from distanceX.
        assertEquals(40f, quote.getX(), 0.01);
    }

    @Test
    public void timeAgoBranches() {
        ArrayList<Notification> notifications = new ArrayList<>();
        // Ages of 30 seconds, 5 minutes, 3 hours, 2 days and 10 days, plus a string TIME cannot
        // parse.
        String[] when = {ago(30_000), ago(5 * 60_000), ago(3 * 3_600_000), ago(2 * 86_400_000L), ago(10 * 86_400_000L), "yesterday"};
        for (String time : when) {
            notifications.add(new Notification("bo", "bo", "1", "", time));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(activity, R.layout.notification, notifications);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < when.length; i++) {
            // A new view for each position, so no row state carries over.
            TextView time = adapter.getView(i, null, new ListView(activity)).findViewById(R.id.time_notification);
            shown.add(time.getText().toString());
        }
        // A second can pass between ago() and getView, so either 30 or 31 seconds is accepted.
        assertTrue(shown.get(0), shown.get(0).matches("3[01] seconds ago"));
        String tenDays = new SimpleDateFormat("dd MMM yyyy").format(new Date(System.currentTimeMillis() - 10 * 86_400_000L));
        // At ten days the text switches to a plain date, and the unparseable time gives an empty
        // text.
        assertEquals(List.of("5 minutes ago", "3 hours ago", "2 days ago", tenDays, ""), shown.subList(1, 6));
    }
}
