/*
 * Checks the details of an accepted order and its status timeline. A second paid order sits in the
 * list beside it, and the accepted one is found by its load address.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** An order row opens the order details; the logistics entry shows the status timeline. */
public class OrderDetailsTest extends OwnerTest {
    @Test
    public void detailsShowTheDriverAndRouteAndTheTimelineOpensOnTap() throws Exception {
        session.paidOrder("滨州油库", "淄博二站", 800);
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.accepted(order);
        session.loginThroughApp();

        OwnerSession.row(session.orders(), "东营炼厂").performClick();
        OrderDetailsActivity details = session.next(OrderDetailsActivity.class);
        View screen = details.findViewById(R.id.recyclerView);
        // The truck number from driver() is awaited before all texts of the details list are read.
        OwnerSession.waitFor(screen, "鲁E12345");
        String shown = OwnerSession.texts(screen);
        assertTrue(shown, shown.contains("东营炼厂") && shown.contains("济南一站") && shown.contains("￥900.0")
                && shown.contains(session.server.oilOrders.get(order).orderNo));
        // The cancel button sits in bottomLayout, outside the details list.
        assertTrue(OwnerSession.texts(details.findViewById(R.id.bottomLayout)).contains("取消订单"));

        screen.findViewById(R.id.timeLine).performClick();
        // The timeline opens as a dialog layer over the activity and must show both the grab step
        // and the accept step.
        View timeline = OwnerSession.waitForLayer(details, "司机已抢单，等待货主确认");
        assertTrue(OwnerSession.texts(timeline).contains("货主已确认司机接单"));
    }
}
