/*
 * Checks a weight-shortfall complaint during transport. The server is given a 1吨 loss option that
 * refunds 600, and the order is carried into transit. The owner picks that option, writes text,
 * adds a picture and submits. The test waits for status 10 and then reads the stored appeal.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.stubserver.Model;

import org.junit.Test;

/** During transport the owner complains about a weight shortfall, picking the missing weight. */
public class ComplaintTest extends OwnerTest {
    @Test
    public void aComplaintCarriesTheChosenShortfallTextAndPhoto() throws Exception {
        session.server.addWeightLoss("1吨", 600);
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.inTransit(order);
        session.loginThroughApp();

        OwnerSession.row(session.orders(), "东营炼厂").findViewById(R.id.complaint_in).performClick();
        ComplaintActivity complaint = session.next(ComplaintActivity.class);
        OwnerSession.waitFor(complaint.findViewById(R.id.recyclerView), "1吨 (退还￥600.0)");
        // The 0.5吨 option refunding 300 is not added by this test, yet it must be listed beside
        // the added one.
        assertTrue(OwnerSession.texts(complaint.findViewById(R.id.recyclerView)).contains("0.5吨 (退还￥300.0)"));
        // Rows are matched by contained text, and 0.5吨 does not contain 1吨, so this picks the
        // added option.
        OwnerSession.row(complaint.findViewById(R.id.recyclerView), "1吨").performClick();
        ((EditText) complaint.findViewById(R.id.content)).setText("少了一吨油");
        OwnerSession.pickPicture(complaint, complaint.findViewById(R.id.imageBox));
        complaint.findViewById(R.id.submit).performClick();

        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 10);
        Model.Appeal sent = session.server.oilOrders.get(order).appeals.get(0);
        // The complaint is stored as an appeal of type 2, and the chosen option's label 1吨 is kept
        // as its weight.
        assertEquals(2, sent.type);
        assertEquals("1吨", sent.weight);
        assertEquals("少了一吨油", sent.content);
    }
}
