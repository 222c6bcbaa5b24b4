/*
 * Tests for finding loads (nationwide with filters, on a subscribed route), for the load details
 * with their map, and for grabbing a load. The class also holds the static helpers the other
 * driver tests import: the two login mobiles, the JSON body builder, order publishing, truck
 * approval, the driver's home and view-tree searches. The API helpers change the current login as
 * a side effect: publish leaves the owner logged in and approvedCar leaves the truck owner logged
 * in, so callers log in again before acting in the other role. Screen tests poll with waitUntil,
 * because lists fill asynchronously from the stub server.
 */
package com.valtabex.android.tutuyou.ui.driver.task;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.driver.my.car.SelectCarListActivity;
import com.valtabex.android.tutuyou.ui.driver.my.driver.SelectDriverActivity;
import com.valtabex.android.tutuyou.ui.driver.my.margin.MyMarginActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A truck owner finds loads (nationwide with filters, on subscribed routes), opens one with its map, and
 * grabs it; the grab results (1 done, 2 choose the driver and truck, 3 no free truck, 9999 deposit short).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTaskJobsTest {
    /**
     * Login mobiles for the publishing owner and the truck owner; every user in these tests has
     * the password "123456".
     */
    public static final String OWNER = "13800000001";
    public static final String DRIVER = "13800000003";
    private StubServer server;
    private long driverId;

    /**
     * Arguments alternate key and value, and keys must be Strings; an odd count throws on the
     * missing value, and a repeated key keeps its last value. For example, json("id", 7, "type",
     * 1) sends {"id":7,"type":1}, with the key order left to the HashMap.
     */
    public static RequestBody json(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /** The owner (another user, played through the API) publishes a paid order from Jinan to Qingdao. */
    public static long publish(StubServer server, String medium, String weight, double deposit) {
        // Uses a loading time in the future, so the order is not overdue.
        return publish(server, medium, weight, deposit, "2030-01-02 08:00:00");
    }

    /** The same with a loading time (a past one makes the order overdue once accepted). */
    public static long publish(StubServer server, String medium, String weight, double deposit, String loadOilTime) {
        ApiServiceClient.INSTANCE.getLoginApiService().login(OWNER, "123456").blockingFirst();
        // The owner first saves the route addresses, and the order then refers to them by the
        // returned address id.
        long address = ApiServiceClient.INSTANCE.getApiService().addAddress(json(
                "startProvince", "山东省", "startCity", "济南市", "startRegion", "历下区", "startStreet", "泺源大街",
                "loadDetailAddress", "泉城油库", "loadName", "王经理", "loadPhone", "13800000011", "loadCoordinate", "36.66,117.02",
                "endProvince", "山东省", "endCity", "青岛市", "endRegion", "市南区", "endStreet", "香港中路",
                "unloadDetailAddress", "五四广场加油站", "unloadName", "李站长", "unloadPhone", "13800000012",
                "unloadCoordinate", "36.06,120.38")).blockingFirst().getData().getId();
        long order = ApiServiceClient.INSTANCE.getApiService().submitOrder(json("orderAddressId", address, "price", 800,
                "driverDeposit", deposit, "loadOilTime", loadOilTime, "weight", weight, "mediumType", medium,
                "distance", "360km")).blockingFirst().getData().getId();
        // The order is paid from the owner's balance (type 1) before its id is returned.
        ApiServiceClient.INSTANCE.getApiService().balancesPay(json("type", 1, "id", order)).blockingFirst();
        return order;
    }

    /** From the app's start (located), the driver logs in through the app and lands on the driver's tabs. */
    public static DriverMainActivity driverHome() {
        // the device: a GPS fix at Quancheng Square in Jinan
        playLocation(36.661473, 117.021278);
        // The location fix is played before the start screen opens; the nationwide page later
        // shows the starting city taken from it.
        startScreen();
        logIn(DRIVER, "123456");
        return launch(DriverMainActivity.class);
    }

    /** The first row of the list that shows the given view id (rows of item_driver_order). */
    public static View row(RecyclerView list, int id) {
        // Only laid-out children are searched, so a row scrolled off screen is not found; the
        // first child in layout order that contains the id wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null) return child;
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.demo();
        long owner = server.createUser(1, OWNER, "123456", "加油站老板");
        // The balance lets each publish() pay for its order.
        server.users.get(owner).balance = 10000;
        driverId = server.createUser(3, DRIVER, "123456", "车老板");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** A truck the driver registered, approved by the back office. */
    public static long approvedCar(StubServer server, String plate) {
        ApiServiceClient.INSTANCE.getLoginApiService().login(DRIVER, "123456").blockingFirst();
        ApiServiceClient.INSTANCE.getApiService().addCar(json("carNumber", plate, "type", "油罐车", "goodsType", "柴油",
                "volume", "30", "drivingPermit", "p", "headstock", "h", "certificate", "c")).blockingFirst();
        long id = 0;
        // The car is found by its plate among all stored cars; if several match, the last one
        // wins.
        for (Model.Car car : server.cars.values()) if (plate.equals(car.s("carNumber"))) id = car.id;
        // Approval is done directly on the server, in place of a back-office step.
        server.approve(id);
        return id;
    }

    @Test
    public void nationwideLoadsFromMyCityWithFilters() {
        // The diesel load gets an earlier loading time than the default, which the sort below
        // relies on.
        publish(server, "柴油", "20", 0, "2030-01-01 08:00:00");
        publish(server, "汽油", "8", 0);
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> row(nationwide(main), R.id.wage) != null);
        assertEquals("济南市", text(main, R.id.startingPlace));
        View first = row(nationwide(main), R.id.wage);
        assertEquals("泉城油库", text(first, R.id.startingPlace));
        assertEquals("￥800.0", text(first, R.id.wage));
        // With the default order, the later-published gasoline load is listed first.
        assertEquals("汽油", text(first, R.id.goodsName));

        // sorted by the earliest loading, the diesel load comes first
        click(main, R.id.filter);
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.sort_recycler)).getChildAt(2).performClick();
        click(main, R.id.find);
        waitUntil("the sorted list", () -> "柴油".equals(text(row(nationwide(main), R.id.wage), R.id.goodsName)));

        // the filter drawer: at least 10 t keeps only the diesel load
        click(main, R.id.filter);
        // A minimum weight of 10 drops the 8 t gasoline load and keeps the 20 t diesel load.
        type(main, R.id.minimum_weight, "10");
        click(main, R.id.find);
        waitUntil("the filtered list", () -> countRows(main, R.id.wage) == 1);
        assertEquals("柴油", text(row(nationwide(main), R.id.wage), R.id.goodsName));
    }


    @Test
    public void loadsOnMySubscribedRoute() {
        ApiServiceClient.INSTANCE.getLoginApiService().login(DRIVER, "123456").blockingFirst();
        // The subscribed route carries a weight of 30; of the two loads published next (20 and
        // 40), exactly one is expected on the subscribed page.
        ApiServiceClient.INSTANCE.getApiService().addSubscribeRoute(json("startProvince", "山东省", "startCity", "济南市",
                "startRegion", "", "startStreet", "", "endProvince", "山东省", "endCity", "青岛市", "endRegion", "",
                "endStreet", "", "weight", "30", "isOpen", 1)).blockingFirst();
        publish(server, "柴油", "20", 0);
        publish(server, "柴油", "40", 0);
        DriverMainActivity main = driverHome();
        main.findViewById(R.id.viewPager).post(() -> ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1));
        waitUntil("the subscribed loads", () -> filledRows(main, R.id.loadDetailAddress) == 1);
        // Switching the pager page must also move the segment tab to index 1.
        assertEquals(1, ((com.flyco.tablayout.SegmentTabLayout) main.findViewById(R.id.tab)).getCurrentTab());
    }

    /** Rows anywhere on screen whose given text view is filled (the subscribed page fills loadDetailAddress). */
    public static int filledRows(Activity activity, int id) {
        int n = 0;
        // Counts matching views across the whole window, including other pages; an empty text is
        // not counted.
        for (View v : all(activity.getWindow().getDecorView(), id)) if (((TextView) v).getText().length() > 0) n++;
        return n;
    }

    /** The list row in which the view with this id shows this text, or null. */
    public static View rowWith(Activity activity, int id, String text) {
        for (View v : all(activity.getWindow().getDecorView(), id))
            if (text.contentEquals(((TextView) v).getText())) {
                while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
                return v;
            }
        return null;
    }

    public static java.util.List<View> all(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // A depth-first walk that adds the root before its children; with View.NO_ID it returns
        // every view that has no id.
        if (root.getId() == id) found.add(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) found.addAll(all(((android.view.ViewGroup) root).getChildAt(i), id));
        return found;
    }

    @Test
    public void loadDetailsAndItsMap() {
        publish(server, "柴油", "20", 0);
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> countRows(main, R.id.wage) == 1);
        row(nationwide(main), R.id.wage).performClick();
        TaskDetailsActivity details = next(TaskDetailsActivity.class);
        waitUntil("the load's details", () -> text(details, R.id.money).length() > 0);
        assertEquals("800.0", text(details, R.id.money));
        assertEquals("泉城油库", text(details, R.id.startName));
        assertEquals("五四广场加油站", text(details, R.id.endName));
        // The owner's number is shown masked, with its middle four digits replaced by asterisks.
        assertEquals("138****0001", text(details, R.id.phone));
        click(details, R.id.seeMap);
        DriverMapActivity map = next(DriverMapActivity.class);
        // The map screen shows the order's distance text with an "about" wording.
        assertEquals("运输里程约360km", text(map, R.id.distance));
    }

    @Test
    public void loadDetailsWithoutALoadCoordinate() {
        long order = publish(server, "柴油", "20", 0);
        // the owner's loading address was saved without a point on the map
        server.oilOrders.get(order).address.remove("loadCoordinate");
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> countRows(main, R.id.wage) == 1);
        row(nationwide(main), R.id.wage).performClick();
        TaskDetailsActivity details = next(TaskDetailsActivity.class);
        // The wait also ends if the screen closes, so the assertion below can report a screen that
        // finished instead of timing out.
        waitUntil("the load's details", () -> text(details, R.id.money).length() > 0 || details.isFinishing());
        assertFalse(details.isFinishing());
        assertEquals("800.0", text(details, R.id.money));
        // Without a load point, the details still show the mileage from the order's distance text.
        assertEquals("运输里程360km", text(details, R.id.mileage));
    }

    @Test
    public void filterMarginPickerWithNoMarginLevels() {
        // With the margin levels removed from the catalogue, confirming the picker leaves its text
        // empty.
        server.catalogue.remove("margin");
        publish(server, "柴油", "20", 0);
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> countRows(main, R.id.wage) == 1);
        click(main, R.id.filter);
        click(main, R.id.retention_money_text);
        click(main, R.id.determine);
        assertEquals("", text(main, R.id.retention_money_text));
    }

    @Test
    public void grabALoadWithMyFreeTruck() {
        long order = publish(server, "柴油", "20", 0);
        long car = approvedCar(server, "鲁A12345");
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> countRows(main, R.id.wage) == 1);
        // The row is looked up by its grab button, then that button is clicked.
        row(nationwide(main), R.id.acceptOrder).findViewById(R.id.acceptOrder).performClick();
        waitUntil("the grab answer", () -> "抢单成功".equals(toast()));
        Model.OilOrder grabbed = server.oilOrders.get(order);
        assertEquals(5, grabbed.status);
        assertEquals(Long.valueOf(driverId), grabbed.truckOwnerId);
        assertEquals(Long.valueOf(car), grabbed.carId);
        // A grabbed load (status 5, with this truck owner and his truck) leaves the nationwide
        // list.
        waitUntil("the list without the grabbed load", () -> countRows(main, R.id.wage) == 0);
    }

    @Test
    public void grabResults_noTruck_depositShort_chooseDriverAndTruck() {
        long cheap = publish(server, "柴油", "20", 0);
        // The first load asks for no deposit, the second for 500; at this point the truck owner
        // has no truck at all.
        long dear = publish(server, "柴油", "20", 500);
        DriverMainActivity main = driverHome();
        waitUntil("the nationwide loads", () -> countRows(main, R.id.wage) == 2);
        // 3: no free truck
        grab(main, cheap);
        waitUntil("type 3", () -> "没有空闲的车辆".equals(toast()));
        // 9999: the deposit is short, the dialog leads to the deposit page
        grab(main, dear);
        waitUntil("the deposit dialog", () -> main.findViewById(R.id.confirm) != null);
        click(main, R.id.confirm);
        assertEquals(MyMarginActivity.class.getName(), awaitNextStarted().getComponent().getClassName());
        // 2: two free trucks, so the driver picks the main driver and a truck
        approvedCar(server, "鲁A11111");
        long second = approvedCar(server, "鲁A22222");
        logIn(DRIVER, "123456"); // the trucks were registered through the API; the app logs in again
        grab(main, cheap);
        waitUntil("the choose dialog", () -> main.findViewById(R.id.firstDriver) != null);
        click(main, R.id.determine);
        // Confirming without a main driver is refused with a toast.
        assertEquals("请选择主司机", toast());
        click(main, R.id.firstDriver);
        Intent pickDriver = awaitNextStarted();
        assertEquals(SelectDriverActivity.class.getName(), pickDriver.getComponent().getClassName());
        // receiveResult delivers the picker's result as if SelectDriverActivity had returned it,
        // with the id and name it would send.
        shadowOf(main).receiveResult(pickDriver, Activity.RESULT_OK, new Intent().putExtra("id", driverId).putExtra("name", "车老板"));
        click(main, R.id.plateNumber);
        Intent pickCar = awaitNextStarted();
        assertEquals(SelectCarListActivity.class.getName(), pickCar.getComponent().getClassName());
        shadowOf(main).receiveResult(pickCar, Activity.RESULT_OK, new Intent().putExtra("id", second).putExtra("name", "鲁A22222"));
        assertEquals("鲁A22222", text(main, R.id.plateNumber));
        click(main, R.id.determine);
        waitUntil("the grab with the chosen truck", () -> server.oilOrders.get(cheap).status == 5);
        assertEquals(Long.valueOf(second), server.oilOrders.get(cheap).carId);
        // The chosen truck and the chosen main driver are the ones stored on the order.
        assertEquals(Long.valueOf(driverId), server.oilOrders.get(cheap).mainDriverId);
    }

    /** Taps 抢单 on the row of the given order (rows show the order's deposit). */
    private void grab(Activity main, long order) {
        // The row label must equal this prefix followed by the server's deposit value as Java
        // prints it; loads with equal deposits look alike, and the first one in layout order is
        // tapped.
        String deposit = "押金￥" + server.oilOrders.get(order).driverDeposit;
        RecyclerView list = nationwide(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(R.id.retentionMoney) != null && deposit.equals(text(r, R.id.retentionMoney))) {
                r.findViewById(R.id.acceptOrder).performClick();
                return;
            }
        }
        // No row with that deposit label fails the test with AssertionError.
        throw new AssertionError("no row for order " + order);
    }

    /** The nationwide page's list (the page that holds the filter button). */
    static RecyclerView nationwide(Activity main) {
        // Goes up two parents from the filter button to the page and takes that page's
        // recyclerView, so it depends on how deep the filter sits in the page layout.
        return ((View) main.findViewById(R.id.filter).getParent().getParent()).findViewById(R.id.recyclerView);
    }

    static int countRows(Activity activity, int id) {
        RecyclerView list = nationwide(activity);
        int n = 0;
        // Counts only laid-out rows of the nationwide list that contain the id.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) n++;
        return n;
    }
}
