/*
 * Runs the address picker end to end: a bare host starts LocationActivity for a result, the device
 * reports a position, the user searches and picks a neighbourhood in CommunitySelectActivity,
 * types a house number and confirms, and the test reads the extras the picker finishes with.
 */
package com.valtabex.android.common.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valtabex.android.tutuyou.AppTestSupport;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host opens the address picker for a result, searches a neighbourhood in CommunitySelectActivity, adds the
 * house number and gets the place back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aHostGetsThePickedNeighbourhoodWithTheHouseNumber() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, LocationActivity.class), 7);
        // follow() opens the screen the host asked for, using the host's own Intent.
        LocationActivity picker = (LocationActivity) TestApp.follow(host);
        AppTestSupport.playLocation(36.6612, 117.0163);
        // settle() lets the location fix and the picker's first answers reach the main thread.
        TestApp.settle();

        TestApp.click(picker, R.id.search_layout);
        CommunitySelectActivity search = (CommunitySelectActivity) TestApp.follow(picker);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("泉城");
        RecyclerView places = search.findViewById(R.id.recycler);
        // Search answers arrive off the main thread, so the test waits for a first row before
        // tapping it.
        TestApp.waitUntil("the neighbourhood", () -> places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        // The search screen has finished, and its result is handed back to the picker as the
        // system would do.
        AppTestSupport.returnResult(picker, search);

        TestApp.type(picker, R.id.edt_detail_position, "3号楼");
        TestApp.click(picker, R.id.tv_ok_position);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The coordinates are those of the picked neighbourhood, not the device position played
        // earlier, and the house number is appended to the place's address.
        assertEquals("36.661473", result.getStringExtra(LocationActivity.LAT));
        assertEquals("117.021278", result.getStringExtra(LocationActivity.LON));
        assertEquals("济南市", result.getStringExtra(LocationActivity.CITY));
        assertEquals("历下区", result.getStringExtra(LocationActivity.REGION));
        assertEquals("泺源大街泉城广场3号楼", result.getStringExtra(LocationActivity.ADDRESS));
    }
}
