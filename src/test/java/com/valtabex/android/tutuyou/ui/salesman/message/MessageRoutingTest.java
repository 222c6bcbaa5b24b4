/*
 * Builds one order that is paid, received and rated, then checks the 消息 tab from two logins. The
 * gas-station owner, logged in through the app, opens the third tab of the bottom bar and finds
 * four message pages. The truck owner, logged in with the second number and the session's
 * password, finds three. On each side the first row of the 订单 page must open that role's
 * order-details screen with the order's id, and the owner's first review row opens
 * MyEvaluationActivity.
 */
package com.valtabex.android.tutuyou.ui.salesman.message;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.driver.my.order.DriverOrderDetailsActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.android.tutuyou.ui.user.my.evaluation.MyEvaluationActivity;
import com.valtabex.android.tutuyou.ui.user.my.order.OrderDetailsActivity;

import org.junit.Test;

/**
 * The 消息 tab per role, and which screen a message opens by its type: an order message opens the owner's
 * OrderDetailsActivity for the gas-station owner and DriverOrderDetailsActivity for the truck owner, a review
 * opens MyEvaluationActivity.
 */
public class MessageRoutingTest extends OwnerTest {
    @Test
    public void orderAndReviewMessagesOpenTheScreenOfTheRole() throws Exception {
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.received(order);
        session.rate(order, 2, 5, "卸油顺利");
        session.loginThroughApp();
        UserMainActivity main = session.meTab();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        OwnerSession.idle();
        ViewPager pager = main.findViewById(R.id.viewPager_);
        assertEquals(4, pager.getAdapter().getCount());
        TestApp.page(pager, 0, "订单").getChildAt(0).performClick();
        // The "id" extra defaults to 0 here, so a screen opened without the order's id fails this
        // comparison instead of throwing.
        assertEquals(order, session.next(OrderDetailsActivity.class).getIntent().getLongExtra("id", 0));
        TestApp.page(pager, 2, "收到新评价").getChildAt(0).performClick();
        session.next(MyEvaluationActivity.class);

        DriverMainActivity driver = (DriverMainActivity) TestApp.login("13800000003", session.password);
        ((CommonTabLayout) driver.findViewById(R.id.tabLayout)).setCurrentTab(1);
        OwnerSession.idle();
        ViewPager driverPager = driver.findViewById(R.id.viewPager_);
        assertEquals(3, driverPager.getAdapter().getCount());
        TestApp.page(driverPager, 0, "订单").getChildAt(0).performClick();
        assertEquals(order, session.next(DriverOrderDetailsActivity.class).getIntent().getLongExtra("id", 0));
    }
}
