/*
 * Checks deleting orders from the owner's list. One order is received and rated by both sides, one
 * is cancelled by the owner before any driver grabs it, and one stays paid. Deleting the first two
 * through each row's button and the dialog sets the server's deletedByUser flag and removes the
 * row. The paid order stays.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner deletes a finished order and a cancelled one from the list. */
public class DeleteOrderTest extends OwnerTest {
    @Test
    public void finishedAndCancelledOrdersAreDeleted() throws Exception {
        long finished = session.paidOrder("东营炼厂", "济南一站", 900);
        session.received(finished);
        // The owner rates with type 1 and the driver with type 2.
        session.rate(finished, 1, 5, "好");
        session.rate(finished, 2, 5, "好");
        long cancelled = session.paidOrder("滨州油库", "淄博二站", 800);
        // The cancel is sent straight to the API with type 1 and a reason, while the order is
        // still only paid.
        TestApp.call(session.token(session.ownerMobile), "POST", "api/user/myOilOrder/cancelOrder",
                "{\"id\":" + cancelled + ",\"type\":1,\"cancel\":\"计划有变\"}");
        long running = session.paidOrder("利津油库", "潍坊三站", 700);
        session.loginThroughApp();

        RecyclerView list = session.orders();
        Activity screen = OwnerSession.activityOf(list);
        // In these rows the delete button has the id confirm, which is separate from the dialog's
        // confirm button pressed next.
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.confirm).performClick();
        OwnerSession.confirm(screen);
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(finished).deletedByUser);
        // The server flag alone does not show the row gone, so the list texts are polled as well.
        OwnerSession.idleUntil(() -> !OwnerSession.texts(list).contains("东营炼厂"));

        OwnerSession.row(list, "滨州油库").findViewById(R.id.confirm).performClick();
        OwnerSession.confirm(screen);
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(cancelled).deletedByUser);
        // Requiring 利津油库 in the same condition rules out a list that was merely empty or reloading
        // when polled.
        OwnerSession.idleUntil(() -> !OwnerSession.texts(list).contains("滨州油库") && OwnerSession.texts(list).contains("利津油库"));
        assertFalse(session.server.oilOrders.get(running).deletedByUser);
    }
}
