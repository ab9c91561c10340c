package com.android.poetryhub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.poetryhub.Adapters.ApiAdapter;
import com.android.poetryhub.Models.PoetryPojo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ApiAdapterTest extends AppTest {

    @Test
    public void rowsShowThePoemsAndShareSendsThePoem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(R.layout.activity_api_fragment);
        RecyclerView recyclerView = screen.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(screen));
        recyclerView.setAdapter(new ApiAdapter(screen, List.of(new PoetryPojo("Night", "Stars above", "Bo"),
                new PoetryPojo("Day", "Sun", "Cy"))));
        idle();
        View first = recyclerView.getChildAt(0);
        assertEquals(List.of("Night", "Stars above", "Bo", "Day", "Sun", "Cy"), texts(recyclerView));

        first.findViewById(R.id.sharebutton).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Stars above", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Night\n\n", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
