/*
 * Files an appeal on an arrived order by calling the appeal endpoint with the owner's token. The
 * owner then withdraws it from the app's order list. Both the server model and the row are
 * checked. The appeal exists before the app logs in, so the first list load shows the row as
 * 申诉审核中.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner withdraws an appeal under review; the order goes back to where it was. */
public class WithdrawAppealTest extends OwnerTest {
    @Test
    public void withdrawingPutsTheOrderBackAndClosesTheAppeal() throws Exception {
        long order = session.paidOrder("东营炼厂", "济南一站", 900, "2020-01-01 08:00:00");
        session.accepted(order);
        session.arrive(order, 1);
        // The body carries the order id, a type, the reason text and an empty images field, which
        // is enough for the stub server to open an appeal record.
        TestApp.call(session.token(session.ownerMobile), "POST", "api/user/myOilOrder/appeal",
                "{\"id\":" + order + ",\"type\":1,\"content\":\"装车太慢\",\"images\":\"\"}");
        session.loginThroughApp();

        RecyclerView list = session.orders();
        OwnerSession.waitForRow(list, "东营炼厂", "申诉审核中");
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.cancelAppeal).performClick();
        OwnerSession.confirm(OwnerSession.activityOf(list));
        // Withdrawal is expected to put the order at status 7 and the first appeal record at
        // status 4. The row then reads 装车中 again.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 7);
        assertEquals(4, session.server.oilOrders.get(order).appeals.get(0).status);
        OwnerSession.waitForRow(list, "东营炼厂", "装车中");
    }
}
