/*
 * Drives the first home page against the local database. It checks that the feed shows own and
 * followed authors' posts but not an unfollowed author's, the empty state, that the card turns the
 * pager to writing, and that the suggestion dialog refuses a short text and stores a trimmed one.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class HomeFeedTest extends AppTest {

    @Test
    public void showsOwnAndFollowedPostsOnlyAndTheCardLeadsToWriting() {
        // The follow edge and the posts are written before page(0) starts the activity, so the
        // feed sees them on its first load.
        write("Follow/" + UID + "/following/friend", true);
        post("post-1", UID, "mine", 0);
        post("post-2", "friend", "theirs", 0);
        post("post-3", "stranger", "not followed", 0);
        View feed = page(0);
        List<String> texts = AppTest.texts(feed.findViewById(R.id.recyclerview));
        assertTrue(texts.toString(), texts.contains("mine") && texts.contains("theirs"));
        // post-3's author is not followed by UID, so it must be left out.
        assertFalse(texts.contains("not followed"));

        feed.findViewById(R.id.container2).performClick();
        // Position 2 is AddPoem_Fragment in HomeScreen's pager.
        assertEquals(2, HomeScreen.viewPager.getCurrentItem());
    }

    @Test
    public void showsTheEmptyTextWithoutPosts() {
        View feed = page(0);
        // With no posts at all, the empty-feed text replaces the list.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.empty_post_recycler_feeds).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void refusesAShortSuggestionAndStoresAGoodOneTrimmed() {
        page(0).findViewById(R.id.send_suggestion_feed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.suggestions_text);
        // Two characters is below what the dialog accepts, so it shows a toast and stays open.
        text.setText("ab");
        dialog.findViewById(R.id.send_suggestion).performClick();
        assertEquals("It's too short", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The surrounding spaces must be trimmed before storing.
        text.setText("  More fonts  ");
        dialog.findViewById(R.id.send_suggestion).performClick();
        idle();
        Map<?, ?> suggestions = (Map<?, ?>) read("Suggestions/" + UID);
        // The suggestion sits under a generated child key of Suggestions/<uid>, so the first value
        // is taken rather than a known key.
        assertEquals(Map.of("suggestion", "More fonts"), suggestions.values().iterator().next());
        assertEquals("Thanks For Your Suggestion", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
