/*
 * Opens the details of an accepted order and checks that the call button hands the driver's number
 * to the dialer. The dialer is read from the next intent Robolectric recorded, not from a launched
 * activity.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** From the details of an accepted order the owner calls the driver (the dialer opens with the number). */
public class CallDriverTest extends OwnerTest {
    @Test
    public void theCallButtonDialsTheDriver() throws Exception {
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.accepted(order);
        session.loginThroughApp();

        OwnerSession.row(session.orders(), "东营炼厂").performClick();
        OrderDetailsActivity details = session.next(OrderDetailsActivity.class);
        View screen = details.findViewById(R.id.recyclerView);
        // Waiting for 联系司机 means the driver part of the details list is bound, so callPhone can be
        // found.
        OwnerSession.waitFor(screen, "联系司机");
        screen.findViewById(R.id.callPhone).performClick();

        // session.next is not used here, because it looks for one activity class and would pass
        // over this dial intent.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // 13800000003 is the default driver that accepted() grabs with.
        assertEquals("tel:13800000003", dial.getData().toString());
    }
}
