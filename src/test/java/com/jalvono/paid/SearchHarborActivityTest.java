package com.jalvono.paid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvono.R;
import com.jalvono.tide.TideShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks harbour search: text typed into the search field filters the list without regard to case,
 * and tapping a row starts the tide screen with that harbour's coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHarborActivityTest {

    @Test
    public void typingListsMatchingHarboursAndATapShowsTheTide() {
        SearchHarborActivity activity = Robolectric.buildActivity(SearchHarborActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.harbor_search_text);
        ListView list = (ListView) activity.findViewById(R.id.harbor_list);

        search.setText("sample harbour");
        // Six harbours contain this text, even though the query is in lower case.
        assertEquals(6, list.getAdapter().getCount());
        search.setText("ECHO");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sample Harbour Echo", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TideShowActivity.class.getName(), started.getComponent().getClassName());
        // Coordinates travel as double extras named as the tide screen reads them; a delta of 0
        // demands the exact stored values.
        assertEquals(43.40, started.getDoubleExtra("mLatitude", 0), 0);
        assertEquals(5.00, started.getDoubleExtra("mLongitude", 0), 0);
    }
}
