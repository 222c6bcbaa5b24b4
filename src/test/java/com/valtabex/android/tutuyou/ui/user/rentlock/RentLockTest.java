/*
 * Runs the rent tab against a stub server started for each test. setUp registers one user with
 * 1000 in the wallet, lock prices, three refineries and a played location. The tests act either as
 * a guest who logs in on the first guarded tap (openRentTab) or as a user already logged in. They
 * fill the rent form, pay from the balance or top up through WeChat Pay, and compare the screens
 * with the server's lock orders, payables and balance. orderALock and fragment are steps shared
 * between tests.
 */
package com.valtabex.android.tutuyou.ui.user.rentlock;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.login.LoginActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.PaySuccessActivity;
import com.valtabex.android.tutuyou.ui.user.homepage.pay.RechargeActivity;
import com.valtabex.android.tutuyou.wxapi.WXPayEntryActivity;
import com.valtabex.android.tutuyou.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valtabex.stubserver.Model;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rent a lock from the rent tab and pay its prepayment with the balance, choose the refinery, top up
 * the balance from the pay screen with WeChat Pay (the WeChat app and the provider's notification played by the test).
 */
@RunWith(RobolectricTestRunner.class)
public class RentLockTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.createUser(1, "13500000001", "secret1", "周九");
        server.userByMobile("13500000001").balance = 1000;
        // The tab's total 支付￥350 is 300 plus 50 from these prices, and the prepayment field shows
        // the 300.
        server.setLockPrices(300, 5, "小时", 50);
        server.addFactory("东明石化", "山东省", "济南市", "历下区", "泺源大街1号", "36.66,117.02");
        server.addFactory("京博石化", "山东省", "济南市", "历下区", "泺源大街2号", "36.67,117.03");
        server.addFactory("燕山石化", "北京市", "北京市", "房山区", "燕山路", "39.73,115.97");
        // A point in 历下区; the refinery list is expected to head with 山东省 济南市 历下区.
        playLocation(36.661473, 117.021278);
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** The guest opens the rent tab and logs in from its first guarded tap. */
    private View openRentTab(UserMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // For a guest, the first tap on the refinery field opens the login screen. After login,
        // the wait for 支付￥350 shows that the prices have loaded.
        View tab = fragment(main).getView();
        click(tab, R.id.factoryName);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.accountEdit, "13500000001");
        type(login, R.id.passwordEdit, "secret1");
        click(login, R.id.login);
        waitUntil("the rent prices", () -> text(tab, R.id.payText).equals("支付￥350"));
        return tab;
    }

    private static Fragment fragment(UserMainActivity main) {
        // Finds the rent tab among the attached fragments and fails with an AssertionError if it
        // is absent.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RentLockFragment) return f;
        }
        throw new AssertionError("no rent tab");
    }

    @Test
    public void rentALockAndPayThePrepaymentWithTheBalance() {
        UserMainActivity main = startScreen();
        View tab = openRentTab(main);
        assertEquals("￥300.0", text(tab, R.id.prepayment));

        click(tab, R.id.factoryName);
        FactoryListActivity factories = next(FactoryListActivity.class);
        RecyclerView list = factories.findViewById(R.id.recyclerView);
        // Waits until the second row is bound, since index 1 is expected to hold 京博石化.
        waitUntil("the refineries near the located district",
                () -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.txtName) != null);
        assertEquals("山东省 济南市 历下区", text(factories, R.id.address));
        assertEquals("京博石化", text(list.getChildAt(1), R.id.txtName));
        list.getChildAt(1).performClick();
        returnResult(main, factories);
        assertEquals("京博石化", text(tab, R.id.factoryName));

        click(tab, R.id.lockTime);
        click(layer(main), R.id.determine);
        // Kept to compare with the order's takeLockDate and takeLocktime joined by a space.
        String pickup = text(tab, R.id.lockTime);
        type(tab, R.id.contactEdit, "吴十");
        type(tab, R.id.phone, "13500000010");
        click(tab, R.id.pay);

        FreightPaymentActivity payment = next(FreightPaymentActivity.class);
        assertEquals("350.0", text(payment, R.id.payMoney));
        assertEquals("￥1000.0", text(payment, R.id.balance));
        click(payment, R.id.pay);
        PaySuccessActivity success = next(PaySuccessActivity.class);
        assertEquals("查看订单", text(success, R.id.lookOrder));

        // The only lock order on the server. It carries the installation (isInstall 1) and the 350
        // total, and 1000 - 350 = 650 is left in the wallet.
        Model.LockOrder order = server.lockOrders.values().iterator().next();
        assertEquals("吴十", order.s("name"));
        assertEquals("13500000010", order.s("phone"));
        assertEquals(pickup, order.s("takeLockDate") + " " + order.s("takeLocktime"));
        assertEquals(1, order.isInstall);
        assertEquals(350, order.price, 0.001);
        assertTrue(order.status > 1);
        assertEquals(650, server.userByMobile("13500000001").balance, 0.001);
    }

    /** From the open rent tab: the first refinery, the first pickup time, a contact, then "支付". */
    private FreightPaymentActivity orderALock(UserMainActivity main, View tab) {
        click(tab, R.id.factoryName);
        FactoryListActivity factories = next(FactoryListActivity.class);
        RecyclerView list = factories.findViewById(R.id.recyclerView);
        // Waits for the first row to be bound, then picks it, whichever refinery it is.
        waitUntil("the refineries", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.txtName) != null);
        list.getChildAt(0).performClick();
        returnResult(main, factories);
        click(tab, R.id.lockTime);
        click(layer(main), R.id.determine);
        type(tab, R.id.contactEdit, "吴十");
        type(tab, R.id.phone, "13500000010");
        click(tab, R.id.pay);
        return next(FreightPaymentActivity.class);
    }

    @Test
    public void topUpTheBalanceWithWeChatPayFromThePayScreen() {
        // With an empty wallet, the pay screen offers a top-up. The two offers sell 500 for 490
        // and 1000 for 980, and the second one is chosen.
        server.userByMobile("13500000001").balance = 0;
        server.addRechargeDiscount(500, 490);
        server.addRechargeDiscount(1000, 980);
        UserMainActivity main = startScreen();
        FreightPaymentActivity payment = orderALock(main, openRentTab(main));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.recharge).getVisibility());
        click(payment, R.id.recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        RecyclerView offers = recharge.findViewById(R.id.recyclerView);
        waitUntil("the recharge offers", () -> offers.getChildCount() == 2 && offers.getChildAt(1).findViewById(R.id.recharge_money) != null);
        assertEquals("1000.0", text(offers.getChildAt(1), R.id.recharge_money));
        assertEquals("售价￥980.0", text(offers.getChildAt(1), R.id.pay_money));
        offers.getChildAt(1).performClick();
        click(recharge, R.id.submit);

        // The top-up reuses FreightPaymentActivity for the 980 price, with the balance option
        // hidden.
        FreightPaymentActivity topUp = next(FreightPaymentActivity.class);
        assertEquals("980.0", text(topUp, R.id.payMoney));
        assertEquals(View.GONE, topUp.findViewById(R.id.balancePayLayout).getVisibility());
        // WeChat Pay is already chosen, since the balance is not offered for a top-up
        click(topUp, R.id.pay);
        // The WeChat Pay order is found by the pending field its payable gains; the line after
        // checks that field's value.
        waitUntil("the WeChat Pay order", () -> server.payables.values().stream().anyMatch(p -> p.f.get("pending") != null));
        assertEquals(2, server.payables.values().stream().filter(p -> p.f.get("pending") != null).findFirst().get().f.get("pending"));
        // the provider reports the payment to the server, and WeChat answers the app
        server.notifyPayment(7, topUp.getIntent().getLongExtra("id", 0));
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        WeChatApp.answer(paid, "WXPayEntryActivity");
        WXPayEntryActivity entry = next(WXPayEntryActivity.class);
        // Both the WeChat entry screen and the recharge screen close, and the balance gets the
        // 1000 face value, not the 980 paid.
        assertTrue(entry.isFinishing());
        assertTrue(recharge.isFinishing());
        assertEquals(1000, server.userByMobile("13500000001").balance, 0.001);
    }

    @Test
    public void theRentTabOfAnAppOpenedAfterLoginShowsThePricesAndPickupTimes() {
        logIn("13500000001", "secret1");
        // Logged in before the app starts, so the rent tab loads its prices without the login
        // screen.
        UserMainActivity main = startScreen();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        View tab = fragment(main).getView();
        waitUntil("the rent prices", () -> text(tab, R.id.payText).equals("支付￥350"));
        click(tab, R.id.lockTime);
        click(layer(main), R.id.determine);
        assertTrue(text(tab, R.id.lockTime).length() > 0);
    }

    @Test
    public void theRentFormAsksForTheRefineryFirst() {
        UserMainActivity main = startScreen();
        View tab = openRentTab(main);
        // Paying before choosing a refinery only shows 请选择地炼厂 and creates no lock order.
        click(tab, R.id.pay);
        assertEquals("请选择地炼厂", toast());
        assertTrue(server.lockOrders.isEmpty());
    }
}
