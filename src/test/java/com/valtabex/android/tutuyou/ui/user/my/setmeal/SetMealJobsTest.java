/*
 * Drives the set-meal screens against the stub server. Each test first buys set meals with the
 * same API requests the app sends, then logs the owner in, walks the screens, and checks both what
 * they show and what the server recorded. setUp registers two set meals; the tests pass their ids
 * to bought and look for their names in lists. The private helpers build on one another:
 * damagedLockOn calls rentWith, so a deduction needs a rental on the set meal first. The balance
 * assertions take the owner's starting balance to be 1000, so the first purchase of 500 leaves
 * 500.
 */
package com.valtabex.android.tutuyou.ui.user.my.setmeal;

import static com.valtabex.android.tutuyou.TestApp.call;
import static com.valtabex.android.tutuyou.ui.user.my.rentorder.LockJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.android.tutuyou.AppTestSupport;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.PaySuccessActivity;
import com.valtabex.android.tutuyou.ui.user.rentlock.FactoryListActivity;
import com.valtabex.android.tutuyou.ui.user.rentlock.RentLockFragment;
import com.valtabex.stubserver.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Set meals: buying, picking one for a rental, renewing, paying a deduction, the deposit refund, records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SetMealJobsTest {
    /**
     * The main screen from login(); each test sets it before mySetMeals reads it.
     */
    private UserMainActivity main;
    /**
     * Server ids of the two set meals. The monthly one costs 300 rent plus 200 deposit, which the
     * buy screen shows as 租费￥300.0+押金￥200.0 and a total of 500.0. The quarterly one is registered
     * with 400 and 100.
     */
    private long monthly;
    private long quarterly;

    @Before
    public void setUp() throws Exception {
        fixture();
        monthly = server.addSetMeal("月租套餐", 1, 300, 200);
        quarterly = server.addSetMeal("季租套餐", 2, 400, 100);
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The owner's set-meal purchase as BuySetMealActivity sends it, paid from the wallet; returns the set meal order. */
    private static Model.SetMealOrder bought(long setMeal) throws Exception {
        // Two calls: addOrder answers with the new order's id, and balancesPay with type 4 pays
        // that id from the wallet. The tests then read status, endTime, deductions and
        // lockOrderIds from the returned order.
        String owner = token(OWNER);
        long id = call(owner, "POST", "api/setMeal/addOrder?id=" + setMeal, null).getAsJsonObject().get("id").getAsLong();
        call(owner, "POST", "api/pay/balancesPay", "{\"id\":" + id + ",\"type\":4}");
        return server.setMealOrders.get(id);
    }

    /**
     * Opens 我的套餐 from the Me tab and waits until its list shows the given text. Callers then get a
     * list whose rows are already bound, so row() can find them.
     */
    private MySetMealActivity mySetMeals(String shows) {
        MySetMealActivity mine = (MySetMealActivity) fromMeTab(main, R.id.mySetMeal);
        waitFor(mine.findViewById(R.id.recyclerView), shows);
        return mine;
    }

    @Test
    public void browseAndBuyASetMeal() throws Exception {
        main = login();
        CanBuySetMealListActivity list = (CanBuySetMealListActivity) fromMeTab(main, R.id.allSetMeal);
        RecyclerView meals = list.findViewById(R.id.recyclerView);
        assertTrue(texts(row(meals, "季租套餐")).contains("租锁日期: 季租"));
        // Tapping the monthly row opens the buy screen. Paying its 500 from the 1000 balance
        // leaves 500 and an order in status 2 for this set meal.
        row(meals, "月租套餐").performClick();
        BuySetMealActivity buy = (BuySetMealActivity) TestApp.follow(list);
        String shown = texts(buy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("月租") && shown.contains("租费￥300.0+押金￥200.0") && shown.contains("500.0"));
        TestApp.click(buy, R.id.buy);
        PaySuccessActivity done = payWithBalance(buy);
        assertTrue(server.setMealOrders.values().stream().anyMatch(o -> o.setMealId == monthly && o.status == 2));
        assertEquals(500, server.users.get(ownerId).balance, 0.001);
        // The success screen's order button leads to the owner's set meals, where the new purchase
        // must appear.
        TestApp.click(done, R.id.lookOrder);
        MySetMealActivity mine = (MySetMealActivity) TestApp.follow(done);
        waitFor(mine.findViewById(R.id.recyclerView), "月租套餐");
    }

    @Test
    public void viewMySetMealsAndRentWithOne() throws Exception {
        // The refinery must exist before the rent form's refinery list is opened later in this
        // test.
        server.addFactory("京博石化", "山东省", "济南市", "历下区", "泺源大街2号", "36.67,117.03");
        bought(monthly);
        // Both set meals are bought, but only the quarterly one is picked below, so the rental
        // must bind to chosen and not to the monthly order.
        Model.SetMealOrder chosen = bought(quarterly);
        main = login();
        MySetMealActivity mine = mySetMeals("季租套餐");
        assertTrue(texts(mine.findViewById(R.id.recyclerView)).contains("月租套餐"));
        // the rent tab's set-meal row opens the list for a result
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // Waits until the rent tab has filled its set-meal field before tapping it.
        waitFor(main.findViewById(R.id.setMeal), "月租套餐");
        TestApp.click(main, R.id.setMeal);
        // Robolectric records the start for a result but does not run it. The list is therefore
        // launched by hand with the same intent, and its result intent is fed back to main with
        // receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, on the list of plain starts
        MySetMealActivity pick = TestApp.launch(MySetMealActivity.class, asked.intent);
        row(pick.findViewById(R.id.recyclerView), "季租套餐").performClick();
        // In pick mode, tapping a free set meal finishes the list with a result instead of opening
        // another screen.
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        TestApp.settle();
        assertEquals("季租套餐", ((TextView) main.findViewById(R.id.setMeal)).getText().toString());

        // the rental goes out with it: the refinery, the pickup time, the contact, then the installation paid
        server.users.get(ownerId).balance = 100;
        // tab stays null if no RentLockFragment is attached, and the taps below then fail.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof RentLockFragment) tab = f.getView();
        tap(tab, R.id.factoryName);
        FactoryListActivity factories = (FactoryListActivity) TestApp.follow(main);
        waitFor(factories.findViewById(R.id.recyclerView), "京博石化");
        row(factories.findViewById(R.id.recyclerView), "京博石化").performClick();
        // Hands the refinery list's result back to main, the screen that started it.
        AppTestSupport.returnResult(main, factories);
        tap(tab, R.id.lockTime);
        tap(layer(main), R.id.determine);
        ((TextView) tab.findViewById(R.id.contactEdit)).setText("吴十");
        ((TextView) tab.findViewById(R.id.phone)).setText("13500000010");
        tap(tab, R.id.pay);
        payWithBalance(main);
        // The only lock order on the server. Its setMealOrderId must be the quarterly order's id,
        // and that order must list the lock order back.
        Model.LockOrder rental = server.lockOrders.values().iterator().next();
        assertEquals(Long.valueOf(chosen.id), rental.setMealOrderId);
        assertTrue(chosen.lockOrderIds.contains(rental.id));
    }

    @Test
    public void renewASetMeal() throws Exception {
        Model.SetMealOrder meal = bought(monthly);
        // end is copied before renewing; the wait below polls meal.endTime until the server moves
        // it past this value.
        long end = meal.endTime;
        main = login();
        MySetMealActivity mine = mySetMeals("月租套餐");
        tap(row(mine.findViewById(R.id.recyclerView), "月租套餐"), R.id.renewal);
        RenewalActivity renewal = (RenewalActivity) TestApp.follow(mine);
        // Renewal charges the rent alone, 300, so the balance ends at 1000 - 500 - 300 = 200.
        waitFor(renewal.findViewById(R.id.payText), "支付￥300.0");
        TestApp.click(renewal, R.id.pay);
        payWithBalance(renewal);
        TestApp.waitUntil("the renewal", () -> meal.endTime > end);
        assertEquals(1000 - 500 - 300, server.users.get(ownerId).balance, 0.001);
    }

    @Test
    public void payASetMealDeduction() throws Exception {
        Model.SetMealOrder meal = bought(monthly);
        // Leaves a 120 deduction on the order. Paying it empties meal.deductions and takes 120
        // from the 500 left after the purchase, which gives 380.
        damagedLockOn(meal, "锁体损坏", 120);
        main = login();
        MySetMealActivity mine = mySetMeals("月租套餐");
        tap(row(mine.findViewById(R.id.recyclerView), "月租套餐"), R.id.payment);
        DeductionDetailsActivity deduction = (DeductionDetailsActivity) TestApp.follow(mine);
        waitFor(deduction.findViewById(R.id.detailsRecycler), "-￥120");
        assertTrue(texts(deduction.findViewById(R.id.detailsRecycler)).contains("锁体损坏"));
        TestApp.click(deduction, R.id.pay);
        payWithBalance(deduction);
        TestApp.waitUntil("the deduction paid", () -> meal.deductions.isEmpty());
        assertEquals(1000 - 500 - 120, server.users.get(ownerId).balance, 0.001);
    }

    @Test
    public void getTheDepositRefunded() throws Exception {
        Model.SetMealOrder meal = bought(monthly);
        main = login();
        MySetMealActivity mine = mySetMeals("月租套餐");
        // Refunding returns the 200 deposit: 1000 - 500 + 200 = 700. The order moves to status 4,
        // and the list falls back to 暂无套餐.
        tap(row(mine.findViewById(R.id.recyclerView), "月租套餐"), R.id.refund_deposit);
        confirm(mine);
        TestApp.waitUntil("the refund", () -> meal.status == 4);
        assertEquals(1000 - 500 + 200, server.users.get(ownerId).balance, 0.001);
        waitFor(mine.findViewById(R.id.recyclerView), "暂无套餐");
    }

    @Test
    public void usageRecordsAndExpiredSetMeals() throws Exception {
        Model.SetMealOrder used = bought(monthly);
        // The monthly order gets a lock order, so its usage record has a row. The quarterly one is
        // refunded through the API, so only it is expected among the expired set meals.
        long order = rentWith(used);
        Model.SetMealOrder refunded = bought(quarterly);
        call(token(OWNER), "POST", "api/setMeal/my/returnPrice?id=" + refunded.id, null);
        main = login();
        MySetMealActivity mine = mySetMeals("月租套餐");
        tap(row(mine.findViewById(R.id.recyclerView), "月租套餐"), R.id.using_record);
        UsingRecordActivity records = (UsingRecordActivity) TestApp.follow(mine);
        // order(order) reads the lock order so that its record row can be matched by order number.
        waitFor(records.findViewById(R.id.recyclerView), order(order).orderNo);
        TestApp.click(mine, R.id.lookOverdue);
        OverdueSetMealActivity overdue = (OverdueSetMealActivity) TestApp.follow(mine);
        RecyclerView expired = overdue.findViewById(R.id.recyclerView);
        waitFor(expired, "季租套餐");
        assertFalse(texts(expired).contains("月租套餐"));
    }

    /** Which set-meal actions each state allows, and which set meals a rental can use. */
    @Test
    public void rules_setMealActionsByState() throws Exception {
        Model.SetMealOrder bound = bought(monthly);
        // One order is bound to a lock order and one is left free, so the actions each row allows
        // can be compared.
        rentWith(bound);
        Model.SetMealOrder free = bought(quarterly);
        main = login();
        MySetMealActivity mine = mySetMeals("季租套餐");
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        View freeRow = row(list, "季租套餐");
        // The free order offers renewal and hides payment, since nothing is owed on it.
        assertEquals(View.VISIBLE, freeRow.findViewById(R.id.renewal).getVisibility());
        assertEquals(View.GONE, freeRow.findViewById(R.id.payment).getVisibility());
        // the deposit of a set meal in use by a lock order stays
        tap(row(list, "月租套餐"), R.id.refund_deposit);
        // Refusing the refund only shows a message; the bound order keeps status 2.
        waitFor(layer(mine), "当前套餐有租锁订单，请完成订单后再操作");
        assertEquals(2, bound.status);
        // a rental can't use a set meal bound to another lock order
        MySetMealActivity pick = TestApp.launch(MySetMealActivity.class, new Intent(main, MySetMealActivity.class));
        row(pick.findViewById(R.id.recyclerView), "月租套餐").performClick();
        waitFor(layer(pick), "当前套餐已与其他租锁订单绑定, 无法使用");
        assertFalse(pick.isFinishing());
        assertEquals(2, free.status);
    }

    /** The owner rents a lock on the set meal (the rent form's request); returns the lock order. */
    private static long rentWith(Model.SetMealOrder meal) throws Exception {
        // Builds the same JSON the rent form posts, with no installation, a fixed pickup slot and
        // the given set meal order's id. The API answers with the new lock order's id.
        String order = "{\"shopId\":" + factoryId + ",\"isInstall\":0,\"name\":\"张装货\","
                + "\"phone\":\"13700000001\",\"carNumber\":\"鲁E33333\",\"takeLockDate\":\"2030-01-01\","
                + "\"takeLocktime\":\"08:00-10:00\",\"type\":1,\"setMealOrderId\":" + meal.id + "}";
        return call(token(OWNER), "POST", "api/lockOrder/addOrder", order).getAsJsonObject().get("id").getAsLong();
    }

    /** A lock rented on the set meal comes back damaged: the salesman's appeal, approved by the back office. */
    private static void damagedLockOn(Model.SetMealOrder meal, String damage, double price) throws Exception {
        // The steps run in the lock's order of life. The damage kind is registered, a lock is
        // rented on the set meal, handed over, cancelled by the owner and taken back. The salesman
        // then appeals with that damage, and the approval is what payASetMealDeduction expects to
        // see as the -￥120 deduction.
        long damageId = server.addLockDamage(damage, price);
        long id = rentWith(meal);
        handOver(id, "10001");
        call(token(OWNER), "GET", "api/my/lockOrder/lock/cancel?id=" + id, null);
        takeBack(id);
        salesmanAppeals(id, damageId);
        server.approve(id);
    }
}
