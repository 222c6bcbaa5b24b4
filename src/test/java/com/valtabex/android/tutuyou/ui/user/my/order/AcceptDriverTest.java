/*
 * Two paid orders are grabbed by two different drivers. The owner then accepts one and rejects the
 * other through each row's button and the confirm dialog. Both the server's order state and the
 * rebound rows are checked.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner accepts the driver who grabbed one order and rejects the one who grabbed another. */
public class AcceptDriverTest extends OwnerTest {
    @Test
    public void acceptKeepsTheDriverAndRejectReopensTheOrder() throws Exception {
        long accepted = session.paidOrder("滨州油库", "淄博二站", 800);
        long rejected = session.paidOrder("利津油库", "潍坊三站", 700);
        session.grab(accepted);
        session.grab(rejected, session.driver("13800000004", "赵司机", "鲁E67890"));
        session.loginThroughApp();

        RecyclerView list = session.orders();
        Activity screen = OwnerSession.activityOf(list);
        OwnerSession.row(list, "滨州油库").findViewById(R.id.accept).performClick();
        OwnerSession.confirm(screen);
        // The server status is polled first, and the row text is checked after it because rows are
        // bound again only after a refresh. Here 6 is the accepted state.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(accepted).status == 6);
        OwnerSession.waitForRow(list, "滨州油库", "已接单");

        OwnerSession.row(list, "利津油库").findViewById(R.id.refused).performClick();
        OwnerSession.confirm(screen);
        // Rejecting puts the order back to status 2, waiting for a driver. The row shows it as 已支付
        // again, and the grabbing driver is cleared.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(rejected).status == 2);
        OwnerSession.waitForRow(list, "利津油库", "已支付");
        assertNull(session.server.oilOrders.get(rejected).truckOwnerId);
        // The accepted order keeps 13800000003 as its truck owner, the default driver that
        // session.grab uses.
        assertEquals(session.server.userByMobile("13800000003").id, (long) session.server.oilOrders.get(accepted).truckOwnerId);
    }
}
