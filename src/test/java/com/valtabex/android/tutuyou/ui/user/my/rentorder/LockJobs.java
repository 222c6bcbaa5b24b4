package com.valtabex.android.tutuyou.ui.user.my.rentorder;

import static com.valtabex.android.tutuyou.TestApp.call;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.google.gson.JsonObject;
import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.PaySuccessActivity;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Fixture of the lock-rental, set-meal and store tests: a certified gas-station owner with money in the wallet, a
 * refinery, locks in stock and a salesman on stubs/server; the owner logs in through the app. The other parties
 * (the salesman, and the owner's own rent form, which is another area's screen) act by their calls to the server.
 */
public final class LockJobs {
    public static final String OWNER = "13800000031";
    public static final String PASSWORD = "owner123";
    static final String SALESMAN = "13900000035";

    public static StubServer server;
    public static long ownerId;
    public static long factoryId;

    private LockJobs() {
    }

    /** Starts the server, puts in the fixture and logs the owner in; returns the owner's main screen. */
    public static UserMainActivity ownerLoggedIn() throws Exception {
        fixture();
        return login();
    }

    /** The owner logs in through the app; returns the owner's main screen. */
    public static UserMainActivity login() {
        return (UserMainActivity) TestApp.login(OWNER, PASSWORD);
    }

    /** Starts the server and puts in the fixture. */
    public static void fixture() throws Exception {
        server = TestApp.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        factoryId = server.addFactory("东营炼厂", "山东省", "东营市", "东营区", "东营区一号", "118.67,37.43");
        server.addLockCancelReason("钥匙丢失");
        server.addLockCancelReason("锁芯损坏");
        server.setLockPrices(100, 5, "小时", 50);
        server.createSalesman(SALESMAN, PASSWORD, "王业务");
        for (String lock : new String[]{"10001", "10002", "10003"}) server.addLockToStock(lock);
        ownerId = server.createUser(1, OWNER, PASSWORD, "李站长");
        server.users.get(ownerId).balance = 1000;
    }

    /** Taps the "me" tab of the main screen, then the row with this id; returns the screen the app opens. */
    public static Activity fromMeTab(UserMainActivity main, int row) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        TestApp.settle();
        TestApp.click(main, row);
        return TestApp.follow(main);
    }

    // ---------------------------------------------------------------- the other parties, by their calls

    /** The owner's rent request as the rent form sends it, paid from the wallet; returns the order id. */
    public static long rent(String carNumber, int isInstall) throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("shopId", factoryId);
        order.addProperty("isInstall", isInstall);
        order.addProperty("name", "张装货");
        order.addProperty("phone", "13700000001");
        order.addProperty("carNumber", carNumber);
        order.addProperty("takeLockDate", "2030-01-01");
        order.addProperty("takeLocktime", "08:00-10:00");
        order.addProperty("type", 1);
        JsonObject data = call(Constant.INSTANCE.getTOKEN(), "POST", "api/lockOrder/addOrder", order.toString()).getAsJsonObject();
        long id = data.get("id").getAsLong();
        JsonObject pay = new JsonObject();
        pay.addProperty("id", id);
        pay.addProperty("type", 2);
        pay.addProperty("payPrice", data.get("price").getAsDouble());
        call(Constant.INSTANCE.getTOKEN(), "POST", "api/pay/balancesPay", pay.toString());
        return id;
    }

    /** The salesman claims the order with this lock (and, for an order with installation, installs it). */
    public static void handOver(long orderId, String lock) throws Exception {
        String salesman = token(SALESMAN);
        long deviceId = call(salesman, "GET", "api/salesman/inspect/lock?number=" + lock, null)
                .getAsJsonObject().get("deviceId").getAsLong();
        call(salesman, "GET", "api/salesman/claim?id=" + orderId + "&deviceId=" + deviceId, null);
        if (order(orderId).status == 5) {
            call(salesman, "POST", "api/salesman/install/complete?id=" + orderId + "&images=install.png", null);
        }
    }

    /** The salesman takes the lock back (the order asked for the return). */
    public static void takeBack(long orderId) throws Exception {
        call(token(SALESMAN), "POST", "api/salesman/returnLock?id=" + orderId, null);
    }

    /** The salesman appeals a damage of the lock he took back. */
    public static void salesmanAppeals(long orderId, long damageId) throws Exception {
        call(token(SALESMAN), "POST", "api/salesman/submitAppeal?orderId=" + orderId + "&ids=" + damageId + "&images=damage.png", null);
    }

    public static Model.LockOrder order(long id) {
        return server.lockOrders.get(id);
    }

    public static String token(String mobile) throws Exception {
        return TestApp.token(mobile, PASSWORD);
    }

    // ---------------------------------------------------------------- reading and using the screens

    /** The list of one tab of a ViewPager screen, once it shows this text. */
    public static RecyclerView page(Activity activity, int tab, String text) {
        return TestApp.page((ViewPager) activity.findViewById(R.id.viewPager), tab, text);
    }

    public static String texts(View view) {
        return TestApp.texts(view);
    }

    public static void waitFor(View view, String text) {
        TestApp.waitFor(view, text);
    }

    public static View row(RecyclerView list, String text) {
        return TestApp.row(list, text);
    }

    /** Taps the view with this id inside a row or item view. */
    public static void tap(View inside, int id) {
        View view = inside.findViewById(id);
        assertNotNull("no " + inside.getResources().getResourceEntryName(id), view);
        view.performClick();
        TestApp.settle();
    }

    /** The topmost dialog over the activity (AnyLayer puts it last in the window's decor view). */
    public static View layer(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Taps the confirm button of the dialog over the activity. */
    public static void confirm(Activity activity) {
        tap(layer(activity), R.id.confirm);
    }

    /** Pays on the payment screen the activity opened, with the wallet (the screen's first choice); returns the success screen. */
    public static PaySuccessActivity payWithBalance(Activity from) {
        TestApp.waitUntil("the payment screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        FreightPaymentActivity payment = (FreightPaymentActivity) TestApp.follow(from);
        TestApp.click(payment, R.id.pay);
        TestApp.waitUntil("the payment", () -> shadowOf(payment).peekNextStartedActivity() != null);
        return (PaySuccessActivity) TestApp.follow(payment);
    }

    /** Plays the WeChat app after a share: its answer goes to the app's entry screen the way WeChat sends it. */
    public static void weChatAnswersTheShare() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=" + Constant.WECHAT_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }
}
