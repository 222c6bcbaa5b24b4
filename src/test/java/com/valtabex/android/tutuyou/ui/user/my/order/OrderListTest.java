package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/**
 * The owner tracks the fuel orders by status in OrderActivity, reached from the "me" tab; each row offers the
 * buttons of its status (paid: cancel; grabbed: reject or accept; accepted and overdue: call the driver or appeal;
 * to be rated: rate or delete).
 */
public class OrderListTest extends OwnerTest {
    @Test
    public void eachOrderShowsItsRouteFreightAndTheButtonsOfItsStatus() throws Exception {
        long waiting = session.paidOrder("东营炼厂", "济南一站", 900);
        session.received(session.paidOrder("临沂油库", "枣庄六站", 400));
        session.accepted(session.paidOrder("潍坊油库", "日照四站", 600, "2020-01-01 08:00:00"));
        long grabbed = session.paidOrder("滨州油库", "淄博二站", 800);
        session.grab(grabbed, session.driver("13800000004", "李司机", "鲁E54321"));
        session.loginThroughApp();

        RecyclerView list = session.orders();
        String shown = OwnerSession.texts(OwnerSession.row(list, "东营炼厂"));
        assertTrue(shown, shown.contains("济南一站") && shown.contains("￥900.0") && shown.contains("已支付"));
        assertTrue(shown, shown.endsWith("|取消订单|"));
        shown = OwnerSession.texts(OwnerSession.row(list, "滨州油库"));
        assertTrue(shown, shown.contains("待接单|") && shown.endsWith("|拒绝|接受|"));
        shown = OwnerSession.texts(OwnerSession.row(list, "潍坊油库"));
        assertTrue(shown, shown.contains("已接单|") && shown.endsWith("|联系司机|提起申诉|"));
        shown = OwnerSession.texts(OwnerSession.row(list, "临沂油库"));
        assertTrue(shown, shown.contains("待评价|") && shown.endsWith("|评价|删除订单|"));
        assertEquals(2, session.server.oilOrders.get(waiting).status);
        assertEquals(5, session.server.oilOrders.get(grabbed).status);
    }
}
