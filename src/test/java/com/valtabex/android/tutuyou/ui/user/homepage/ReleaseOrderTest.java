/*
 * Drives the owner's home-tab release form end to end against a stub server that holds one user
 * with a balance of 5000, two media, one margin of 500 and a played location. The loading point
 * comes from the located place and the unloading point from another city. The pickers then fill
 * time, medium, weight, freight and margin, the order is paid from the balance, and the stored
 * order is checked field by field. The form must then be reset, so a release without addresses is
 * refused, and the quick release list refills the form from the first order except the loading
 * time, which must be picked again before a second order reaches the server.
 */
package com.valtabex.android.tutuyou.ui.user.homepage;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.PaySuccessActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pick the loading point where the phone is and the unloading point by city on the map, release the order from
 * the home tab and pay it with the balance, repeat it through the quick release list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseOrderTest {
    /**
     * Started afresh in each setUp and stopped in tearDown, so each test sees only the user, media
     * and margin added there.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.createUser(1, "13300000001", "secret1", "陈十三");
        // The later balance check subtracts from this: paying the freight of 3000 must leave 2000.
        server.userByMobile("13300000001").balance = 5000;
        server.addMedium("柴油");
        server.addMedium("汽油");
        server.addMargin(500);
        // The map screen reads this played position; the loading screen is expected to name 泉城广场
        // for it.
        playLocation(36.661473, 117.021278);
        logIn("13300000001", "secret1");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /**
     * Searches the fragments the activity's fragment manager holds, so the lookup does not depend
     * on tab order; the test fails if no HomePageFragment is attached.
     */
    private static View homeTab(UserMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void releaseAnOrderPayItAndRepeatIt() {
        UserMainActivity main = launch(UserMainActivity.class);
        View home = homeTab(main);

        // loading point: the located place under the pin
        click(home, R.id.selectTopAddress);
        AddressSelectionActivity load = mapScreen();
        assertEquals("装油点信息", text(load, R.id.typeText));
        assertEquals("泉城广场", text(load, R.id.locationPositionText));
        type(load, R.id.contactEdit, "陈十三");
        type(load, R.id.phone, "13300000001");
        type(load, R.id.detailedAddress, "西门");
        click(load, R.id.confirm);
        // The map screen's result is handed back to the main activity, which is how the chosen
        // place reaches the home fragment's startName.
        returnResult(main, load);
        assertEquals("泉城广场", text(home, R.id.startName));

        // unloading point: another city from the city list
        click(home, R.id.selectEndAddress);
        AddressSelectionActivity unload = mapScreen();
        assertEquals("确认卸油点", text(unload, R.id.confirmText));
        pickCity(unload, "青岛");
        // After the city change the place name arrives later, so the test waits for it instead of
        // reading it at once.
        waitUntil("the other city", () -> text(unload, R.id.locationPositionText).equals("五四广场"));
        type(unload, R.id.contactEdit, "卫十四");
        type(unload, R.id.phone, "13300000014");
        click(unload, R.id.confirm);
        returnResult(main, unload);
        assertEquals("五四广场", text(home, R.id.endName));
        waitUntil("the driving distance", () -> text(home, R.id.transportMileage).endsWith("km"));

        // time (tomorrow), medium, weight, freight, deposit, remark; the week's days stay seven however often the
        // screen comes back to the front
        for (int i = 0; i < 3; i++) bringToFront(main);
        click(home, R.id.loadTimeLayout);
        WheelView days = layer(main).findViewById(R.id.wheelView1);
        assertEquals(7, days.getAdapter().getItemsCount());
        // Item 1 of the day wheel is the second day, tomorrow as the comment above says.
        days.setCurrentItem(1);
        click(layer(main), R.id.determine);
        click(home, R.id.mediumLayout);
        // Confirming without scrolling takes the first item, the first medium added in setUp, 柴油.
        click(layer(main), R.id.determine);
        assertEquals("柴油", text(home, R.id.mediumText));
        type(home, R.id.weight, "20");
        type(home, R.id.price, "3000");
        click(home, R.id.marginLayout);
        click(layer(main), R.id.determine);
        assertEquals("500", text(home, R.id.marginText));
        type(home, R.id.remark, "夜间卸油");
        // isYes here and isNo at the end decide the order's isLock field, checked as 1 for the
        // first order and 0 for the second.
        click(home, R.id.isYes);
        click(home, R.id.release);

        FreightPaymentActivity payment = next(FreightPaymentActivity.class);
        // The checkout shows the freight of 3000 as a double, not the 500 deposit.
        assertEquals("3000.0", text(payment, R.id.payMoney));
        click(payment, R.id.pay);
        next(PaySuccessActivity.class);
        Model.OilOrder order = server.oilOrders.values().iterator().next();
        Map<String, Object> address = order.address;
        assertEquals("泉城广场", address.get("loadDetailAddress"));
        assertEquals("五四广场", address.get("unloadDetailAddress"));
        assertEquals("卫十四", address.get("unloadName"));
        assertEquals("柴油", order.s("mediumType"));
        assertEquals("20", order.s("weight"));
        assertEquals("夜间卸油", order.s("remark"));
        assertEquals(3000, order.price, 0.001);
        assertEquals(500, order.driverDeposit, 0.001);
        assertEquals(2, order.status);
        assertEquals(1, order.f.get("isLock"));
        // 5000 minus the 3000 freight leaves 2000; the 500 deposit is stored on the order but not
        // taken from this balance.
        assertEquals(2000, server.userByMobile("13300000001").balance, 0.001);
        // An empty weight field shows that the form was cleared after the release.
        assertEquals("", text(home, R.id.weight));
        // the reset form asks for the addresses again instead of releasing with the old hidden ones
        click(home, R.id.mediumLayout);
        click(layer(main), R.id.determine);
        type(home, R.id.weight, "20");
        type(home, R.id.price, "3000");
        click(home, R.id.marginLayout);
        click(layer(main), R.id.determine);
        click(home, R.id.release);
        // The form refuses the release with a toast, and the server still holds only the first
        // order.
        assertEquals("请选择地址", toast());
        assertEquals(1, server.oilOrders.size());

        // The quick release list fills the form again from that order
        click(home, R.id.quickRelease);
        QuickReleaseActivity quick = next(QuickReleaseActivity.class);
        RecyclerView orders = quick.findViewById(R.id.recyclerView);
        // Requiring a price view in child 1 ensures the order row is bound before its texts are
        // read.
        waitUntil("the previous orders", () -> orders.getChildCount() > 1 && orders.getChildAt(1).findViewById(R.id.price) != null);
        View row = orders.getChildAt(1);
        assertEquals("￥3000.0", text(row, R.id.price));
        assertEquals("夜间卸油", text(row, R.id.remark));
        row.performClick();
        returnResult(main, quick);
        assertEquals("泉城广场", text(home, R.id.startName));
        assertEquals("五四广场", text(home, R.id.endName));
        assertEquals("20", text(home, R.id.weight));
        assertEquals("3000.0", text(home, R.id.price));
        assertEquals("夜间卸油", text(home, R.id.remark));
        // The quick release fills in neither the loading time nor the date, so releasing now is
        // refused with 请选择装油时间.
        assertEquals("", text(home, R.id.loadingTimeText));
        click(home, R.id.release);
        assertEquals("请选择装油时间", toast());
        assertEquals(1, server.oilOrders.size());
        // released again, this time without a receipt change
        click(home, R.id.loadTimeLayout);
        ((WheelView) layer(main).findViewById(R.id.wheelView1)).setCurrentItem(1);
        click(layer(main), R.id.determine);
        click(home, R.id.isNo);
        click(home, R.id.release);
        waitUntil("the second order", () -> server.oilOrders.size() == 2);
        // The second stored order carries isLock 0 from the isNo choice above.
        assertEquals(0, server.oilOrders.values().stream().skip(1).findFirst().get().f.get("isLock"));
    }
}
