package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** O5: the owner tracks the fuel orders by status in OrderActivity, reached from the "me" tab. */
public class OrderListTest extends OwnerTest {
    @Test
    public void eachOrderShowsItsRouteFreightAndTheButtonsOfItsStatus() throws Exception {
        long waiting = session.paidOrder("东营炼厂", "济南一站", 900);
        long grabbed = session.paidOrder("滨州油库", "淄博二站", 800);
        session.grab(grabbed);
        session.loginThroughApp();

        RecyclerView list = session.orders();
        String shown = OwnerSession.texts(OwnerSession.row(list, "东营炼厂"));
        assertTrue(shown, shown.contains("济南一站") && shown.contains("￥900.0") && shown.contains("YIZHIFU"));
        shown = OwnerSession.texts(OwnerSession.row(list, "滨州油库"));
        assertTrue(shown, shown.contains("DAIJIESHOU|") && shown.contains("|拒绝|接受|"));
        assertEquals(2, session.server.oilOrders.get(waiting).status);
        assertEquals(5, session.server.oilOrders.get(grabbed).status);
    }
}
