/*
 * Exercises the home screen's post lists through its view pager: pages 1, 5 and 6 list every post,
 * ranked or in key order, and page 4 shows only the signed-in user's posts. Each test seeds the
 * database with post, opens a page with page, and reads back what the adapter or the views hold.
 * The tests on pages 1, 5 and 6 also count lifecycle observers on the pager fragments, so that
 * paging away or pausing is checked for listeners left behind.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Models.FirebaseRetrivalModel;
import com.firebase.ui.database.FirebaseRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PostListsTest extends AppTest {

    /**
     * Reads the poems from the adapter's items rather than from the views, so rows not laid out on
     * screen still count and the list keeps the order of the underlying query.
     */
    private static List<String> poems(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) list.getAdapter();
        List<String> poems = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            poems.add(((FirebaseRetrivalModel) adapter.getItem(i)).getPoetry());
        }
        return poems;
    }

    @Test
    public void mostLikedShowsThe25MostLikedWithTheMostLikedOnTop() {
        // The two-digit keys post-00 to post-25 sort as text in the same order as their counts 0
        // to 25.
        for (int i = 0; i < 26; i++) {
            post(String.format("post-%02d", i), "a", "poem " + i, i);
        }
        // ann is recorded as a liker of post-25 in the database and in both preference files and
        // is also the stored username, so the top row is expected to show the liked heart.
        write("userspoetries/post-25/likedby", "ann");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("USERNAME", Context.MODE_PRIVATE).edit().putString("username", "ann").commit();
        app.getSharedPreferences("MasterSharedPrefs", Context.MODE_PRIVATE).edit().putBoolean("post-25", true).commit();

        RecyclerView list = page(1).findViewById(R.id.recyclerview);
        // Twenty-six posts go in and 25 come out, so the one with count 0 is left off.
        assertEquals(25, list.getAdapter().getItemCount());
        // Child index need not match screen order, so the top row is taken as the child with the
        // smallest getTop.
        View top = list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            top = list.getChildAt(i).getTop() < top.getTop() ? list.getChildAt(i) : top;
        }
        assertTrue(texts(top).toString(), texts(top).contains("poem 25"));
        assertEquals(R.drawable.heartliked, shadowOf(top.findViewById(R.id.likebackground).getBackground()).getCreatedFromResId());

        // Paging far away and back builds the list anew; the old list stops following the page.
        int observers = observers(home, 1);
        HomeScreen.viewPager.setCurrentItem(4, false);
        idle();
        HomeScreen.viewPager.setCurrentItem(1, false);
        idle();
        // Equal counts mean the list built on return replaced the old one's observer rather than
        // adding to it.
        assertEquals(observers, observers(home, 1));
        // The last write lands after the activity is destroyed; if a listener left behind threw on
        // it, the test would fail.
        home.pause().stop().destroy();
        write("userspoetries/post-25/likedby", "ann, bo");
    }

    private static int observers(ActivityController<HomeScreen> home, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, and the cast to LifecycleRegistry exposes getObserverCount.
        return ((LifecycleRegistry) home.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getLifecycle()).getObserverCount();
    }

    @Test
    public void allPostsByLikesAndSharingSendsThePoem() {
        post("post-1", "a", "three", 3);
        post("post-2", "a", "one", 1);
        post("post-3", "a", "two", 2);
        // Page 5 orders by count ascending: counts 3, 1 and 2 come out as one, two, three.
        View page = page(5);
        assertEquals(List.of("one", "two", "three"), poems(page));

        RecyclerView list = page.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sharebutton).performClick();
        // The share button starts a chooser, so the share intent itself sits in the chooser's
        // EXTRA_INTENT and carries the poem as EXTRA_TEXT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("one", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void allPostsInKeyOrder() {
        post("post-b", "a", "second", 1);
        post("post-c", "a", "third", 0);
        post("post-a", "a", "first", 2);
        // Page 6 orders by key alone: post-a, post-b, post-c, even though their counts are 2, 1
        // and 0.
        assertEquals(List.of("first", "second", "third"), poems(page(6)));
    }

    @Test
    public void allPostsKeepTheirScrollPositionAcrossPauseAndResume() {
        for (int i = 0; i < 12; i++) {
            post(String.format("post-%02d", i), "a", "poem " + i, i);
        }
        // Builds its own HomeScreen so the same controller can be paused and resumed below.
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen.viewPager.setCurrentItem(6);
        idle();
        RecyclerView list = home.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":6").getView().findViewById(R.id.recyclerview);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        layout.scrollToPositionWithOffset(3, 0);
        idle();
        // Observer counts for pages 5 and 6 are taken before the pause so the resume can be
        // checked for added listeners.
        int[] observers = {observers(home, 5), observers(home, 6)};
        home.pause().stop().restart().start().resume();
        // Running the looper for 200 ms lets delayed work posted during the resume finish before
        // the position is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, layout.findFirstVisibleItemPosition());
        assertArrayEquals(observers, new int[]{observers(home, 5), observers(home, 6)});
    }

    @Test
    public void profileShowsOnlyTheUsersPostsAndHoldingOneShowsThePopup() {
        post("post-1", UID, "mine", 0);
        post("post-2", "other", "theirs", 0);
        RecyclerView grid = page(4).findViewById(R.id.recyclerview);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(List.of("mine"), texts(grid));

        View cell = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, so this is a fresh press; the popup shows on ACTION_DOWN
        // without waiting for a long-press timeout.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("mine", ((TextView) popup.findViewById(R.id.popup_quote_text)).getText().toString());
        idle();
        View content = (View) popup.findViewById(R.id.popup_quote_text).getParent();
        // 400 is in dp, and multiplying by density turns it into the pixels getHeight returns, so
        // at density 2 the content must be at least 800 px tall. The idle above lets layout run
        // first.
        assertTrue(content.getHeight() >= 400 * content.getResources().getDisplayMetrics().density);
        // Lifting the finger dismisses the popup.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(popup.isShowing());
    }
}
