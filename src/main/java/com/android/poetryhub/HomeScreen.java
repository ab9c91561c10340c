/*
 * Sets up the home pager. The string array home_pages gives both the number of pages and their
 * titles, and an anonymous FragmentPagerAdapter builds a new fragment for a position the first
 * time the pager needs it. The pager is kept in a static field, reassigned on every onCreate, so
 * other code can switch pages without a reference to this activity.
 */
package com.android.poetryhub;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.poetryhub.Fragments.AddPoem_Fragment;
import com.android.poetryhub.Fragments.FeedApi;
import com.android.poetryhub.Fragments.Feed_Fragment;
import com.android.poetryhub.Fragments.FirebaseFeed;
import com.android.poetryhub.Fragments.MostLikedFragment;
import com.android.poetryhub.Fragments.Notifications_Fragment;
import com.android.poetryhub.Fragments.Profile_Fragment;

/**
 * The main screen: a pager over the app's pages, titled by the tab strip. Page 2 is where a poem
 * is written.
 */
public class HomeScreen extends AppCompatActivity {
    /**
     * Static, so the feed's card can turn the pager to the writing page.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        final String[] titles = getResources().getStringArray(R.array.home_pages);
        viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed;
        // neighbouring pages kept alive stop at started. Fragments added this way are tagged
        // "android:switcher:<pager id>:<position>", which AppTest.page looks up.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 5 are fixed; any position from 6 up, which exists only if
                // home_pages has more than six titles, gets a FirebaseFeed.
                switch (position) {
                    case 0:
                        return new Feed_Fragment();
                    case 1:
                        return new MostLikedFragment();
                    case 2:
                        return new AddPoem_Fragment();
                    case 3:
                        return new Notifications_Fragment();
                    case 4:
                        return new Profile_Fragment();
                    case 5:
                        return new FeedApi();
                    default:
                        return new FirebaseFeed();
                }
            }

            @Override
            public int getCount() {
                // The page count follows the resource, so adding or removing a title changes how
                // many pages exist; titles must stay in the same order as the switch cases.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
