/*
 * Checks ApiAdapter on a bare activity. Two poems bound into the api layout's RecyclerView must
 * show title, text and author in order, and the share button must start a chooser that wraps a
 * text share. Binding one row repeatedly must land on both background drawables and nothing else.
 */
package com.android.poetryhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Adapters.ApiAdapter;
import com.android.poetryhub.Models.PoetryPojo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApiAdapterTest extends AppTest {

    @Test
    public void rowsShowThePoemsAndShareSendsThePoem() {
        // A plain Activity is enough, since the adapter only needs a context and the layout's
        // RecyclerView.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(R.layout.activity_api_fragment);
        RecyclerView recyclerView = screen.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(screen));
        recyclerView.setAdapter(new ApiAdapter(screen, List.of(new PoetryPojo("Night", "Stars above", "Bo"),
                new PoetryPojo("Day", "Sun", "Cy"))));
        // Running the main looper lets the RecyclerView lay out its rows before they are read.
        idle();
        View first = recyclerView.getChildAt(0);
        // Rows in list order, each giving title, poem and author.
        assertEquals(List.of("Night", "Stars above", "Bo", "Day", "Sun", "Cy"), texts(recyclerView));

        first.findViewById(R.id.sharebutton).performClick();
        // The started intent is the chooser; the share itself is its EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Stars above", share.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the title followed by two newlines.
        assertEquals("Night\n\n", share.getStringExtra(Intent.EXTRA_SUBJECT));

        ApiAdapter adapter = (ApiAdapter) recyclerView.getAdapter();
        ApiAdapter.ViewHolder row = adapter.onCreateViewHolder(recyclerView, 0);
        Set<Integer> backgrounds = new HashSet<>();
        // Each bind may pick either background, so 40 binds of the same row must reach both
        // drawables and no third one.
        for (int i = 0; i < 40; i++) {
            adapter.onBindViewHolder(row, 0);
            backgrounds.add(shadowOf(row.imageView.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Set.of(R.drawable.poem_bg_1, R.drawable.poem_bg_2), backgrounds);
    }
}
