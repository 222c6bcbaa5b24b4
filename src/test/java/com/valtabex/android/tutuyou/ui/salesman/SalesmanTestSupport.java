package com.valtabex.android.tutuyou.ui.salesman;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtabex.android.tutuyou.App;
import com.valtabex.android.tutuyou.AppTestSupport;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.login.LoginActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The salesman tests' fixture on top of TestApp: a salesman account, an owner and a refinery in stubs/server; the
 * owner's side of a lock rental, and work the salesman did earlier on another phone, done by their own calls to the
 * server; and the ways around the salesman's screens (tabs, pages, rows, dialogs).
 */
final class SalesmanTestSupport {
    static final String MOBILE = "13900000015";
    static final String PASSWORD = "sale123";
    static final String OWNER_MOBILE = "13800000021";
    static final String OWNER_PASSWORD = "owner123";

    final StubServer server;
    final long salesmanId;
    final long factoryId;
    private String ownerToken;
    private String salesmanToken;

    SalesmanTestSupport() throws Exception {
        server = TestApp.start();
        App.INSTANCE.setConfigVo(null);
        salesmanId = server.createSalesman(MOBILE, PASSWORD, "王业务");
        server.createUser(1, OWNER_MOBILE, OWNER_PASSWORD, "李站长");
        factoryId = server.addFactory("东营炼厂", "山东省", "东营市", "东营区", "东营区一号", "118.67,37.43");
        server.setLockPrices(100, 5, "小时", 80);
    }

    void stop() {
        TestApp.stop();
    }

    /** The owner rents a lock (isInstall 1: with installation, paid through WeChat Pay as the provider reports). */
    long ownerRentsLock(String name, String carNumber, int isInstall) throws Exception {
        if (ownerToken == null) {
            ownerToken = TestApp.token(OWNER_MOBILE, OWNER_PASSWORD);
        }
        JsonObject order = new JsonObject();
        order.addProperty("shopId", factoryId);
        order.addProperty("isInstall", isInstall);
        order.addProperty("name", name);
        order.addProperty("phone", "13700000001");
        order.addProperty("carNumber", carNumber);
        order.addProperty("takeLockDate", "2030-01-01");
        order.addProperty("takeLocktime", "08:00-10:00");
        order.addProperty("type", 1);
        JsonObject data = call("POST", "api/lockOrder/addOrder", order.toString()).getAsJsonObject();
        long id = data.get("id").getAsLong();
        if (data.get("price").getAsDouble() > 0) {
            call("POST", "api/pay/wxPay?type=2&id=" + id, null);
            server.notifyPayment(2, id);
        }
        return id;
    }

    /** The owner asks to give the lock back (退租). */
    void ownerReturnsLock(long orderId) throws Exception {
        call("GET", "api/my/lockOrder/lock/cancel?id=" + orderId, null);
    }

    /** The owner applies to cut the lock open (剪锁), and the back office approves it. */
    void lockCutApproved(long orderId) throws Exception {
        JsonObject application = new JsonObject();
        application.addProperty("orderId", orderId);
        application.addProperty("reason", "钥匙丢失");
        application.addProperty("remark", "急用");
        call("POST", "api/my/lockOrder/scissorlock/add", application.toString());
        server.approve(orderId);
    }

    /** Work the salesman did earlier, on another phone: claim (with this lock), install, take back. */
    void salesmanEarlier(long orderId, Long deviceId, boolean install, boolean takeBack) throws Exception {
        if (deviceId != null) salesmanCall("GET", "api/salesman/claim?deviceId=" + deviceId + "&id=" + orderId, null);
        if (install) salesmanCall("POST", "api/salesman/install/complete?id=" + orderId + "&images=", null);
        if (takeBack) {
            ownerReturnsLock(orderId);
            salesmanCall("POST", "api/salesman/returnLock?id=" + orderId, null);
        }
    }

