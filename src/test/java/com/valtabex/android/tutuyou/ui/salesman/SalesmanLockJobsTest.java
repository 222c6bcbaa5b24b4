/*
 * Drives the salesman's lock-order work in Robolectric against the stub server from
 * SalesmanTestSupport. The tests cover the queue and its tab counts, order details, push
 * notifications, claiming by a typed number or a scanned code, and the server's answers to a lock
 * check. They also cover installing with photos, remote open and close, taking a lock back, the
 * salesman's own lists, damage appeals and the actions each row offers. Orders and locks are set
 * up on the server before logIn, often moved along with salesmanEarlier, ownerReturnsLock or
 * lockCutApproved, so the queue loads them at start. Dialogs and gallery or scan results are
 * driven by hand, and the server's maps are read afterwards to check what the app sent.
 */
package com.valtabex.android.tutuyou.ui.salesman;

import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.click;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.mainTabs;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.next;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.openMainTab;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.openTab;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.page;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.picture;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.row;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.settle;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.tabTitle;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.texts;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.view;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.jpush.android.api.JPushInterface;

import com.valtabex.android.common.scan.QRCodeActivity;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.salesman.rentlock.SalesmanAppealActivity;
import com.valtabex.android.tutuyou.ui.salesman.rentlock.SalesmanOrderDetailsActivity;
import com.valtabex.stubserver.Model;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The salesman's lock work (his balance and commission bill are in SalesmanAccountJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SalesmanLockJobsTest {
    /**
     * A fresh support object is built in setUp and stopped in tearDown, so no server state carries
     * over between tests.
     */
    private SalesmanTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SalesmanTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The queue with its counts, and a search by name. */
    @Test
    public void queueShowsCountsAndSearchesByName() throws Exception {
        // The third argument decides whether the order needs installing. Its row shows 需安装 for 1
        // and 无需安装 for 0.
        app.ownerRentsLock("张司机", "鲁E12345", 1);
        app.ownerRentsLock("赵师傅", "鲁E67890", 0);
        SalesmanActivity main = app.logIn();

        waitFor("both orders", () -> texts(page(main)).contains("赵师傅") && texts(page(main)).contains("张司机"));
        // Both new orders are unclaimed, so tab 0 counts 2 and the install tab counts 0.
        assertEquals("待认领(2)", tabTitle(main, 0));
        assertEquals("待安装(0)", tabTitle(main, 1));
        String rows = texts(page(main));
        assertTrue(rows, rows.contains("车牌号: 鲁E12345") && rows.contains("需安装") && rows.contains("无需安装"));

        EditText search = main.findViewById(R.id.searchEdit);
        search.setText("赵");
        // The search is triggered through the keyboard's search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The filter leaves only the row whose name matches the typed character.
        waitFor("the search result", () -> !texts(page(main)).contains("张司机") && texts(page(main)).contains("赵师傅"));
    }
    /** A lock order's details, and calling the renter. */
    @Test
    public void detailsShowTheOrderAndCallTheRenter() throws Exception {
        long order = app.ownerRentsLock("张司机", "鲁E12345", 1);
        SalesmanActivity main = app.logIn();
        waitFor("the order", () -> texts(page(main)).contains("张司机"));

        click(row(page(main), "张司机"));
        SalesmanOrderDetailsActivity details = (SalesmanOrderDetailsActivity) next(main);
        waitFor("the details", () -> texts(details.findViewById(R.id.recyclerView)).contains("张司机"));
        String shown = texts(details.getWindow().getDecorView());
        // An order that needs installing shows the 80.0 installation fee, the renter's phone
        // number and a claim button.
        assertTrue(shown, shown.contains("待认领") && shown.contains("安装费  ￥80.0") && shown.contains("鲁E12345")
                && shown.contains("13700000001") && shown.contains("认领"));

        click(view(details, R.id.callPhone));
        // The call button starts a dial intent that carries the renter's number as a tel: URI.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // the details offer the claim as well
        long device = app.server.addLockToStock("21001");
        // Claiming from the details runs receive, entry, typing the number, confirm and use, the
        // same dialog steps as from the queue.
        click(view(details, R.id.receive));
        click(view(details, R.id.entry));
        ((EditText) view(details, R.id.lockNumberEdit)).setText("21001");
        click(view(details, R.id.confirm));
        // The use button appears only after the server has checked the lock number.
        waitFor("the lock's check", () -> view(details, R.id.use) != null);
        click(view(details, R.id.use));
        // Once claimed, the order that needs installing offers installation complete.
        waitFor("the claimed order", () -> view(details, R.id.installationComplete).isShown());
        assertEquals(app.salesmanId, (long) app.server.lockOrders.get(order).salesmanId);
        // The claim links both ways: the order records the salesman, and the device records the
        // order.
        assertEquals(order, (long) app.server.devices.get(device).lockOrderId);
    }

    /** Pushed order notifications: a new order refreshes the queue, and opening the notification shows the queue. */
    @Test
    public void orderPushesRefreshAndOpenTheQueue() throws Exception {
        SalesmanActivity main = app.logIn();
        // The app sits on tab 2 when the push arrives, so opening the notification has to switch
        // tabs.
        openMainTab(main, 2);
        // The order is created after login, so only the push can bring it into the queue that is
        // already loaded.
        app.ownerRentsLock("孙师傅", "鲁E24680", 1);
        // the push service delivers the notification, then the salesman opens it
        TestApp.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The received-notification push alone reloads the queue. The wait is for the adapter's
        // item count to pass 1.
        waitFor("the refreshed queue", () -> page(main).getAdapter().getItemCount() > 1);
        TestApp.push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Opening the notification selects tab 0 and shows the queue pager within the same
        // activity, as the null next-activity check confirms.
        assertEquals(0, mainTabs(main).getCurrentTab());
        assertTrue(((View) main.findViewById(R.id.viewPager)).isShown());
        waitFor("the new order on screen", () -> texts(page(main)).contains("孙师傅"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Claiming a lock order by typing the lock's number, and another by scanning its code on a scan screen left and come back to. */
    @Test
    public void claimByTypingAndByScanning() throws Exception {
        // Two stocked locks give one lock to each claim path.
        long typedDevice = app.server.addLockToStock("20001");
        long scannedDevice = app.server.addLockToStock("20002");
        // The typed claim is for an order that needs installing, and the scanned claim for one
        // that does not.
        long typed = app.ownerRentsLock("张司机", "鲁E12345", 1);
        long scanned = app.ownerRentsLock("赵师傅", "鲁E67890", 0);
        SalesmanActivity main = app.logIn();
        waitFor("both orders", () -> texts(page(main)).contains("张司机") && texts(page(main)).contains("赵师傅"));

        click(row(page(main), "张司机").findViewById(R.id.claim));
        // The claim dialog offers entry or scan. Entry shows a number field and a sure button.
        click(view(main, R.id.entry));
        ((EditText) view(main, R.id.lockNumberEdit)).setText("20001");
        click(view(main, R.id.sure));
        waitFor("the lock's check", () -> view(main, R.id.use) != null);
        // The dialog with the check's result echoes the lock's serial number.
        assertEquals("20001", ((TextView) view(main, R.id.sn)).getText().toString());
        click(view(main, R.id.use));
        // An order that needs installing moves to the install tab when it is claimed.
        waitFor("the claim", () -> tabTitle(main, 1).equals("待安装(1)"));
        assertEquals(app.salesmanId, (long) app.server.lockOrders.get(typed).salesmanId);
        // The server stores status 5 for this order after the claim, and the lock now points at
        // the order.
        assertEquals(5, app.server.lockOrders.get(typed).status);
        assertEquals(typed, (long) app.server.devices.get(typedDevice).lockOrderId);
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());

        // The queue reloads after the claim and drops the claimed row.
        waitFor("the queue without the claimed order",
                () -> !texts(page(main)).contains("张司机") && texts(page(main)).contains("赵师傅"));
        click(row(page(main), "赵师傅").findViewById(R.id.claim));
        click(view(main, R.id.scan));
        // The scan screen is started for a result, and its intent is reused below to build the
        // scanner.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the salesman leaves the scan screen and comes back to it, then the camera reads the lock's code
        ActivityController<QRCodeActivity> scanner = Robolectric.buildActivity(QRCodeActivity.class, scan.intent).setup();
        scanner.pause().stop().restart().start().resume();
        ((QRCodeView) scanner.get().findViewById(R.id.qr_code_view)).deliverScanResult("20002");
        // settle lets the scanner act on the code and finish.
        settle();
        assertTrue(scanner.get().isFinishing());
        ShadowActivity scanScreen = shadowOf(scanner.get());
        // The scanner returns RESULT_OK with the read code under the QRCODE_CODE key.
        assertEquals(Activity.RESULT_OK, scanScreen.getResultCode());
        assertEquals("20002", scanScreen.getResultIntent().getStringExtra(QRCodeActivity.Companion.getQRCODE_CODE()));
        // The result is handed back to the main screen by hand, and the scanner is destroyed
        // afterwards.
        shadowOf(main).receiveResult(scan.intent, scanScreen.getResultCode(), scanScreen.getResultIntent());
        scanner.pause().stop().destroy();
        waitFor("the lock's check", () -> view(main, R.id.use) != null);
        click(view(main, R.id.use));
        // An order that needs no installation goes straight to the in-use tab when claimed, with
        // status 6 on the server.
        waitFor("the claim", () -> tabTitle(main, 3).equals("租用中(1)"));
        assertEquals(6, app.server.lockOrders.get(scanned).status);
        assertEquals(scanned, (long) app.server.devices.get(scannedDevice).lockOrderId);
        // With both orders claimed, the unclaimed count is back to 0.
        assertEquals("待认领(0)", tabTitle(main, 0));
    }

    /** The lock check's answers (1 claimable, 2 wrong number, 3 broken, 4 rented), and an empty number. */
    @Test
    public void lockCheckAnswersAndAnEmptyNumber() throws Exception {
        app.server.addLockToStock("30001");
        app.server.addLockToStock("30002");
        // 30002 is marked broken and 30003 is rented below, so the three stocked locks cover
        // claimable, broken and rented.
        app.server.markLockBroken("30002", true);
        long rented = app.server.addLockToStock("30003");
        long first = app.ownerRentsLock("张司机", "鲁E12345", 1);
        long second = app.ownerRentsLock("赵师傅", "鲁E67890", 1);
        SalesmanActivity main = app.logIn();
        // lock 30003 goes out with the first order
        ApiServiceClient.INSTANCE.getApiService().claimDevice(rented, first).blockingFirst();
        // The second order is the one the loop keeps trying to claim.
        waitFor("the orders", () -> texts(page(main)).contains("赵师傅"));

        // Each row holds the typed number, the hint the check dialog should show, and the toast
        // expected instead. In every row exactly one of the last two is set.
        String[][] answers = {
                {"", null, "请输入锁编号"},
                {"99999", "您输入的编码有误, 请重新输入", null},
                {"30002", "该锁已损坏,请重新输入", null},
                {"30003", "该锁正在出租中,请重新输入", null}};
        for (String[] answer : answers) {
            click(row(page(main), "赵师傅").findViewById(R.id.claim));
            click(view(main, R.id.entry));
            ((EditText) view(main, R.id.lockNumberEdit)).setText(answer[0]);
            click(view(main, R.id.sure));
            // An empty number is refused with a toast and no hint dialog, and the claim dialog is
            // then closed with its close button.
            if (answer[2] != null) {
                assertEquals(answer[2], ShadowToast.getTextOfLatestToast());
                click(view(main, R.id.close));
                continue;
            }
            // The server's refusals come back in a hint dialog that is dismissed with understand,
            // which readies the next round.
            waitFor(answer[1], () -> view(main, R.id.hint) != null);
            assertEquals(answer[1], ((TextView) view(main, R.id.hint)).getText().toString());
            click(view(main, R.id.understand));
        }
        click(row(page(main), "赵师傅").findViewById(R.id.claim));
        click(view(main, R.id.entry));
        ((EditText) view(main, R.id.lockNumberEdit)).setText("30001");
        click(view(main, R.id.sure));
        // Lock 30001 passes the check and offers use.
        waitFor("a claimable lock", () -> view(main, R.id.use) != null);
        assertEquals("30001", ((TextView) view(main, R.id.sn)).getText().toString());
        // Cancelling at this point leaves the order unclaimed: status stays 2 and no salesman is
        // set, so the claim happens only on use.
        click(view(main, R.id.cancel));
        assertEquals(2, app.server.lockOrders.get(second).status);
        assertEquals(null, app.server.lockOrders.get(second).salesmanId);
    }

    /** Installing the lock and reporting it done with photos. */
    @Test
    public void installTheLockWithPhotos() throws Exception {
        long device = app.server.addLockToStock("40001");
        long order = app.ownerRentsLock("张司机", "鲁E12345", 1);
        // With both flags false, the earlier claim leaves the order on the install tab, tab 1.
        app.salesmanEarlier(order, device, false, false);
        SalesmanActivity main = app.logIn();
        openTab(main, 1);
        waitFor("the order to install", () -> texts(page(main)).contains("张司机"));
        click(row(page(main), "张司机"));
        SalesmanOrderDetailsActivity details = (SalesmanOrderDetailsActivity) next(main);
        waitFor("the details", () -> view(details, R.id.installationComplete).isShown());

        // Completing the install without photos is refused with a hint dialog.
        click(view(details, R.id.installationComplete));
        assertEquals("请上传安装图片", ((TextView) view(details, R.id.hint)).getText().toString());
        click(view(details, R.id.understand));
        ZzImageBox box = view(details, R.id.imageBox);
        // The image box's last child is the add button, and it opens the gallery.
        click(box.getChildAt(box.getChildCount() - 1));
        // the gallery hands back two photos
        ShadowActivity.IntentForResult gallery = shadowOf(details).getNextStartedActivityForResult();
        // The gallery result carries two picture paths under Matisse's selection-path key.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("lock-front", Color.RED), picture("lock-side", Color.BLUE)));
        shadowOf(details).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        // Both paths land in the box before completion is tried again.
        assertEquals(2, box.getCount());
        click(view(details, R.id.installationComplete));

        waitFor("the installed lock", () -> texts(details.getWindow().getDecorView()).contains("安装照片"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("租用中"));
        // The install sets status 6, shown as 租用中. It also stores the two photos as a comma-joined
        // list and credits the salesman 80.0.
        assertEquals(6, app.server.lockOrders.get(order).status);
        assertEquals(2, app.server.lockOrders.get(order).installImages.split(",").length);
        assertEquals(80.0, app.server.users.get(app.salesmanId).balance, 0.001);
    }

    /** Opening and closing the lock remotely from the queue. */
    @Test
    public void openAndCloseTheLockRemotely() throws Exception {
        long device = app.server.addLockToStock("50001");
        long order = app.ownerRentsLock("张司机", "鲁E12345", 1);
        app.salesmanEarlier(order, device, false, false);
        SalesmanActivity main = app.logIn();
        openTab(main, 1);
        waitFor("the order to install", () -> texts(page(main)).contains("张司机"));

        // The lock-control button opens a dialog with open and close.
        click(row(page(main), "张司机").findViewById(R.id.lockControl));
        click(view(main, R.id.open));
        waitFor("the answer", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's device flag follows each command.
        assertTrue(app.server.devices.get(device).open);

        // The test waits for the list to be back before the second command.
        waitFor("the list again", () -> texts(page(main)).contains("张司机"));
        click(row(page(main), "张司机").findViewById(R.id.lockControl));
        click(view(main, R.id.close));
        waitFor("the lock to close", () -> !app.server.devices.get(device).open);
        // Each command adds one log entry to the order, two in all.
        assertEquals(2, app.server.lockOrders.get(order).logs.size());
    }

    /** Confirming that a lock came back undamaged. */
    @Test
    public void confirmTheLockCameBack() throws Exception {
        long device = app.server.addLockToStock("60001");
        long order = app.ownerRentsLock("赵师傅", "鲁E67890", 0);
        app.salesmanEarlier(order, device, false, false);
        // The owner's return puts the order under the to-take-back tab before login, so that tab
        // counts 1 as soon as the screen opens.
        app.ownerReturnsLock(order);
        SalesmanActivity main = app.logIn();
        assertEquals("待退租(1)", tabTitle(main, 2));
        openTab(main, 2);
        waitFor("the lock to take back", () -> texts(page(main)).contains("赵师傅"));

        // The row's confirm button opens a dialog, and that dialog's own confirm view is clicked
        // next.
        click(row(page(main), "赵师傅").findViewById(R.id.confirm));
        assertEquals("已确认锁退回并无损坏?", ((TextView) view(main, R.id.hint)).getText().toString());
        click(view(main, R.id.confirm));
        waitFor("the return", () -> tabTitle(main, 2).equals("待退租(0)"));
        assertEquals("退锁成功", ShadowToast.getTextOfLatestToast());
        // Taking the lock back stores status 11 and records the salesman who took it. It also
        // frees the device from the order.
        assertEquals(11, app.server.lockOrders.get(order).status);
        assertEquals(app.salesmanId, (long) app.server.lockOrders.get(order).returnSalesmanId);
        assertEquals(null, app.server.devices.get(device).lockOrderId);
    }

    /** My installs and the locks I took back, from the 我的 tab. */
    @Test
    public void myInstallsAndReturnedLocks() throws Exception {
        long installed = app.ownerRentsLock("张司机", "鲁E12345", 1);
        long returned = app.ownerRentsLock("赵师傅", "鲁E67890", 0);
        // A third argument of true puts the order in my installs, and a fourth of true puts it in
        // my returned locks. Each list shows only its own order.
        app.salesmanEarlier(installed, app.server.addLockToStock("80001"), true, false);
        app.salesmanEarlier(returned, app.server.addLockToStock("80002"), false, true);
        SalesmanActivity main = app.logIn();
        openMainTab(main, 2);
        // Both counts read 1个 once the 我的 page has loaded.
        waitFor("my counts", () -> "1个".equals(((TextView) view(main, R.id.myInstallCount)).getText().toString())
                && "1个".equals(((TextView) view(main, R.id.myBackLockCount)).getText().toString()));

        click(view(main, R.id.myInstallLayout));
        // next() gives the screen started by the click, and both lists open from the main screen.
        Activity installs = next(main);
        waitFor("my installs", () -> texts(installs.findViewById(R.id.recyclerView)).contains("张司机"));
        String shown = texts(installs.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("鲁E12345") && shown.contains("删除订单") && !shown.contains("赵师傅"));

        click(view(main, R.id.myBackLockLayout));
        Activity returns = next(main);
        waitFor("my returned locks", () -> texts(returns.findViewById(R.id.recyclerView)).contains("租锁人: 赵师傅"));
        shown = texts(returns.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("鲁E67890") && !shown.contains("张司机"));

        // a finished order goes from my list
        click(row(returns.findViewById(R.id.recyclerView), "赵师傅").findViewById(R.id.lookAppeal1));
        assertEquals("您确定删除订单吗?", ((TextView) view(returns, R.id.hint)).getText().toString());
        click(view(returns, R.id.confirm));
        waitFor("the deletion", () -> !texts(returns.findViewById(R.id.recyclerView)).contains("赵师傅"));
        // Deleting only hides the order from the salesman. Status stays 11, salesmanDeleted is
        // set, and the order's own deleted flag stays false.
        assertEquals(11, app.server.lockOrders.get(returned).status);
        assertEquals(true, app.server.lockOrders.get(returned).f.get("salesmanDeleted"));
        assertEquals(false, app.server.lockOrders.get(returned).deleted);
    }

    /** Appealing a lock that came back damaged, with the damages and a photo. */
    @Test
    public void appealADamagedLock() throws Exception {
        // Three damage kinds with their deductions. The appeal list shows each one as
        // name(扣￥amount).
        app.server.addLockDamage("锁体损坏", 200);
        app.server.addLockDamage("锁梁变形", 50);
        app.server.addLockDamage("钥匙丢失", 30);
        long device = app.server.addLockToStock("61001");
        long order = app.ownerRentsLock("赵师傅", "鲁E67890", 0);
        app.salesmanEarlier(order, device, false, false);
        app.ownerReturnsLock(order);
        SalesmanActivity main = app.logIn();
        openTab(main, 2);
        waitFor("the lock to take back", () -> texts(page(main)).contains("赵师傅"));

        click(row(page(main), "赵师傅").findViewById(R.id.appeal));
        SalesmanAppealActivity appeal = (SalesmanAppealActivity) next(main);
        RecyclerView damages = appeal.findViewById(R.id.recyclerView);
        // Waiting for the last kind makes sure every row is loaded before picking.
        waitFor("the damages", () -> texts(damages).contains("钥匙丢失(扣￥30.0)"));
        // Two kinds are picked by clicking their rows.
        click(row(damages, "锁体损坏"));
        click(row(damages, "锁梁变形"));
        click(appeal.findViewById(R.id.submit));
        // Submitting first shows a hint asking for confirmation. Confirming without any photo is
        // then refused with a toast.
        assertEquals("请确保填写的内容真实有效", ((TextView) view(appeal, R.id.hint)).getText().toString());
        click(view(appeal, R.id.confirm));
        assertEquals("请添加凭证", ShadowToast.getTextOfLatestToast());

        ZzImageBox box = appeal.findViewById(R.id.imageBox);
        // As with the install, the image box's last child opens the gallery.
        click(box.getChildAt(box.getChildCount() - 1));
        ShadowActivity.IntentForResult gallery = shadowOf(appeal).getNextStartedActivityForResult();
        shadowOf(appeal).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picture("damage", Color.DKGRAY)))));
        click(appeal.findViewById(R.id.submit));
        click(view(appeal, R.id.confirm));
        waitFor("the appeal", () -> appeal.isFinishing());
        assertEquals("申诉已提交", ShadowToast.getTextOfLatestToast());

        Model.LockOrder o = app.server.lockOrders.get(order);
        // The appeal stores status 8 with the two picked kinds, 锁体损坏 first, and one photo. It also
        // records the salesman who took the lock back and frees the device.
        assertEquals(8, o.status);
        assertEquals(2, o.appealItems.size());
        assertEquals("锁体损坏", o.appealItems.get(0).get("name"));
        assertEquals(1, o.appealImages.split(",").length);
        assertEquals(app.salesmanId, (long) o.returnSalesmanId);
        assertEquals(null, app.server.devices.get(device).lockOrderId);
        // The appealed order leaves the to-take-back tab.
        waitFor("the queue", () -> tabTitle(main, 2).equals("待退租(0)"));
    }

    /** Which actions a queue row offers in each SalesmanLockStatus. */
    @Test
    public void rowActionsFollowTheLockStatus() throws Exception {
        // Five orders cover the queue states: unclaimed, to install, returned by the owner,
        // returned after an approved lock cut, and in use.
        app.ownerRentsLock("甲", "鲁A00001", 1);
        long toInstall = app.ownerRentsLock("乙", "鲁A00002", 1);
        long toTakeBack = app.ownerRentsLock("丙", "鲁A00003", 0);
        long cut = app.ownerRentsLock("丁", "鲁A00004", 0);
        long inUse = app.ownerRentsLock("戊", "鲁A00005", 0);
        app.salesmanEarlier(toInstall, app.server.addLockToStock("90002"), false, false);
        app.salesmanEarlier(toTakeBack, app.server.addLockToStock("90003"), false, false);
        app.ownerReturnsLock(toTakeBack);
        app.salesmanEarlier(cut, app.server.addLockToStock("90004"), false, false);
        app.lockCutApproved(cut);
        app.salesmanEarlier(inUse, app.server.addLockToStock("90005"), false, false);
        SalesmanActivity main = app.logIn();

        waitFor("待认领", () -> texts(page(main)).contains("甲"));
        // An unclaimed row offers only the claim.
        assertEquals("认领 | ", actions(row(page(main), "甲")));
        openTab(main, 1);
        waitFor("待安装", () -> texts(page(main)).contains("乙"));
        assertEquals("锁控 | ", actions(row(page(main), "乙")));
        openTab(main, 2);
        waitFor("待退租", () -> texts(page(main)).contains("丙") && texts(page(main)).contains("丁"));
        // An order the owner returned offers lock control, appeal and confirm. After an approved
        // cut, the appeal is not offered.
        assertEquals("锁控 | 提起申诉 | 确认退锁 | ", actions(row(page(main), "丙")));
        assertEquals("锁控 | 确认退锁 | ", actions(row(page(main), "丁")));
        openTab(main, 3);
        waitFor("租用中", () -> texts(page(main)).contains("戊"));
        // An in-use row shows none of the six buttons.
        assertEquals("", actions(row(page(main), "戊")));
    }

    /** The buttons a row shows. */
    private static String actions(android.view.View row) {
        StringBuilder sb = new StringBuilder();
        // The texts of visible buttons are collected in a fixed id order, each followed by the
        // separator. Ids missing from the row, or hidden, are skipped, so an empty string means no
        // action.
        for (int id : new int[]{R.id.claim, R.id.lockControl, R.id.appeal, R.id.confirm, R.id.lookAppeal, R.id.lookAppeal1}) {
            TextView button = row.findViewById(id);
            if (button != null && button.getVisibility() == android.view.View.VISIBLE) sb.append(button.getText()).append(" | ");
        }
        return sb.toString();
    }
}
