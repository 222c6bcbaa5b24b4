/*
 * Checks cancelling an accepted 900 order through the row's right button after a cancel reason is
 * registered on the server. The screen must show the split. The server must move the order to
 * status 14, store the reason, refund the rest to the owner and pay the driver. The details still
 * show the full price on the route afterwards.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner cancels an accepted order with a reason and sees the compensation the driver gets. */
public class CancelOrderTest extends OwnerTest {
    @Test
    public void cancellingShowsTheCompensationAndRefundsTheRest() throws Exception {
        session.server.addCancelReason("油站停业");
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.accepted(order);
        session.loginThroughApp();
        // The balance is read after paidOrder, so the recharge and the payment are already counted
        // and only the refund shows in the difference.
        double before = session.server.userByMobile(session.ownerMobile).balance;

        RecyclerView list = session.orders();
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.rightTextView).performClick();
        CancelOrderActivity cancel = session.next(CancelOrderActivity.class);
        View screen = cancel.getWindow().getDecorView();
        OwnerSession.waitFor(screen, "计划有变");
        String shown = OwnerSession.texts(screen);
        // With a price of 900, 900*0.1 = 90 goes to the driver and 900 - 90 = 810 is refunded, so
        // the screen must show both amounts and the formula.
        assertTrue(shown, shown.contains("油站停业") && shown.contains("￥90.0") && shown.contains("￥810.0")
                && shown.contains("900.0*0.1"));
        // The registered reason is picked by the text of its row in the reason list before
        // submitting.
        OwnerSession.row(cancel.findViewById(R.id.cancelReasonRecycler), "油站停业").performClick();
        cancel.findViewById(R.id.submit).performClick();

        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 14);
        assertEquals("油站停业", session.server.oilOrders.get(order).priceDetail.get("cancel"));
        // The 0.001 tolerance absorbs floating-point error on the double balances: before + 810 is
        // expected.
        assertEquals(before + 810, session.server.userByMobile(session.ownerMobile).balance, 0.001);
        // The driver 13800000003 receives exactly the 90 compensation.
        assertEquals(90, session.server.userByMobile("13800000003").balance, 0.001);

        // the cancelled order's route shows the price offered to the driver
        OwnerSession.row(list, "东营炼厂").performClick();
        // Tapping the same row again opens a fresh details screen, found through session.next.
        RecyclerView details = session.next(OrderDetailsActivity.class).findViewById(R.id.recyclerView);
        OwnerSession.waitFor(details, "济南一站");
        assertEquals("￥900.0", ((TextView) OwnerSession.row(details, "济南一站").findViewById(R.id.driverPrice)).getText().toString());
    }
}
