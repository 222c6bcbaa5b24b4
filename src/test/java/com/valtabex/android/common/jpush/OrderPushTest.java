/*
 * Drives the owner's order list through push notifications: an opened one routes to OrderActivity
 * with the paid orders listed, and a received one reloads that same list to show an order paid
 * since.
 */
package com.valtabex.android.common.jpush;

import cn.jpush.android.api.JPushInterface;

import android.support.v7.widget.RecyclerView;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.android.tutuyou.ui.user.my.order.OrderActivity;

import org.junit.Test;

/** For the gas-station owner: an opened order notification shows the order list, a new one refreshes it. */
public class OrderPushTest extends OwnerTest {
    @Test
    public void anOpenedPushShowsTheOrdersAndTheNextRefreshesThem() throws Exception {
        // The order is paid before login, so the first list has a row to find.
        session.paidOrder("东营炼厂", "济南一站", 900);
        session.loginThroughApp();

        TestApp.push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        OrderActivity orders = session.next(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        OwnerSession.waitFor(list, "济南一站");

        session.paidOrder("滨州油库", "淄博二站", 800);
        // Waiting on the same RecyclerView shows that the refresh happens in place, not on a new
        // screen.
        TestApp.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        OwnerSession.waitFor(list, "淄博二站");
    }
}
