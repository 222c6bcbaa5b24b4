/*
 * Exercises the owner's lock-rental orders against the stub server. Each test starts from
 * LockJobs.ownerLoggedIn, creates orders with rent, and moves them on with the salesman's calls or
 * the owner's return request. It then opens screens from the me tab and checks both the views and
 * the server model. The helpers here build on LockJobs: orders opens the list, details opens a
 * row's details screen and waits for its content, and items counts that screen's list. The
 * 2000dp-tall screen qualifier lets lists lay out more rows for lookups by text.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder;

import static com.valtabex.android.tutuyou.TestApp.call;
import static com.valtabex.android.tutuyou.TestApp.pickPicture;
import static com.valtabex.android.tutuyou.TestApp.refused;
import static com.valtabex.android.tutuyou.ui.user.my.rentorder.LockJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valtabex.android.common.Constant;
import com.valtabex.android.common.navigation.NavigationActivity;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Lock rental: the owner's lock orders from the "me" tab, their details, lock control, costs and cut-lock applications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LockOrderJobsTest {
    /**
     * The owner's main screen from setUp. Every screen a test visits is reached from it.
     */
    private UserMainActivity main;

    /**
     * A new server, fixture and login for each test, so every test begins with the fixture's
     * stock, prices and a balance of 1000.
     */
    @Before
    public void setUp() throws Exception {
        main = ownerLoggedIn();
    }

    @After
    public void tearDown() {
        // Stops what the fixture started, so no server state carries into the next test.
        TestApp.stop();
    }

    private RentLockOrderActivity orders() {
        // Each call taps the me tab again and follows the activity just started, giving a fresh
        // list screen.
        return (RentLockOrderActivity) fromMeTab(main, R.id.lockAllOrder);
    }

    /** The details screen as a tap on the order's row opens it. */
    private RentLockOrderDetailsActivity details(String carNumber) {
        RentLockOrderActivity orders = orders();
        // Looks the row up on tab 0, the page listing orders of every status, once that page shows
        // the plate.
        row(page(orders, 0, carNumber), carNumber).performClick();
        RentLockOrderDetailsActivity details = (RentLockOrderDetailsActivity) TestApp.follow(orders);
        // Waits for 订单编号 so callers get a loaded details list, not an empty one.
        waitFor(details.findViewById(R.id.recyclerView), "订单编号");
        return details;
    }

    private static int items(RentLockOrderDetailsActivity details) {
        // Item count of the details list, used to compare two screens of the same order.
        return ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static void ownerAsksReturn(long id) throws Exception {
        // The owner's return request, as the app sends it with the logged-in token. Tests use it
        // on in-use orders and on orders never handed over; an order never handed over ends at
        // status 10.
        call(Constant.INSTANCE.getTOKEN(), "GET", "api/my/lockOrder/lock/cancel?id=" + id, null);
    }

    @Test
    public void ordersByStatusFromTheMeTab() throws Exception {
        // One order stays paid and the other is handed over. Tab 0 shows both with their status
        // words; tab 2 is expected to show only the one in use.
        rent("鲁E11111", 0);
        long inUse = rent("鲁E22222", 0);
        handOver(inUse, "10001");
        RentLockOrderActivity orders = orders();
        RecyclerView all = page(orders, 0, "鲁E22222");
        assertTrue(texts(row(all, "鲁E11111")).contains("已支付"));
        assertTrue(texts(row(all, "鲁E22222")).contains("使用中"));
        RecyclerView renting = page(orders, 2, "鲁E22222");
        assertFalse(texts(renting).contains("鲁E11111"));
        // Two rents make exactly two server orders; opening the list created none.
        assertEquals(2, server.lockOrders.size());
    }

    @Test
    public void detailsOfAnOrder() throws Exception {
        // isInstall 1 asks for installation, so handOver also completes the install once the
        // claimed order is at status 5.
        long id = rent("鲁E11111", 1);
        handOver(id, "10002");
        String shown = texts(details("鲁E11111").findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains(order(id).orderNo));
        assertTrue(shown, shown.contains("东营炼厂"));
        assertTrue(shown, shown.contains("10002"));
        assertTrue(shown, shown.contains("王业务"));

        // a fee-due order shows itself too, and its fee details
        server.setLockPrices(100, 200, "小时", 50);
        // With the second price argument raised from 5 to 200 before this rent, the order owes
        // money after take-back. Its cost screen is expected to show ￥100.0 as the additional
        // price.
        long feeDue = rent("鲁E33333", 0);
        handOver(feeDue, "10001");
        ownerAsksReturn(feeDue);
        takeBack(feeDue);
        RentLockOrderDetailsActivity due = details("鲁E33333");
        assertTrue(texts(due.findViewById(R.id.recyclerView)).contains(order(feeDue).orderNo));
        TestApp.click(due, R.id.costDetail);
        CostDetailActivity costs = (CostDetailActivity) TestApp.follow(due);
        waitFor(costs.findViewById(R.id.additionalPrice), "￥100.0");
    }

    @Test
    public void openAndCloseTheLock() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        // Holds the server's device record for the order's lock, so the waits read its open flag
        // directly.
        Model.Device lock = server.devices.get(order(id).deviceId);
        tap(details.findViewById(R.id.recyclerView), R.id.open);
        // Opening is accepted only when both the device flag and the 操作成功 toast are seen. Closing
        // is judged by the flag and then the 关锁 text on the screen.
        TestApp.waitUntil("the lock open", () -> lock.open && "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(details.findViewById(R.id.recyclerView), R.id.close);
        TestApp.waitUntil("the lock closed", () -> !lock.open);
        waitFor(details.findViewById(R.id.recyclerView), "关锁");
    }

    @Test
    public void endTheLease() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        // Tapping 申请退租 and confirming the dialog should set status 7 on the server and remove that
        // button from the bottom bar.
        TestApp.click(details, R.id.moneyback);
        confirm(details);
        TestApp.waitUntil("the return asked", () -> order(id).status == 7);
        TestApp.waitUntil("the button gone", () -> !texts(details.findViewById(R.id.bottomLayout)).contains("申请退租"));
        // the screen reloads twice (its own reload and the refresh it announces), yet lists the order once,
        // as the same order's screen opened afresh does
        TestApp.settle();
        // A fresh launch with the same intent is the reference. If the two reloads had appended
        // items, the counts would differ.
        RentLockOrderDetailsActivity fresh = TestApp.launch(RentLockOrderDetailsActivity.class, details.getIntent());
        waitFor(fresh.findViewById(R.id.recyclerView), order(id).orderNo);
        assertEquals(items(fresh), items(details));
    }

    @Test
    public void costsAndPayingWhatIsOutstanding() throws Exception {
        // Prices are raised before renting, so after take-back the order owes a fee and stops at
        // status 9 instead of being finished.
        server.setLockPrices(100, 200, "小时", 50);
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        ownerAsksReturn(id);
        takeBack(id);
        assertEquals(9, order(id).status);
        RentLockOrderActivity orders = orders();
        tap(row(page(orders, 0, "鲁E11111"), "鲁E11111"), R.id.costDetail);
        CostDetailActivity costs = (CostDetailActivity) TestApp.follow(orders);
        waitFor(costs.findViewById(R.id.additionalPrice), "￥100.0");
        // The submit button reads 去缴费 while money is owed.
        assertEquals("去缴费", ((android.widget.TextView) costs.findViewById(R.id.submitText)).getText().toString());
        TestApp.click(costs, R.id.submit);
        payWithBalance(costs);
        // Paying moves the order to 11, the same status a fee-free order reaches after take-back
        // in deleteFinishedAndCancelledOrders.
        assertEquals(11, order(id).status);
        // One 100 is the outstanding fee shown on the cost screen. The other was taken when the
        // order was first paid from the wallet. 1000 − 100 − 100 leaves 800.
        assertEquals(1000 - 100 - 100, server.users.get(ownerId).balance, 0.001);
    }

    @Test
    public void applyToCutTheLock() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        TestApp.click(details, R.id.cutLock);
        RentLockApplyCutActivity apply = (RentLockApplyCutActivity) TestApp.follow(details);
        RecyclerView reasons = apply.findViewById(R.id.recyclerView);
        row(reasons, "锁芯损坏").performClick();
        TestApp.type(apply, R.id.content, "钥匙断在锁里");
        ViewGroup imageBox = apply.findViewById(R.id.imageBox);
        // The last child of imageBox is tapped to start the picker, and pickPicture then supplies
        // the image.
        imageBox.getChildAt(imageBox.getChildCount() - 1).performClick();
        TestApp.settle();
        pickPicture(apply);
        TestApp.click(apply, R.id.submit);
        // The application is read back from the server's scissorLock record. The details screen
        // then offers 查看申请.
        TestApp.waitUntil("the application", () -> order(id).scissorLock != null);
        assertEquals("锁芯损坏", order(id).scissorLock.reason);
        assertEquals("钥匙断在锁里", order(id).scissorLock.remark);
        assertFalse(order(id).scissorLock.images.isEmpty());
        waitFor(details.findViewById(R.id.bottomLayout), "查看申请");
    }

    @Test
    public void viewAndWithdrawTheCutLockApplication() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        // The application is filed directly with two image names, so the test only covers viewing
        // and withdrawing it.
        call(Constant.INSTANCE.getTOKEN(), "POST", "api/my/lockOrder/scissorlock/add",
                "{\"orderId\":" + id + ",\"reason\":\"钥匙丢失\",\"remark\":\"\",\"images\":\"a.png,b.png\"}");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        TestApp.click(details, R.id.lookApply);
        CutLockDetailsActivity application = (CutLockDetailsActivity) TestApp.follow(details);
        waitFor(application.getWindow().getDecorView(), "您的申请正在审核中");
        assertTrue(texts(application.getWindow().getDecorView()).contains("钥匙丢失"));
        TestApp.click(application, R.id.cancelAppeal);
        // Withdrawal should clear the server record and close the screen. The order's appayStatus
        // is then expected at 1.
        TestApp.waitUntil("the application withdrawn", () -> order(id).scissorLock == null && application.isFinishing());
        assertEquals(1, order(id).appayStatus);
    }

    @Test
    public void lockLogAndAlarmRecords() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        // Two control calls on the lock give two log entries. The log list is awaited by its 关锁
        // text and must hold exactly two items.
        call(Constant.INSTANCE.getTOKEN(), "POST", "api/my/lockOrder/lock/control?id=" + id + "&type=1", null);
        call(Constant.INSTANCE.getTOKEN(), "POST", "api/my/lockOrder/lock/control?id=" + id + "&type=2", null);
        // Two alarms on lock 10001 should give the 共2次 count and list the latest address, 东营区三号.
        server.raiseAlarm("10001", "东营区二号");
        server.raiseAlarm("10001", "东营区三号");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        tap(details.findViewById(R.id.recyclerView), R.id.lockLog);
        LockLogActivity log = (LockLogActivity) TestApp.follow(details);
        RecyclerView entries = log.findViewById(R.id.recyclerView);
        waitFor(entries, "关锁");
        assertEquals(2, entries.getAdapter().getItemCount());
        tap(details.findViewById(R.id.recyclerView), R.id.alarmRecord);
        AlarmRecordActivity alarms = (AlarmRecordActivity) TestApp.follow(details);
        waitFor(alarms.getWindow().getDecorView(), "共2次");
        assertTrue(texts(alarms.findViewById(R.id.recyclerView)).contains("东营区三号"));
    }

    /** For a renter: on the 消息 tab, a lock order's message (订单) and its alarm (报警) open the order's details. */
    @Test
    public void lockOrderAndAlarmMessagesOpenTheOrder() throws Exception {
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        server.raiseAlarm("10001", "东营区二号");
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        TestApp.settle();
        ViewPager pager = main.findViewById(R.id.viewPager_);
        String[] titles = {"租锁订单", "锁报警"};
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = TestApp.page(pager, tab, titles[tab]);
            // Clearing the started activities makes the intent read below the one this tap
            // started.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            list.getChildAt(0).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RentLockOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
            // Both a lock order's message and its alarm must open the details screen with the
            // order id in the "id" extra.
            assertEquals(id, opened.getLongExtra("id", 0));
        }
    }

    @Test
    public void navigateToThePickupPlace() throws Exception {
        // No handover is needed: the pickup place comes from the factory's location,
        // "118.67,37.43".
        rent("鲁E11111", 0);
        RentLockOrderActivity orders = orders();
        tap(row(page(orders, 0, "鲁E11111"), "鲁E11111"), R.id.address);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(NavigationActivity.class.getName(), map.getComponent().getClassName());
        // The location string is read longitude first, so 37.43 arrives as lat and 118.67 as lng.
        assertEquals(37.43, map.getDoubleExtra("lat", 0), 0.0001);
        assertEquals(118.67, map.getDoubleExtra("lng", 0), 0.0001);
    }

    @Test
    public void shareAWaitingOrderOnWeChat() throws Exception {
        // The share dialog is found as the topmost layer. weChatAnswersTheShare then plays
        // WeChat's reply, and following the activity it starts produces the 分享成功 toast.
        rent("鲁E11111", 0);
        RentLockOrderActivity orders = orders();
        tap(row(page(orders, 0, "鲁E11111"), "鲁E11111"), R.id.share);
        tap(layer(orders), R.id.wx_share);
        weChatAnswersTheShare();
        TestApp.follow(orders);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFinishedAndCancelledOrders() throws Exception {
        // The handed-over order, returned with no fee, finishes at 11. The order returned before
        // any handover is cancelled at 10. Tab 4 lists both.
        long finished = rent("鲁E11111", 0);
        handOver(finished, "10001");
        ownerAsksReturn(finished);
        takeBack(finished);
        long cancelled = rent("鲁E22222", 0);
        ownerAsksReturn(cancelled);
        assertEquals(11, order(finished).status);
        assertEquals(10, order(cancelled).status);
        RentLockOrderActivity orders = orders();
        RecyclerView done = page(orders, 4, "鲁E22222");
        tap(row(done, "鲁E11111"), R.id.delete);
        TestApp.waitUntil("the finished order deleted", () -> order(finished).deleted);
        // The row must be gone before the next tap, because the list reloads after a delete and
        // earlier row views no longer match.
        TestApp.waitUntil("its row gone", () -> !texts(done).contains("鲁E11111"));
        tap(row(done, "鲁E22222"), R.id.delete);
        TestApp.waitUntil("the cancelled order deleted", () -> order(cancelled).deleted);
    }

    /** Which actions a lock order's row offers in each status. */
    @Test
    public void rules_actionsOfAnOrderByStatus() throws Exception {
        // Prices are raised only after the first three orders, so only the fourth owes a fee after
        // take-back.
        long waiting = rent("鲁E10002", 0);
        long inUse = rent("鲁E10006", 0);
        handOver(inUse, "10001");
        long returning = rent("鲁E10007", 0);
        handOver(returning, "10002");
        ownerAsksReturn(returning);
        server.setLockPrices(100, 200, "小时", 50);
        long feeDue = rent("鲁E10009", 0);
        handOver(feeDue, "10003");
        ownerAsksReturn(feeDue);
        takeBack(feeDue);
        RentLockOrderActivity list = orders();
        RecyclerView all = page(list, 0, "鲁E10002");
        String row2 = texts(row(all, "鲁E10002")), row6 = texts(row(all, "鲁E10006"));
        String row7 = texts(row(all, "鲁E10007")), row9 = texts(row(all, "鲁E10009"));
        // A waiting order offers sharing and a call but no lock control. An in-use order offers
        // lock control and costs. A returning order offers costs only. A fee-due order offers a
        // fee appeal but no deletion.
        assertTrue(row2, row2.contains("分享") && row2.contains("电话") && !row2.contains("锁控"));
        assertTrue(row6, row6.contains("锁控") && row6.contains("费用明细") && !row6.contains("分享"));
        assertTrue(row7, row7.contains("费用明细") && !row7.contains("锁控") && !row7.contains("剪锁详情"));
        assertTrue(row9, row9.contains("费用申诉") && !row9.contains("删除订单"));
        // the fee-due order's appeal table: what was spent and what is owed
        tap(row(all, "鲁E10009"), R.id.appealRefundSpendPrice);
        RefundTableActivity table = (RefundTableActivity) TestApp.follow(list);
        waitFor(table.getWindow().getDecorView(), "-￥200.0");
        assertTrue(texts(table.getWindow().getDecorView()).contains("￥100.0"));
        // The waiting order is still at status 2 after the other orders moved on.
        assertEquals(2, order(waiting).status);
    }

    /** Lock control is refused once the rent has used up the prepayment. */
    @Test
    public void rules_lockControlRefusedWhenThePrepaymentIsUsedUp() throws Exception {
        // Prices are raised before this rent, so the prepayment is used up as soon as the lock is
        // handed over.
        server.setLockPrices(100, 200, "小时", 50);
        long id = rent("鲁E11111", 0);
        handOver(id, "10001");
        RentLockOrderDetailsActivity details = details("鲁E11111");
        RecyclerView items = details.findViewById(R.id.recyclerView);
        // The details screen shows the lock-control warning. A tap on open leaves the device
        // closed and shows no 操作成功 toast.
        assertTrue(texts(items).contains("租锁费用超过预缴费，锁控功能已被关闭"));
        tap(items, R.id.open);
        TestApp.settle();
        assertFalse(server.devices.get(order(id).deviceId).open);
        assertFalse("操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server itself refuses the open call with "预交费已用完，请先缴费", even when the screen is
        // bypassed.
        assertEquals("预交费已用完，请先缴费",
                refused(Constant.INSTANCE.getTOKEN(), "POST", "api/my/lockOrder/lock/control?id=" + id + "&type=1"));
    }
}
