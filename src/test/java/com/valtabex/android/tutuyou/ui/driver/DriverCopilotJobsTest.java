/*
 * Drives the copilot's screens against a StubServer that is seeded for each test with a station
 * owner, a truck owner, a copilot whose bossId is the truck owner, an approved car and one
 * published order. setUp logs in as the truck owner and grabs that order with the copilot as main
 * driver. Each test then logs in again as the copilot through the UI. ownerAccepts moves the order
 * on from a separate owner session, so a test can check the copilot's views both before and after
 * acceptance.
 */
package com.valtabex.android.tutuyou.ui.driver;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static com.valtabex.android.tutuyou.ui.driver.task.DriverTaskJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.driver.my.DriverMyCopilotFragment;
import com.valtabex.android.tutuyou.ui.driver.my.order.DriverOrderDetailsActivity;
import com.valtabex.android.tutuyou.ui.driver.my.order.OrderActivity;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The copilot (a driver the truck owner employs) works the order assigned to him, sees his tab, calls his boss. */
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class DriverCopilotJobsTest {
    static final String COPILOT = "13900001234";
    private StubServer server;
    /**
     * Id of the order published in setUp, used by ownerAccepts and by the arrival check.
     */
    private long order;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.demo();
        long owner = server.createUser(1, OWNER, "123456", "加油站老板");
        server.users.get(owner).balance = 10000;
        long driverId = server.createUser(3, DRIVER, "123456", "车老板");
        long copilot = server.createUser(4, COPILOT, "123456", "张师傅");
        // Links the copilot to the truck owner; the boss label and the dialled number the tests
        // check come from this link.
        server.users.get(copilot).bossId = driverId;
        long car = approvedCar(server, "鲁A12345");
        order = publish(server, "柴油", "20", 0);
        ApiServiceClient.INSTANCE.getLoginApiService().login(DRIVER, "123456").blockingFirst();
        // The copilot is named main driver, so the order shows on his list.
        ApiServiceClient.INSTANCE.getApiService().subscribeTask(json("orderId", order, "mainDriverId", copilot,
                "carId", car)).blockingFirst();
        TestApp.server = server;
    }

    /** The gas-station owner accepts the truck owner's grab (on his own phone). */
    private void ownerAccepts() throws Exception {
        // Uses a token fetched for the owner instead of the app's session, so the app stays logged
        // in as whoever the test chose.
        TestApp.call(TestApp.token(OWNER, "123456"), "POST", "api/user/myOilOrder/acceptOrder?id=" + order + "&type=1", null);
    }

    /** The number the badge drawn over a row of the copilot's "me" tab shows ("" when it draws none). */
    private static String badge(DriverCopilotActivity home, String field) throws ReflectiveOperationException {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof DriverMyCopilotFragment) {
                // The badge is a private field read by name, so renaming it fails only at run
                // time, with NoSuchFieldException.
                Field badge = DriverMyCopilotFragment.class.getDeclaredField(field);
                badge.setAccessible(true);
                Canvas canvas = new Canvas();
                ((View) badge.get(f)).draw(canvas);
                // Robolectric's shadow canvas records drawText calls; with none recorded the badge
                // shows nothing, otherwise its first text is the number.
                return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
            }
        throw new AssertionError("no me tab");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    private static DriverCopilotActivity copilotHome() {
        // The location is fed before the app starts, then the start screen and login run before
        // home is launched.
        playLocation(36.661473, 117.021278);
        startScreen();
        logIn(COPILOT, "123456");
        return launch(DriverCopilotActivity.class);
    }

    @Test
    public void theCopilotReportsArrivalOnHisOrder() throws Exception {
        ownerAccepts();
        DriverCopilotActivity home = copilotHome();
        // Polls until the row shows; it is looked up again below because the lambda's result is
        // not kept.
        waitUntil("the assigned order", () -> rowWith(home, R.id.car_type, "待装车") != null);
        View row = rowWith(home, R.id.car_type, "待装车");
        assertEquals("泉城油库", text(row, R.id.start));
        row.performClick();
        DriverOrderDetailsActivity details = next(DriverOrderDetailsActivity.class);
        waitUntil("the details", () -> details.findViewById(R.id.placeArrival).getVisibility() == View.VISIBLE);
        click(details, R.id.placeArrival);
        // Success is judged by the status the server stores, not by the screen.
        waitUntil("the arrival", () -> server.oilOrders.get(order).status == 7);
    }

    @Test
    public void myTabWithItsCountsAndACallToMyBoss() throws Exception {
        DriverCopilotActivity home = copilotHome();
        // Several views may carry this id; only the CommonTabLayout is switched, to index 2, the
        // third tab.
        for (View tabs : all(home.getWindow().getDecorView(), R.id.tabLayout))
            if (tabs instanceof CommonTabLayout) ((CommonTabLayout) tabs).setCurrentTab(2);
        waitUntil("my details", () -> "雇主 车老板".equals(text(home, R.id.boss)));
        assertEquals("张师傅", ((TextView) home.findViewById(R.id.infoLayout).findViewById(R.id.name)).getText().toString());
        assertEquals(COPILOT, text(home, R.id.mobile));
        assertEquals("已认证", text(home, R.id.certificationStatus));
        // the order waits for the owner's confirmation
        waitUntil("the counts", () -> {
            // waitUntil's lambda cannot throw the checked reflection exception, so it is rethrown
            // as an AssertionError.
            try {
                return "1".equals(badge(home, "waitBadge"));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // Nothing has been accepted yet, so the receive badge draws no text.
        assertEquals("", badge(home, "receiveBadge"));

        ownerAccepts();
        click(home, R.id.receiveLayout);
        OrderActivity orders = next(OrderActivity.class);
        // The receive row opens the order list with index 2 as its extra.
        assertEquals(2, orders.getIntent().getIntExtra("index", 0));
        waitUntil("the accepted order", () -> rowWith(orders, R.id.car_type, "待装车") != null);

        click(home, R.id.callPhone);
        // Robolectric does not run the dial; it records the intent as the next started activity.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + DRIVER, call.getData().toString());
    }
}