    /** A bank card the salesman bound earlier, on another phone. */
    void salesmanCardEarlier(long bankId, String cardNumber) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("bankId", bankId);
        card.addProperty("cardNumber", cardNumber);
        card.addProperty("truename", "王业务");
        salesmanCall("POST", "api/balances/add/bankCard", card.toString());
    }

    private void salesmanCall(String verb, String path, String json) throws Exception {
        if (salesmanToken == null) {
            salesmanToken = TestApp.token(MOBILE, PASSWORD);
        }
        TestApp.call(salesmanToken, verb, path, json);
    }

    private JsonElement call(String verb, String path, String json) throws Exception {
        return TestApp.call(ownerToken, verb, path, json);
    }

    /**
     * The salesman logs in through the app's LoginActivity, and the start screen routes to the salesman's main
     * screen (as TestApp.login; here the start screen, which finishes itself, is then destroyed as the system does,
     * so that it no longer answers the event bus).
     */
    SalesmanActivity logIn() throws Exception {
        ActivityController<UserMainActivity> home = Robolectric.buildActivity(UserMainActivity.class).setup();
        LoginActivity login = TestApp.launch(LoginActivity.class);
        TestApp.type(login, R.id.accountEdit, MOBILE);
        TestApp.type(login, R.id.passwordEdit, PASSWORD);
        TestApp.click(login, R.id.login);
        waitFor("the salesman's main screen", () -> {
            Intent next = shadowOf(home.get()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) shadowOf(home.get()).getNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        SalesmanActivity main = (SalesmanActivity) next(home.get());
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        waitFor("the lock queue", () -> tabTitle(main, 0).startsWith("待认领("));
        return main;
    }

    /** Opens the screen that `from` asked for last, with the app's own Intent. */
    static Activity next(Activity from) {
        settle();
        Activity next = TestApp.follow(from);
        settle();
        return next;
    }

    /** Runs what is due on the main thread, animations of dialogs included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the app's requests to stubs/server come back until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        TestApp.waitUntil(what, condition);
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** A view of the topmost dialog layered over the screen that has one with this id, else of the screen. */
    static <V extends View> V view(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            V found = decor.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /** The lock-queue tab's title at this position, e.g. "待认领(2)". */
    static String tabTitle(SalesmanActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return pager == null || pager.getAdapter() == null ? "" : String.valueOf(pager.getAdapter().getPageTitle(position));
    }

    /** Taps a tab of the lock queue (待认领, 待安装, 待退租, 租用中). */
    static void openTab(SalesmanActivity activity, int position) {
        openTab((ViewPager) activity.findViewById(R.id.viewPager), position);
    }

    /** Taps a tab of the strip above a pager. */
    static void openTab(ViewPager pager, int position) {
        ViewGroup fragment = (ViewGroup) pager.getParent();
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) fragment.getChildAt(0)).getChildAt(0);
        click(tabs.getChildAt(position));
    }

    /** Taps a tab of the salesman's main screen (租锁, 消息, 我的). */
    static void openMainTab(SalesmanActivity activity, int position) {
        click(mainTabs(activity).getChildAt(position));
    }

    /** The tab bar at the bottom of the salesman's main screen. */
    static CommonTabLayout mainTabs(SalesmanActivity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (CommonTabLayout) root.getChildAt(root.getChildCount() - 1);
    }

    /** The list of the lock-queue page now shown. */
    static RecyclerView page(SalesmanActivity activity) {
        return page((ViewPager) activity.findViewById(R.id.viewPager));
    }

    /** The list of the page a pager of fragments shows now. */
    static RecyclerView page(ViewPager pager) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The texts a view tree shows, joined by "|". */
    static String texts(View view) {
        return TestApp.texts(view);
    }

    /** The dialog's (e.g. a picker's) button with this text. */
    static View button(Dialog dialog, String text) {
        return button(dialog.getWindow().getDecorView(), text);
    }

    /** The view under root that shows this text. */
    static View button(View root, String text) {
        View found = AppTestSupport.findText(root, text);
        assertNotNull("no " + text + " in " + texts(root), found);
        return found;
    }

    /** A picture file, as the gallery or camera hands it back. */
    static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
