/*
 * Opens the freight checkout directly for a released fuel order of 900, with the extras the home
 * tab passes, then tries three payment methods in turn on the same screen. Paying from the balance
 * draws the server's refusal toast and leaves the screen open. WeChat Pay creates a payable, and a
 * cancel answer delivered to WXPayEntryActivity shows 支付取消 without closing the checkout. Alipay
 * finishes the checkout, and once the stub server is told of the payment, PaySuccessActivity opens
 * with the order's id and type 1, the order is stored with status 2 and the balance stays 0.
 */
package com.valtabex.android.tutuyou.ui.user.homepage.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.android.tutuyou.wxapi.WXPayEntryActivity;
import com.valtabex.android.tutuyou.wxapi.WeChatApp;
import com.valtabex.stubserver.Model;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The checkout's branches by payment method, for a fuel order (type 1) as HomePageFragment opens it: a balance
 * too low is refused by the server, WeChat Pay cancelled stays, Alipay done (the Alipay app played by the test
 * classpath's PayTask) opens PaySuccessActivity with the order.
 */
public class PaymentBranchesTest extends OwnerTest {
    @Test
    public void balanceRefusedWeChatCancelledThenPaidWithAlipay() throws Exception {
        long order = session.releasedOrder("东营炼厂", "济南一站", 900, "2030-01-01 08:00:00");
        session.loginThroughApp();
        FreightPaymentActivity payment = TestApp.launch(FreightPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreightPaymentActivity.class)
                        .putExtra("id", order).putExtra("type", 1).putExtra("price", 900.0));
        // The recharge button shows before any payment is tried.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.recharge).getVisibility());

        payment.findViewById(R.id.pay).performClick();
        OwnerSession.idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payment.isFinishing());

        payment.findViewById(R.id.wxPayLayout).performClick();
        payment.findViewById(R.id.pay).performClick();
        // The cancel answer is sent only once the stub holds this order's payable with pending 2,
        // so it follows a real payment request.
        OwnerSession.idleUntil(() -> payable(order) != null && Integer.valueOf(2).equals(payable(order).f.get("pending")));
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WeChatApp.answer(cancelled, "WXPayEntryActivity");
        session.next(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());

        payment.findViewById(R.id.aliPayLayout).performClick();
        payment.findViewById(R.id.pay).performClick();
        // Choosing Alipay moves the same payable's pending field to 3.
        OwnerSession.idleUntil(() -> Integer.valueOf(3).equals(payable(order).f.get("pending")));
        OwnerSession.idleUntil(payment::isFinishing);
        // The server learns of the payment only after the checkout has finished, and
        // PaySuccessActivity is then the next screen started.
        session.server.notifyPayment(1, order);
        PaySuccessActivity success = session.next(PaySuccessActivity.class);
        assertTrue(payment.isFinishing());
        assertEquals(order, success.getIntent().getLongExtra("id", 0));
        assertEquals(1, success.getIntent().getIntExtra("type", 0));
        assertEquals(2, session.server.oilOrders.get(order).status);
        assertEquals(0, session.server.userByMobile(session.ownerMobile).balance, 0.001);
    }

    /**
     * Returns the stub's type-1 payable for this order, or null while none exists, which is why
     * the first wait checks for null before reading pending.
     */
    private Model.Payable payable(long order) {
        return session.server.payables.values().stream().filter(p -> p.type == 1 && p.targetId == order).findFirst().orElse(null);
    }
}
