package com.valtabex.android.tutuyou.ui.user.my;

import static com.valtabex.android.tutuyou.TestApp.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtabex.android.tutuyou.AppTestSupport;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.my.order.OrderActivity;
import com.valtabex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Fixtures of the owner's screens, on top of the shared TestApp: a certified gas-station owner, the other parties
 * (truck owners who grab and carry orders) played through the server's HTTP calls, and lookups in lists and dialogs.
 */
public class OwnerSession {
    public final StubServer server;
    public final String ownerMobile = "13800000001";
    public final String password = "123456";
    public final long ownerId;
    private UserMainActivity main;

    public OwnerSession() throws Exception {
        server = TestApp.start();
        server.demo();
        ownerId = server.createUser(1, ownerMobile, password, "油站老板");
    }

    public void close() {
        TestApp.stop();
    }

    // ------------------------------------------------------------ the app

    /** Logs the owner in through the app (TestApp.login); the main screen resumes once LoginActivity has finished. */
    public void loginThroughApp() {
        main = (UserMainActivity) TestApp.login(ownerMobile, password);
        AppTestSupport.bringToFront(main);
        TestApp.settle();
    }

    /** The activity of this type the app started (from a click), now created and shown; other starts are passed over. */
    public <T extends Activity> T next(Class<T> type) {
        TestApp.settle();
        while (true) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) throw new AssertionError("no " + type.getSimpleName() + " was started");
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return TestApp.launch(type, intent);
            }
        }
    }

    public static void idleUntil(BooleanSupplier condition) {
        TestApp.waitUntil("the expected state", condition);
    }

    public static void idle() {
        TestApp.settle();
    }

    /** The topmost AnyLayer dialog shown over the activity. */
    public static View layer(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Clicks the confirm button of the topmost dialog_simple_layout dialog. */
    public static void confirm(Activity activity) {
        layer(activity).findViewById(R.id.confirm).performClick();
    }

    /** All texts under a view, joined by "|", to assert what a screen shows. */
    public static String texts(View view) {
        return TestApp.texts(view);
    }

    /** Waits until the view shows this text. */
    public static void waitFor(View view, String text) {
        TestApp.waitFor(view, text);
    }

    /** The activity a view is shown in. */
    public static Activity activityOf(View view) {
        android.content.Context context = view.getContext();
        while (!(context instanceof Activity)) context = ((android.content.ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    /** The list row (RecyclerView child) showing this text. */
    public static View row(RecyclerView list, String text) {
        return TestApp.row(list, text);
    }

    /** Waits until the row showing key also shows text (rows are bound again after a refresh). */
    public static void waitForRow(RecyclerView list, String key, String text) {
        try {
            idleUntil(() -> texts(list).contains(key) && texts(row(list, key)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not with " + key + " in " + texts(list));
        }
    }

    /** The list row (RecyclerView child) a view lies in. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Waits until the topmost dialog over the activity shows this text. */
    public static View waitForLayer(Activity activity, String text) {
        try {
            idleUntil(() -> texts(layer(activity)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in " + texts(layer(activity)));
        }
        return layer(activity);
    }

    /** The owner's main screen on the "me" tab (MyFragment). */
    public UserMainActivity meTab() {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        idle();
        return main;
    }

    /** OrderActivity as the "me" tab's order row opens it; its first page ("全部") once the list has loaded. */
    public RecyclerView orders() {
        meTab().findViewById(R.id.myOrderLayout).performClick();
        OrderActivity orders = next(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    /** Plays the gallery (TestApp granted its permissions): the image box's add cell tapped, one picture picked. */
    public static void pickPicture(Activity activity, ViewGroup imageBox) throws Exception {
        imageBox.getChildAt(imageBox.getChildCount() - 1).performClick();
        idle();
        TestApp.pickPicture(activity);
    }

    // ------------------------------------------------------------ the other parties, by HTTP

    public String token(String mobile) throws Exception {
        return TestApp.token(mobile, password);
    }

    /** The owner releases a paid fuel order (status 2, waiting for a driver), as HomePageFragment and the payment screen do. */
    public long paidOrder(String from, String to, double price) throws Exception {
        return paidOrder(from, to, price, "2030-01-01 08:00:00");
    }

    /** The same with the loading time given ("yyyy-MM-dd HH:mm:ss"); one in the past makes the order overdue once accepted. */
    public long paidOrder(String from, String to, double price, String loadOilTime) throws Exception {
        String owner = token(ownerMobile);
        long recharge = call(owner, "GET", "api/balances/rechargeOrder?rechargeId=" + server.catalogue.get("recharge").get(0).id, null)
                .getAsJsonObject().get("id").getAsLong();
        call(owner, "POST", "api/pay/wxPay?type=7&id=" + recharge, null);
        server.notifyPayment(7, recharge);
        long order = releasedOrder(from, to, price, loadOilTime);
        call(owner, "POST", "api/pay/balancesPay?type=1&id=" + order, null);
        return order;
    }

    /** The owner releases a fuel order, as HomePageFragment does, and leaves it unpaid. */
    public long releasedOrder(String from, String to, double price, String loadOilTime) throws Exception {
        String owner = token(ownerMobile);
        long address = call(owner, "POST", "api/userOilOrder/addAddress", "{\"type\":1,\"startProvince\":\"山东省\",\"startCity\":\"东营市\","
                + "\"startRegion\":\"东营区\",\"startStreet\":\"炼厂路\",\"loadDetailAddress\":\"" + from + "\",\"loadName\":\"张装\","
                + "\"loadPhone\":\"13800000011\",\"loadCoordinate\":\"37.43,118.67\",\"endProvince\":\"山东省\",\"endCity\":\"济南市\","
                + "\"endRegion\":\"历下区\",\"endStreet\":\"泉城路\",\"unloadDetailAddress\":\"" + to + "\",\"unloadName\":\"李卸\","
                + "\"unloadPhone\":\"13800000012\",\"unloadCoordinate\":\"36.67,117.02\"}").getAsJsonObject().get("id").getAsLong();
        return call(owner, "POST", "api/userOilOrder/add", "{\"orderAddressId\":" + address + ",\"price\":" + price
                + ",\"weight\":\"30\",\"mediumType\":\"柴油\",\"distance\":\"300公里\",\"remark\":\"小心\",\"loadOilTime\":\"" + loadOilTime + "\"}")
                .getAsJsonObject().get("id").getAsLong();
    }

    private final java.util.Map<String, String> driverTokens = new java.util.HashMap<>();

    /** The truck owner 王司机 (13800000003, truck 鲁E12345). */
    public String driver() throws Exception {
        return driver("13800000003", "王司机", "鲁E12345");
    }

    /** A certified truck owner with an approved truck (created once), as the back office leaves them. */
    public String driver(String mobile, String name, String carNumber) throws Exception {
        if (driverTokens.containsKey(mobile)) return driverTokens.get(mobile);
        long id = server.createUser(3, mobile, password, name);
        String token = token(mobile);
        call(token, "POST", "api/user/addCar", "{\"carNumber\":\"" + carNumber + "\",\"volume\":\"30\",\"type\":\"油罐车\"}");
        for (long car : new ArrayList<>(server.cars.keySet())) {
            if (server.cars.get(car).ownerId == id) server.approve(car);
        }
        driverTokens.put(mobile, token);
        return token;
    }

    /** 王司机 grabs the order (status 5, waiting for the owner to accept the driver). */
    public void grab(long order) throws Exception {
        grab(order, driver());
    }

    public void grab(long order, String driverToken) throws Exception {
        call(driverToken, "POST", "api/driverOilOrder/grabSingle?orderId=" + order, null);
    }

    /** The driver moves the accepted order on: 1 arrived (loading), 2 loaded (in transit), 3 unloaded. */
    public void arrive(long order, int type) throws Exception {
        call(driver(), "POST", "api/driverOilOrder/arrive", "{\"id\":" + order + ",\"type\":" + type + "}");
    }

    /** An order grabbed and accepted (6), then loaded (8, in transit), then unloaded by the driver. */
    public void accepted(long order) throws Exception {
        grab(order);
        accept(order);
    }

    public void inTransit(long order) throws Exception {
        accepted(order);
        arrive(order, 1);
        arrive(order, 2);
    }

    /** Received by the owner (12, to be rated): the state after confirmReceipt. */
    public void received(long order) throws Exception {
        inTransit(order);
        arrive(order, 3);
        call(token(ownerMobile), "GET", "api/user/myOilOrder/confirmReceipt?id=" + order, null);
    }

    /** A rating given on an order: by the owner (type 1) or by the driver (type 2). */
    public void rate(long order, int type, int star, String content) throws Exception {
        call(type == 1 ? token(ownerMobile) : driver(), "POST", "api/user/myOilOrder/add/comment",
                "{\"id\":" + order + ",\"type\":" + type + ",\"star\":" + star + ",\"content\":\"" + content + "\",\"label\":\"准时\"}");
    }

    /** The owner accepts the driver, as the row's accept button does (used to reach later states). */
    public void accept(long order) throws Exception {
        call(token(ownerMobile), "POST", "api/user/myOilOrder/acceptOrder?id=" + order + "&type=1", null);
    }
}
