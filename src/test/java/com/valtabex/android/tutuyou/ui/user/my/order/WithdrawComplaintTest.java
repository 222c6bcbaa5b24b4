/*
 * Files a complaint on an in-transit order through the complaint endpoint, then withdraws it from
 * the owner's list with the undo button. The order is expected back at status 8, and its row
 * offers 确认收货 again.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner withdraws a complaint under review; the order is in transit again. */
public class WithdrawComplaintTest extends OwnerTest {
    @Test
    public void withdrawingPutsTheOrderBackInTransit() throws Exception {
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.inTransit(order);
        // The complaint is stored in the order's appeals list, which is why the later assertion
        // reads appeals.get(0) for its status 4.
        TestApp.call(session.token(session.ownerMobile), "POST", "api/user/myOilOrder/complaint",
                "{\"id\":" + order + ",\"type\":1,\"content\":\"少油\",\"images\":\"\"}");
        session.loginThroughApp();

        RecyclerView list = session.orders();
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.undo).performClick();
        OwnerSession.confirm(OwnerSession.activityOf(list));
        // The withdraw request runs asynchronously after the confirm dialog, so the test polls the
        // server model instead of asserting at once.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 8);
        assertEquals(4, session.server.oilOrders.get(order).appeals.get(0).status);
        OwnerSession.waitForRow(list, "东营炼厂", "确认收货");
    }
}
