/*
 * Follows a truck owner's orders from the grab to the end, through the order tabs, the order
 * details, the receipt upload, cancellation, appeals and rating. grabbed() builds each order
 * through the API in the wanted state, driverStep advances it further, and only then are the
 * screens opened, so each list shows the state that was seeded. The state on the server is checked
 * by polling the order's status; the values these tests assert are 5 after a grab, 6 once
 * accepted, 7 after arrival, 8 after the receipt, 2 after a withdrawal and 14 after a
 * cancellation. The car field is used up by the first grabbed() call, so later calls create their
 * own truck and driver.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static com.valtabex.android.tutuyou.ui.driver.task.DriverTaskJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtabex.android.common.navigation.NavigationActivity;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A truck owner follows an order from the grab to the end: the order tabs, the details with the timeline
 * and navigation, arrival, the loading receipt, unloading, withdrawing, cancelling, the records, the rating and the
 * deletion; and which actions a row offers in each status.
 */
/* a tall screen, so that every row of a list is laid out */
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class DriverOrderJobsTest {
    private StubServer server;
    /**
     * The truck owner's user id, used as main driver for the first order and as boss of hired
     * drivers.
     */
    private long driverId;
    /**
     * The setup's approved truck; the first grabbed() call uses it and then sets this field to 0.
     */
    private long car;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.demo();
        long owner = server.createUser(1, OWNER, "123456", "加油站老板");
        // Gives the publishing owner a balance for the balance payment that each publish() makes.
        server.users.get(owner).balance = 10000;
        driverId = server.createUser(3, DRIVER, "123456", "车老板");
        car = approvedCar(server, "鲁A12345");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** An order the driver grabbed (5) with a free truck of his; accepted by the owner (6) when asked; the overdue one loads in the past. */
    private long grabbed(boolean accepted, boolean overdue) {
        // Only the first call uses the setup truck and the truck owner himself; later calls
        // register a new approved truck whose plate ends in the current order count (with two
        // orders, "鲁A10002") and pair it with a hired driver.
        long truck = car == 0 ? approvedCar(server, "鲁A1000" + server.oilOrders.size()) : car;
        long main = car == 0 ? hiredDriver() : driverId;
        // Resetting the field here is what makes every following call take the new-truck branch.
        car = 0;
        // An overdue order gets a loading time in the past.
        long order = overdue ? publish(server, "柴油", "20", 0, "2020-01-02 08:00:00") : publish(server, "柴油", "20", 0);
        // The API acts as whoever logged in last, so the driver logs in before grabbing and the
        // owner logs in before accepting with 1.
        ApiServiceClient.INSTANCE.getLoginApiService().login(DRIVER, "123456").blockingFirst();
        ApiServiceClient.INSTANCE.getApiService().subscribeTask(json("orderId", order, "mainDriverId", main,
                "carId", truck)).blockingFirst();
        if (accepted) {
            ApiServiceClient.INSTANCE.getLoginApiService().login(OWNER, "123456").blockingFirst();
            ApiServiceClient.INSTANCE.getApiService().acceptOrder(order, 1).blockingFirst();
        }
        return order;
    }

    /** A driver the truck owner employs (so that several orders can run at once). */
    private long hiredDriver() {
        // The mobile suffix is 1000 plus the current user count (five users give ...1005), and the
        // name uses the same count, so successive hired drivers differ.
        long id = server.createUser(4, "1390000" + (1000 + server.users.size()), "123456", "司机" + server.users.size());
        server.users.get(id).bossId = driverId;
        return id;
    }

    /** The driver's own step through the API (before the screen under test is reached). */
    private void driverStep(long order, int type) {
        ApiServiceClient.INSTANCE.getLoginApiService().login(DRIVER, "123456").blockingFirst();
        // As these tests use it, type 1 moves an accepted order into loading (装车中) and a following
        // type 2 moves it into transit (运输中).
        ApiServiceClient.INSTANCE.getApiService().arriveOrder(json("id", order, "type", type)).blockingFirst();
    }

    /** From the driver's "me" tab, a status row of 我的订单 opens OrderActivity on that tab. */
    private OrderActivity ordersFromMeTab(int rowId) {
        DriverMainActivity main = driverHome();
        ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tabLayout)).setCurrentTab(2);
        click(main, rowId);
        return next(OrderActivity.class);
    }

    /** The row (on any page) whose status label reads the given text. */
    private static View row(Activity activity, String status) {
        // The status text sits in the view with id car_type; the first label in tree order that
        // matches is climbed up to its RecyclerView row, and null means no row shows that status.
        for (View label : all(activity.getWindow().getDecorView(), R.id.car_type))
            if (status.contentEquals(((TextView) label).getText())) {
                View v = label;
                while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
                return v;
            }
        return null;
    }

    private DriverOrderDetailsActivity details(long order) {
        // Assumes the order under test is the one row on the all-orders tab: the first row in tree
        // order is opened, and the id extra asserted below confirms it was the right order.
        OrderActivity orders = ordersFromMeTab(R.id.allOrder);
        waitUntil("the order rows", () -> all(orders.getWindow().getDecorView(), R.id.car_type).size() > 0);
        View r = null;
        for (View label : all(orders.getWindow().getDecorView(), R.id.car_type)) {
            r = label;
            while (!(r.getParent() instanceof android.support.v7.widget.RecyclerView)) r = (View) r.getParent();
            break;
        }
        r.performClick();
        DriverOrderDetailsActivity details = next(DriverOrderDetailsActivity.class);
        assertEquals(order, details.getIntent().getLongExtra("id", 0));
        // The details count as loaded once a startName view exists.
        waitUntil("the details", () -> all(details.getWindow().getDecorView(), R.id.startName).size() > 0);
        return details;
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view counts as not shown, as do INVISIBLE and GONE.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Taps the image box's add cell and plays the gallery with one picture (the box decodes it). */
    public static void addPicture(Activity activity) throws Exception {
        android.view.ViewGroup box = activity.findViewById(R.id.imageBox);
        // The box's last child is the add cell; the decoded picture goes in as an extra child, so
        // a count above 1 means it arrived.
        box.getChildAt(box.getChildCount() - 1).performClick();
        pickImage(activity, "picked.png");
        waitUntil("the picture in the box", () -> box.getChildCount() > 1);
    }

    @Test
    public void myGrabRequestUnderAwaitingAndWithdrawIt() {
        long order = grabbed(false, false);
        OrderActivity orders = ordersFromMeTab(R.id.waitLayout);
        // The waiting row opens the order screen on tab index 1.
        assertEquals(1, orders.getIntent().getIntExtra("index", 0));
        waitUntil("the grabbed order", () -> row(orders, "待确认") != null);
        View r = row(orders, "待确认");
        assertEquals("泉城油库", text(r, R.id.start));
        assertEquals("鲁A12345", text(r, R.id.license_plate));
        r.findViewById(R.id.cancelOrder).performClick();
        waitUntil("the withdrawal", () -> "已撤销".equals(toast()));
        // Withdrawing a grab request sets the order's status to 2 on the server.
        assertEquals(2, server.oilOrders.get(order).status);
        waitUntil("the rows without it", () -> row(orders, "待确认") == null);
    }

    @Test
    public void detailsTimelineAndNavigation() {
        long order = grabbed(true, false);
        DriverOrderDetailsActivity details = details(order);
        assertEquals("泉城油库", text(details, R.id.startName));
        // The loading contact is shown as the name followed by the phone in parentheses.
        assertEquals("王经理(13800000011)", text(details, R.id.startContact));
        assertEquals("运输里程360km", text(details, R.id.transport_mileage));
        // An accepted order offers the arrival button on its details.
        assertTrue(shown(details, R.id.placeArrival));
        click(details, R.id.timeLine);
        // The timeline is ready once its close button exists and more than one title row is laid
        // out.
        waitUntil("the timeline dialog", () -> details.findViewById(R.id.close) != null
                && all(details.getWindow().getDecorView(), R.id.title).size() > 1);
        boolean accepted = false;
        for (View t : all(details.getWindow().getDecorView(), R.id.title))
            accepted |= ((TextView) t).getText().toString().endsWith("货主已确认司机接单");
        assertTrue(accepted);
        click(details, R.id.close);
        click(details, R.id.lookMap);
        // Only the class of the started navigation activity is compared; it is not launched.
        android.content.Intent navigation = awaitNextStarted();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
    }

    @Test
    public void reportArrivalWithTheLocation() {
        long order = grabbed(true, false);
        DriverOrderDetailsActivity details = details(order);
        click(details, R.id.placeArrival);
        // Reporting arrival from the details moves the order to status 7, and the screen then
        // switches to the loading buttons.
        waitUntil("the arrival", () -> server.oilOrders.get(order).status == 7);
        waitUntil("the buttons of loading", () -> shown(details, R.id.loadingFinished));
    }

    @Test
    public void loadingDoneFromTheListWithTheReceipt() throws Exception {
        long order = grabbed(true, false);
        driverStep(order, 1);
        DriverMainActivity main = driverHome();
        ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tabLayout)).setCurrentTab(2);
        click(main, R.id.allOrder);
        // Unlike next(), the order screen is built here through an ActivityController, so that it
        // can be recreated below.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, awaitNextStarted()).setup();
        OrderActivity orders = screen.get();
        waitUntil("the order being loaded", () -> row(orders, "装车中") != null);
        row(orders, "装车中").findViewById(R.id.finished).performClick();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the screen is turned while the confirmation shows
        Dialog first = ShadowDialog.getLatestDialog();
        screen.recreate();
        // After recreate, the confirmation must be a new dialog instance that is showing, not the
        // one captured before.
        waitUntil("the confirmation again", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("确认装车完成?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UploadReceiptActivity upload = next(UploadReceiptActivity.class);
        assertEquals(order, upload.getIntent().getLongExtra("id", 0));
        click(upload, R.id.submit);
        // Submitting without a picture is refused with a toast before any request is sent.
        assertEquals("请添加至少一张照片", toast());
        addPicture(upload);
        type(upload, R.id.remark, "铅封完好");
        click(upload, R.id.submit);
        waitUntil("the receipt", () -> server.oilOrders.get(order).status == 8);
        assertEquals("铅封完好", server.oilOrders.get(order).f.get("receiptRemark"));
        // The receipt moves the order to 8 and stores the remark; the stored image value only has
        // to be non-empty.
        assertTrue(String.valueOf(server.oilOrders.get(order).f.get("receiptImage")).length() > 0);
    }

    @Test
    public void unloadingDone() {
        long order = grabbed(true, false);
        driverStep(order, 1);
        // Both driver steps leave the order in transit, the only state in which this test expects
        // the unloading button.
        driverStep(order, 2);
        DriverOrderDetailsActivity details = details(order);
        assertTrue(shown(details, R.id.unloadingFinished));
        click(details, R.id.unloadingFinished);
        // Unloading sets goodsStatus to 1 and leaves the order's status untouched, and the button
        // then hides.
        waitUntil("the unloading", () -> server.oilOrders.get(order).goodsStatus == 1);
        waitUntil("the button gone", () -> !shown(details, R.id.unloadingFinished));
    }

    @Test
    public void cancelAnAcceptedOrderWithReasonAndPhoto() throws Exception {
        // An accepted order whose loading time has already passed.
        long order = grabbed(true, true);
        DriverOrderDetailsActivity details = details(order);
        click(details, R.id.cancelOrder);
        DriverCancelOrderActivity cancel = next(DriverCancelOrderActivity.class);
        click(cancel, R.id.confirm);
        assertEquals("请填写取消原因", toast());
        type(cancel, R.id.cause, "车辆故障");
        addPicture(cancel);
        click(cancel, R.id.confirm);
        // The test waits for any change away from 6, then pins the exact value 14.
        waitUntil("the cancellation", () -> server.oilOrders.get(order).status != 6);
        assertEquals(14, server.oilOrders.get(order).status);
    }

    @Test
    public void theAppealRecordsOfMyOrder() {
        long order = grabbed(true, true);
        ApiServiceClient.INSTANCE.getLoginApiService().login(OWNER, "123456").blockingFirst();
        // The appeal is filed by the owner through the API, with an empty images field.
        ApiServiceClient.INSTANCE.getApiService().appeal(json("id", order, "content", "司机迟到", "images", "",
                "weight", "20")).blockingFirst();
        DriverOrderDetailsActivity details = details(order);
        // The appeal records entry sits behind the moreLayout menu.
        click(details, R.id.moreLayout);
        click(details, R.id.appeal_record);
        DriverComplaintRecordActivity records = next(DriverComplaintRecordActivity.class);
        waitUntil("the appeal", () -> all(records.getWindow().getDecorView(), R.id.content).size() == 1);
        assertEquals("司机迟到", text(records, R.id.content));
        assertEquals(1, server.oilOrders.get(order).appeals.size());
    }

    @Test
    public void rateTheShipperThenDeleteTheOrder() {
        long order = grabbed(true, false);
        driverStep(order, 1);
        driverStep(order, 2);
        ApiServiceClient.INSTANCE.getLoginApiService().login(OWNER, "123456").blockingFirst();
        // The owner confirms receipt and leaves a rating first; the driver's row then waits for
        // the driver's own rating (待评价).
        ApiServiceClient.INSTANCE.getApiService().confirmReceipt(order).blockingFirst();
        ApiServiceClient.INSTANCE.getApiService().postComment(json("id", order, "content", "准时", "star", 5,
                "type", 1)).blockingFirst();
        OrderActivity orders = ordersFromMeTab(R.id.finishedLayout);
        waitUntil("the finished order", () -> row(orders, "待评价") != null);
        row(orders, "待评价").findViewById(R.id.evaluation).performClick();
        waitUntil("the rating dialog", () -> orders.findViewById(R.id.ratingBar) != null);
        ((RatingBar) orders.findViewById(R.id.ratingBar)).setRating(4);
        type(orders, R.id.content, "卸货快");
        click(orders, R.id.submit);
        // The driver's rating is stored apart from the owner's comment, with the star count set on
        // the bar (4).
        waitUntil("the rating", () -> server.oilOrders.get(order).driverComment != null);
        assertEquals(4, server.oilOrders.get(order).driverComment.star);
        assertEquals("卸货快", server.oilOrders.get(order).driverComment.content);

        waitUntil("the rated order", () -> row(orders, "已完成") != null);
        row(orders, "已完成").findViewById(R.id.cancel_order).performClick();
        // Deleting flags the order with deletedByDriver on the server, while the row leaves the
        // driver's list.
        waitUntil("the deletion", () -> server.oilOrders.get(order).deletedByDriver);
        waitUntil("the rows without it", () -> row(orders, "已完成") == null);
    }

    @Test
    public void rowActionsByStatus() {
        // Four orders in four states; only the first uses the setup truck, and the rest get new
        // trucks and hired drivers, so they can all be open at once.
        long awaiting = grabbed(false, false);
        long accepted = grabbed(true, false);
        // The loading order is overdue, so its row shows the overtime label and the cancel button.
        long loading = grabbed(true, true);
        driverStep(loading, 1);
        long moving = grabbed(true, false);
        driverStep(moving, 1);
        driverStep(moving, 2);
        OrderActivity orders = ordersFromMeTab(R.id.allOrder);
        waitUntil("four rows", () -> row(orders, "运输中") != null && row(orders, "待确认") != null
                && row(orders, "待装车") != null && row(orders, "装车中") != null);
        assertEquals("取消申请", text(row(orders, "待确认"), R.id.cancelOrder));
        assertNotNull(row(orders, "待装车").findViewById(R.id.arrive));
        View overdue = row(orders, "装车中");
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.cancelOrder).getVisibility());
        assertTrue(text(overdue, R.id.overtime).startsWith("已超装车时间"));
        assertEquals(View.VISIBLE, row(orders, "运输中").findViewById(R.id.discharged_).getVisibility());
        // All four orders are recorded under this truck owner, including those driven by hired
        // drivers.
        assertEquals(4, server.oilOrders.values().stream().filter(o -> o.truckOwnerId != null && o.truckOwnerId == driverId).count());
    }
}
