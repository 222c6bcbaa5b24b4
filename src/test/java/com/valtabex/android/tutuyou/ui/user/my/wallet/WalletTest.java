/*
 * Checks the owner's wallet after one paid freight order of 900. It looks at the balance, the
 * statement with its income and expense lines, and the frozen freight amount with its waybill,
 * opening each screen from the wallet through the session helper.
 */
package com.valtabex.android.tutuyou.ui.user.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The wallet shows the balance, the statement and the frozen amounts. */
public class WalletTest extends OwnerTest {
    @Test
    public void balanceStatementAndFrozenAmounts() throws Exception {
        session.paidOrder("东营炼厂", "济南一站", 900);
        session.loginThroughApp();

        session.meTab().findViewById(R.id.myBalanceLayout).performClick();
        MyWalletActivity wallet = session.next(MyWalletActivity.class);
        OwnerSession.waitFor(wallet.findViewById(R.id.balance), "100.0");
        assertEquals("900.0|", OwnerSession.texts(wallet.findViewById(R.id.freezePrice)));
        // The shown 100.0 matches the server: the statement's +1000.0 income minus the 900
        // freight.
        assertEquals(100, session.server.userByMobile(session.ownerMobile).balance, 0.001);

        wallet.findViewById(R.id.paymentDetails).performClick();
        PaymentDetailsActivity statement = session.next(PaymentDetailsActivity.class);
        View bills = statement.findViewById(R.id.recyclerView);
        OwnerSession.waitFor(bills, "+1000.0");
        String shown = OwnerSession.texts(bills);
        assertTrue(shown, shown.contains("-900.0") && shown.contains("收入") && shown.contains("支出") && shown.contains("运费支付"));

        // The freeze details are opened from the wallet, which stays underneath the statement.
        wallet.findViewById(R.id.freezeDetails).performClick();
        FreezeMoneyDetailsActivity frozen = session.next(FreezeMoneyDetailsActivity.class);
        View held = frozen.getWindow().getDecorView();
        OwnerSession.waitFor(held, "运费冻结");
        shown = OwnerSession.texts(held);
        assertTrue(shown, shown.contains("900.0|") && shown.contains("￥900.0") && shown.contains("运单号YY"));
    }
}
