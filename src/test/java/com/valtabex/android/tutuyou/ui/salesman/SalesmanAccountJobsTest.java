/*
 * Drives the salesman's account screens in Robolectric against the stub server held by
 * SalesmanTestSupport. The tests cover the balance and its bill, the withdrawal form with its fee
 * and payout channels, listing, unbinding and binding bank cards, the settings screen's cache and
 * account deletion, and a notice from the messages tab. Each test gets a fresh support object in
 * setUp, which also seeds two banks, and stops it in tearDown. Screens are reached by clicking
 * through from SalesmanActivity and taking the next started activity. Results of screens started
 * for a result are handed back by hand with receiveResult, and the server's maps are read
 * afterwards to check what the app sent.
 */
package com.valtabex.android.tutuyou.ui.salesman;

import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.button;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.click;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.next;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.openMainTab;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.openTab;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.page;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.row;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.settle;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.texts;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.view;
import static com.valtabex.android.tutuyou.ui.salesman.SalesmanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.salesman.message.MessageDetailsActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.SystemSettingActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.BindAliPayAccountActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.BindBankCardActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.MyBankCardActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.SalesmanBalanceActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.SelectBankActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.balance.WithdrawalActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.Model;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The salesman's screens: balance, withdrawal, bank cards, Alipay, settings, a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SalesmanAccountJobsTest {
    private SalesmanTestSupport app;
    /**
     * Id of the first bank seeded in setUp. The tests take the second bank's id to be bankId + 1.
     */
    private long bankId;

    @Before
    public void setUp() throws Exception {
        app = new SalesmanTestSupport();
        // The bank picker and the bound cards take their bank names from these two banks. The
        // second one is the bank that tests switch to or bind.
        bankId = app.server.addBank("中国银行", "");
        app.server.addBank("建设银行", "");
    }

    @After
    public void tearDown() {
        // Stopping the support object after every test means the next test starts from fresh
        // server state.
        app.stop();
    }

    /** The salesman earned an installation commission on another phone before this login. */
    private SalesmanActivity loginWithCommission() throws Exception {
        // The third argument 1 makes an order that needs installing. salesmanEarlier with its
        // third argument true then records the install before login, which leaves the salesman a
        // balance of 80.0.
        long order = app.ownerRentsLock("张司机", "鲁E12345", 1);
        app.salesmanEarlier(order, app.server.addLockToStock("70001"), true, false);
        // Logging in comes last, so the account screens read the balance the server already holds.
        return app.logIn();
    }

    /** The balance and the commission bill. */
    @Test
    public void balanceAndCommissionBill() throws Exception {
        SalesmanActivity main = loginWithCommission();
        // Main tab 2 is the 我的 page, which holds the balance, the settings entry and the counts.
        openMainTab(main, 2);
        assertEquals("￥80.0", ((TextView) view(main, R.id.myBalance)).getText().toString());

        click(view(main, R.id.myBalanceLayout));
        SalesmanBalanceActivity balance = (SalesmanBalanceActivity) next(main);
        // The bill loads asynchronously, so the test waits for the commission row before reading
        // the totals.
        waitFor("the bill", () -> texts(balance.findViewById(R.id.recyclerView)).contains("安装提成"));
        assertEquals("80.0", ((TextView) balance.findViewById(R.id.balance)).getText().toString());
        assertEquals("￥ 80.0", ((TextView) balance.findViewById(R.id.totalRevenue)).getText().toString());
        // Spending stays at 0.0 because no withdrawal has been made.
        assertEquals("￥ 0.0", ((TextView) balance.findViewById(R.id.totalSpending)).getText().toString());
        String bill = texts(balance.findViewById(R.id.recyclerView));
        // The commission appears as an income line with a plus sign.
        assertTrue(bill, bill.contains("收入") && bill.contains("+80.0"));
    }

    /**
     * The withdrawal screen as the code has it (channel, card, amount and the fee), another card chosen
     * from the list, and the Alipay screen.
     */
    @Test
    public void withdrawalScreenShowsCardAmountAndFee() throws Exception {
        // Two cards are bound before login. The withdrawal screen first shows the one bound first.
        app.salesmanCardEarlier(bankId, "6222020200005678");
        // bankId + 1 is the second bank, so this card shows under that bank's name with last
        // digits 1234.
        app.salesmanCardEarlier(bankId + 1, "6217000000001234");
        SalesmanActivity main = loginWithCommission();
        openMainTab(main, 2);
        click(view(main, R.id.myBalanceLayout));
        SalesmanBalanceActivity balance = (SalesmanBalanceActivity) next(main);
        click(balance.findViewById(R.id.withdrawal));
        WithdrawalActivity withdrawal = (WithdrawalActivity) next(balance);

        TextView channel = withdrawal.findViewById(R.id.withdrawalType);
        // The channel reads the bank name and then the card's last four digits, here 5678 from the
        // first card.
        waitFor("the bound card", () -> channel.getText().toString().equals("中国银行(5678)"));
        EditText amount = withdrawal.findViewById(R.id.moneyText);
        TextView paid = withdrawal.findViewById(R.id.actualMoneyText);
        assertEquals("可提现到卡80.0元", amount.getHint().toString());
        // With the field still empty, the payout is worked out on the whole 80.0 balance. 80 gives
        // 79.52 and 50 gives 49.7, which both match a deduction of 0.6%.
        assertEquals("￥79.52", paid.getText().toString());
        amount.setText("50");
        assertEquals("￥49.7", paid.getText().toString());
        amount.setText("100");
        // An amount above the balance is replaced by the balance, so 100 becomes 80.0.
        assertEquals("80.0", amount.getText().toString());
        amount.setText(".");
        // A lone decimal point is not a number, and the payout falls to ￥0 instead of failing.
        assertEquals("￥0", paid.getText().toString());
        amount.setText("");
        // With the field cleared, the all-money button fills in the whole balance again.
        click(withdrawal.findViewById(R.id.allMoney));
        assertEquals("80.0", amount.getText().toString());

        // What the channel click opens depends on the payout type chosen before it; the Alipay
        // choice opens the Alipay binding screen.
        click(withdrawal.findViewById(R.id.aliPay));
        click(channel);
        BindAliPayAccountActivity alipay = (BindAliPayAccountActivity) next(withdrawal);
        assertTrue(texts(alipay.getWindow().getDecorView()).contains("支付宝账号"));
        click(withdrawal.findViewById(R.id.wxPay));
        click(channel);
        // After the wxPay choice, the channel click starts no screen at all.
        assertEquals(null, shadowOf(withdrawal).getNextStartedActivity());
        click(withdrawal.findViewById(R.id.unionPay));
        click(channel);
        // The request is peeked, not taken, so its intent can be passed back with the result
        // further down.
        ShadowActivity.IntentForResult request = shadowOf(withdrawal).peekNextStartedActivityForResult();
        MyBankCardActivity cards = (MyBankCardActivity) next(withdrawal);
        shadowOf(cards).setCallingActivity(withdrawal.getComponentName()); // started for a result, as the system knows
        waitFor("my cards", () -> texts(cards.findViewById(R.id.recyclerView)).contains("建设银行"));
        // Picking the second bank's card finishes the list with a result.
        click(row(cards.findViewById(R.id.recyclerView), "建设银行"));
        assertTrue(cards.isFinishing());
        // Robolectric does not deliver results by itself, so the card list's result code and
        // intent are passed to the withdrawal screen by hand.
        shadowOf(withdrawal).receiveResult(request.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The channel now shows the picked card, with last four digits 1234.
        assertEquals("建设银行(1234)", channel.getText().toString());
    }

    /** My bank cards, and unbinding one. */
    @Test
    public void viewAndUnbindBankCards() throws Exception {
        app.salesmanCardEarlier(bankId, "6222020200005678");
        app.salesmanCardEarlier(bankId + 1, "6217000000001234");
        SalesmanActivity main = loginWithCommission();
        MyBankCardActivity cards = openCards(main);
        // The list fills asynchronously, so the test waits for the second card before reading it.
        waitFor("both cards", () -> texts(cards.findViewById(R.id.recyclerView)).contains("建设银行"));
        String shown = texts(cards.findViewById(R.id.recyclerView));
        // Only trailing digits of each card number are checked.
        assertTrue(shown, shown.contains("中国银行") && shown.contains("678") && shown.contains("234"));

        // The unbind button is looked up inside the second card's own row.
        click(row(cards.findViewById(R.id.recyclerView), "建设银行").findViewById(R.id.unbind));
        waitFor("the unbinding", () -> !texts(cards.findViewById(R.id.recyclerView)).contains("建设银行"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // One card is left on the server, and it belongs to the first bank.
        assertEquals(1, app.server.bankCards.size());
        assertEquals("中国银行", app.server.bankCards.values().iterator().next().f.get("bankName"));
    }

    /** Binding a bank card (bank from the list, region from the picker); an empty form is refused first. */
    @Test
    public void bindABankCard() throws Exception {
        SalesmanActivity main = loginWithCommission();
        MyBankCardActivity cards = openCards(main);
        // With no cards bound, the list still holds the add-card entry. The click goes to the
        // button's parent view.
        click((android.view.View) button(cards.findViewById(R.id.recyclerView), "添加银行卡").getParent());
        BindBankCardActivity bind = (BindBankCardActivity) next(cards);

        click(bind.findViewById(R.id.submit));
        // Submitting an empty form is refused, and the toast asks for the bank.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        click(bind.findViewById(R.id.selectBank));
        ShadowActivity.IntentForResult request = shadowOf(bind).getNextStartedActivityForResult();
        SelectBankActivity banks = (SelectBankActivity) next(bind);
        waitFor("the banks", () -> texts(banks.findViewById(R.id.recyclerView)).contains("建设银行"));
        click(row(banks.findViewById(R.id.recyclerView), "建设银行"));
        assertTrue(banks.isFinishing());
        // The picker's result is handed back by hand, and that fills in the bank name.
        shadowOf(bind).receiveResult(request.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("建设银行", ((TextView) bind.findViewById(R.id.bankName)).getText().toString());

        click(bind.findViewById(R.id.areaLayout));
        // The region dialog is accepted as it opens, with whatever it starts on.
        click(button(ShadowDialog.getLatestDialog(), "确定"));
        String area = ((TextView) bind.findViewById(R.id.areaText)).getText().toString();
        // Only non-emptiness is checked, since the region depends on the picker's default.
        assertFalse(area.trim().isEmpty());
        ((EditText) bind.findViewById(R.id.detailAddress)).setText("东营西城支行");
        ((EditText) bind.findViewById(R.id.truename)).setText("王业务");
        ((EditText) bind.findViewById(R.id.cardNumber)).setText("6217000000001234");
        click(bind.findViewById(R.id.submit));

        // The bind screen closes once the server has answered.
        waitFor("the bound card", () -> bind.isFinishing());
        // No cards were bound earlier, so the first card on the server is the one just bound.
        Model.BankCard card = app.server.bankCards.values().iterator().next();
        assertEquals(app.salesmanId, card.userId);
        assertEquals("建设银行", card.f.get("bankName"));
        assertEquals("6217000000001234", card.f.get("cardNumber"));
        assertEquals("王业务", card.f.get("truename"));
        assertEquals("东营西城支行", card.f.get("detailAddress"));
        // The stored address is the region shown on screen with its spaces removed.
        assertEquals(area.replace(" ", ""), card.f.get("address"));
    }

    /** The bank cards screen, the way the withdrawal screen leads there. */
    private MyBankCardActivity openCards(SalesmanActivity main) throws Exception {
        openMainTab(main, 2);
        click(view(main, R.id.myBalanceLayout));
        SalesmanBalanceActivity balance = (SalesmanBalanceActivity) next(main);
        click(balance.findViewById(R.id.withdrawal));
        WithdrawalActivity withdrawal = (WithdrawalActivity) next(balance);
        // On a fresh withdrawal screen, the channel click opens the card list, and the cast below
        // relies on that.
        click(withdrawal.findViewById(R.id.withdrawalType));
        return (MyBankCardActivity) next(withdrawal);
    }

    /** The settings show the version, and clearing the cache empties it. */
    @Test
    public void settingsClearTheCacheAndShowTheVersion() throws Exception {
        // A 300 KiB file in the app's cache directory gives the cache size something to report.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image-cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        SalesmanActivity main = app.logIn();
        openMainTab(main, 2);
        click(view(main, R.id.mySettingLayout));
        SystemSettingActivity settings = (SystemSettingActivity) next(main);
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        TextView cache = settings.findViewById(R.id.cacheSize);
        assertFalse(cache.getText().toString().isEmpty());

        // Clicking the size clears the cache. settle lets the clearing finish before the text and
        // the file are checked.
        click(cache);
        settle();
        // An emptied cache shows no size text at all, not a zero.
        assertEquals("", cache.getText().toString());
        assertFalse(cached.exists());
    }

    /** Deleting the account, after the confirmation. */
    @Test
    public void deleteTheAccount() throws Exception {
        SalesmanActivity main = app.logIn();
        openMainTab(main, 2);
        click(view(main, R.id.mySettingLayout));
        SystemSettingActivity settings = (SystemSettingActivity) next(main);

        // Deleting the account first asks for confirmation in a dialog, whose hint and confirm
        // views are found through view().
        click(settings.findViewById(R.id.cancellationAccount));
        assertEquals("注销之后将无法恢复, 确定注销此账号吗?", ((TextView) view(settings, R.id.hint)).getText().toString());
        click(view(settings, R.id.confirm));
        // The server flags the user as deleted, yet the lookup by mobile at the end finds no one.
        waitFor("the deletion", () -> app.server.users.get(app.salesmanId).deleted);
        // After the deletion, the app starts the user start screen, toasts, and turns off the
        // shared login flag.
        waitFor("the start screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(UserMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.INSTANCE.getIS_LOGIN());
        assertEquals(null, app.server.userByMobile(SalesmanTestSupport.MOBILE));
    }

    /** A notice (公告) from the 消息 tab, opened in MessageDetailsActivity. */
    @Test
    public void readANotice() throws Exception {
        // The notice body is HTML. The details screen shows it as plain text with the tags gone.
        app.server.publishAnnouncement("春节取锁安排", "<p>春节期间<b>暂停</b>取锁</p>");
        SalesmanActivity main = app.logIn();
        // Main tab 1 holds its own pager, and page 1 of that pager lists notices.
        openMainTab(main, 1);
        ViewPager pager = main.findViewById(R.id.viewPager_);
        openTab(pager, 1);
        waitFor("the notice", () -> texts(page(pager)).contains("春节取锁安排"));
        // The notice row is labelled as a notice.
        assertTrue(texts(page(pager)).contains("公告"));

        click(row(page(pager), "春节取锁安排"));
        MessageDetailsActivity details = (MessageDetailsActivity) next(main);
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("公告详情") && shown.contains("系统公告") && shown.contains("春节期间暂停取锁"));
    }
}
