/*
 * Walks a truck owner through the deposit, route and bulletin screens of the me tab, on a
 * StubServer seeded with demo data and a driver holding a balance of 2000. Each test reaches its
 * screen through meTab and follows the next activity that each click starts. It checks both what
 * the app shows and what the server stored, so a break on either side shows. Requests answer
 * asynchronously, so checks poll with waitUntil, and tearDown settles late answers before stopping
 * the server.
 */
package com.valtabex.android.tutuyou.ui.driver.my;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static com.valtabex.android.tutuyou.ui.driver.task.DriverTaskJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.driver.my.community.CommunityBulletinDetailsActivity;
import com.valtabex.android.tutuyou.ui.driver.my.community.CommunityBulletinListActivity;
import com.valtabex.android.tutuyou.ui.driver.my.community.MyCommunityBulletinActivity;
import com.valtabex.android.tutuyou.ui.driver.my.community.NewCommunityBulletinActivity;
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginActivity;
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginDetailActivity;
import com.valtabex.android.tutuyou.ui.driver.my.route.MySubscribeRouteActivity;
import com.valtabex.android.tutuyou.ui.driver.my.route.NewRouteActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.AddressSelectionActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The driver's deposit (pay a preset or an own amount from the wallet, its details, get it back), the
 * subscribed routes (add, edit, delete) and the community bulletins (post, review states, read).
 */
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class DriverServicesJobsTest {
    private StubServer server;
    /**
     * Id of the driver created in setUp, used to read his deposit and balance straight from the
     * server.
     */
    private long driverId;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.demo();
        driverId = server.createUser(3, DRIVER, "123456", "车老板");
        // With 2000 in the wallet, a 500 deposit leaves 1500 and the refund brings it back to
        // 2000.
        server.users.get(driverId).balance = 2000;
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way (the deposit levels reloaded after a refund) land now, not in the next test
        TestApp.settle();
        stopServer(server);
    }

    /**
     * Opens the driver home and switches to index 2, the third tab, where each test's entry rows
     * sit.
     */
    private DriverMainActivity meTab() {
        DriverMainActivity main = driverHome();
        ((CommonTabLayout) main.findViewById(R.id.tabLayout)).setCurrentTab(2);
        return main;
    }

    @Test
    public void payTheDefaultDepositFromTheWalletThenGetItBack() {
        DriverMainActivity main = meTab();
        click(main, R.id.myMarginLayout);
        MyMarginActivity margin = next(MyMarginActivity.class);
        waitUntil("the deposit levels", () -> rowWith(margin, R.id.recharge_money, "￥500.0") != null);
        // No amount is typed, so submit pays the listed level; the server then records a deposit
        // of 500.
        click(margin, R.id.submit);
        FreightPaymentActivity pay = next(FreightPaymentActivity.class);
        assertEquals(6, pay.getIntent().getIntExtra("type", 0));
        click(pay, R.id.pay);
        waitUntil("the payment", () -> server.users.get(driverId).deposit == 500);
        // 2000 minus the 500 deposit; the delta allows for the double balance.
        assertEquals(1500, server.users.get(driverId).balance, 0.001);
        // The deposit page closes itself once paid, so a fresh one is launched for the refund.
        waitUntil("the deposit page closes", margin::isFinishing);

        MyMarginActivity again = launch(MyMarginActivity.class);
        click(again, R.id.rightText);
        MyMarginDetailActivity details = next(MyMarginDetailActivity.class);
        waitUntil("the deposit bill", () -> rowWith(details, R.id.title, "充值") != null);
        // Refund and confirm are pressed on the deposit page launched above, not on the details
        // page.
        click(again, R.id.refund);
        click(again, R.id.confirm);
        waitUntil("the refund", () -> server.users.get(driverId).deposit == 0);
        // 1500 plus the 500 refunded gives back the starting 2000.
        assertEquals(2000, server.users.get(driverId).balance, 0.001);
        waitUntil("the refund message", () -> "保证金已退回余额".equals(toast()));
    }

    @Test
    public void depositStates_ownAmountAndNothingToGetBack() {
        DriverMainActivity main = meTab();
        click(main, R.id.myMarginLayout);
        MyMarginActivity margin = next(MyMarginActivity.class);
        waitUntil("the deposit levels", () -> rowWith(margin, R.id.recharge_money, "￥500.0") != null);
        // Refunding before any deposit is answered with a message.
        click(margin, R.id.refund);
        click(margin, R.id.confirm);
        waitUntil("nothing to get back", () -> "没有可退的保证金".equals(toast()));
        // A typed amount replaces the listed level and reaches the payment screen as the double
        // extra price.
        type(margin, R.id.marginEdit, "800");
        click(margin, R.id.submit);
        FreightPaymentActivity pay = next(FreightPaymentActivity.class);
        assertEquals(800, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        click(pay, R.id.pay);
        waitUntil("the payment", () -> server.users.get(driverId).deposit == 800);
    }

    @Test
    public void depositStates_anAmountThatIsNoNumberIsIgnored() {
        DriverMainActivity main = meTab();
        click(main, R.id.myMarginLayout);
        MyMarginActivity margin = next(MyMarginActivity.class);
        waitUntil("the deposit levels", () -> rowWith(margin, R.id.recharge_money, "￥500.0") != null);
        // A lone point is no number, so submit starts no screen, the page stays open and no
        // deposit is made.
        type(margin, R.id.marginEdit, ".");
        click(margin, R.id.submit);
        // null here means the click started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(margin.isFinishing());
        assertEquals(0, server.users.get(driverId).deposit, 0.001);
    }

    @Test
    public void addEditAndDeleteASubscribedRoute() {
        // The end address the route row shows once the city is picked below.
        final String YANTAI = "山东省烟台市芝罘区历新路7号";
        DriverMainActivity main = meTab();
        click(main, R.id.myRouteLayout);
        MySubscribeRouteActivity routes = next(MySubscribeRouteActivity.class);
        click(routes, R.id.rightText);
        NewRouteActivity form = next(NewRouteActivity.class);
        // Submitting the empty form is refused with a toast.
        click(form, R.id.submit);
        assertEquals("请选择出发地", toast());
        // from where the truck is, to a city picked from the list
        click(form, R.id.selectStartAddressLayout);
        AddressSelectionActivity start = mapScreen();
        assertEquals("出发地信息", text(start, R.id.typeText));
        assertEquals("泉城广场", text(start, R.id.locationPositionText));
        click(start, R.id.confirm);
        // Hands the picker's result back to the form.
        returnResult(form, start);
        click(form, R.id.selectEndAddressLayout);
        AddressSelectionActivity end = mapScreen();
        pickCity(end, "烟台");
        // Picking a city moves the map, so the test waits until the position text follows.
        waitUntil("the picked city", () -> "烟台山".equals(text(end, R.id.locationPositionText)));
        click(end, R.id.confirm);
        returnResult(form, end);
        assertEquals("山东省济南市历下区泺源大街", text(form, R.id.startAddress));
        type(form, R.id.weightEdit, "30");
        click(form, R.id.submit);
        waitUntil("the new route", () -> server.routes.size() == 1);
        // The route object is kept and the edit below is checked on it, so the edit must update
        // this stored route rather than add one.
        Model.Route route = server.routes.values().iterator().next();
        assertEquals("烟台市", route.s("endCity"));
        assertEquals("30", route.s("weight"));
        // A new route is stored open; the isOpen tap in the edit turns it to 0.
        assertEquals("1", route.s("isOpen"));
        waitUntil("the route in my list", () -> rowWith(routes, R.id.endPlace, YANTAI) != null);

        rowWith(routes, R.id.endPlace, YANTAI).findViewById(R.id.edit).performClick();
        NewRouteActivity edit = next(NewRouteActivity.class);
        assertEquals("30", text(edit, R.id.weightEdit));
        click(edit, R.id.isOpenLayout);
        type(edit, R.id.weightEdit, "25");
        click(edit, R.id.submit);
        waitUntil("the edited route", () -> "25".equals(route.s("weight")));
        assertEquals("0", route.s("isOpen"));
        assertEquals(1, server.routes.size());
        // The list shows the weight with its unit, so the row is matched on the suffixed text.
        waitUntil("the edited route in my list", () -> rowWith(routes, R.id.weight, "25吨") != null);

        rowWith(routes, R.id.endPlace, YANTAI).findViewById(R.id.edit).performClick();
        NewRouteActivity delete = next(NewRouteActivity.class);
        // On the edit form, rightText deletes the route.
        click(delete, R.id.rightText);
        waitUntil("the route deleted", () -> server.routes.isEmpty());
        waitUntil("my list without it", () -> rowWith(routes, R.id.endPlace, YANTAI) == null);
    }

    @Test
    public void postABulletinThroughReviewAndReadIt() throws Exception {
        DriverMainActivity main = meTab();
        click(main, R.id.myCommunityBulletin);
        CommunityBulletinListActivity list = next(CommunityBulletinListActivity.class);
        click(list, R.id.release);
        NewCommunityBulletinActivity form = next(NewCommunityBulletinActivity.class);
        click(form, R.id.rightText);
        assertEquals("请填写内容", toast());
        type(form, R.id.content, "济南到青岛有回程车");
        // Attaches a picture using the helper from the driver order test.
        com.valtabex.android.tutuyou.ui.driver.my.order.DriverOrderJobsTest.addPicture(form);
        click(form, R.id.rightText);
        waitUntil("the bulletin", () -> server.notices.size() == 1);
        Model.Notice notice = server.notices.values().iterator().next();
        assertEquals("济南到青岛有回程车", notice.content);
        // The status a fresh post gets from the server, before approve.
        assertEquals(2, notice.status);

        click(list, R.id.rightText);
        MyCommunityBulletinActivity mine = next(MyCommunityBulletinActivity.class);
        waitUntil("under review", () -> rowWith(mine, R.id.content, "济南到青岛有回程车") != null);

        // Approval is done on the server, and a new list is launched so it loads the published
        // bulletin.
        server.approve(notice.id);
        CommunityBulletinListActivity published = launch(CommunityBulletinListActivity.class);
        waitUntil("the published bulletin", () -> rowWith(published, R.id.content, "济南到青岛有回程车") != null);
        rowWith(published, R.id.content, "济南到青岛有回程车").performClick();
        CommunityBulletinDetailsActivity details = next(CommunityBulletinDetailsActivity.class);
        waitUntil("the bulletin's text", () -> "济南到青岛有回程车".equals(text(details, R.id.content)));
        assertEquals("车老板", text(details, R.id.name));
        // Opening the details counted one click on the server.
        assertEquals(1, notice.clickNumber);
    }
}
