/*
 * Builds a complaint history over HTTP for an order in transit: a first complaint, its
 * cancellation, then a second complaint. The owner opens the complaint record from the order's
 * row. Both entries must be listed, numbered 第一次 and 第二次, with the withdrawn one marked 已撤销 and
 * the open one 申请中.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner reads the complaint records of an order, each with its reason and status. */
public class ComplaintRecordTest extends OwnerTest {
    @Test
    public void bothComplaintsOfTheOrderAreListed() throws Exception {
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.inTransit(order);
        String owner = session.token(session.ownerMobile);
        // Complaints sent straight to the API carry no picture, so images is left empty.
        TestApp.call(owner, "POST", "api/user/myOilOrder/complaint", "{\"id\":" + order + ",\"type\":1,\"content\":\"第一次少油\",\"images\":\"\"}");
        // The cancel between the two complaints is what gives the first one its withdrawn status
        // in the record.
        TestApp.call(owner, "GET", "api/user/myOilOrder/cancel/complaint?id=" + order, null);
        TestApp.call(owner, "POST", "api/user/myOilOrder/complaint", "{\"id\":" + order + ",\"type\":1,\"content\":\"又少了油\",\"images\":\"\"}");
        session.loginThroughApp();

        OwnerSession.row(session.orders(), "东营炼厂").findViewById(R.id.complaintRecord).performClick();
        ComplaintRecordActivity records = session.next(ComplaintRecordActivity.class);
        View shown = records.getWindow().getDecorView();
        // The later complaint's text is awaited before all texts are read and asserted at once.
        OwnerSession.waitFor(shown, "又少了油");
        String texts = OwnerSession.texts(shown);
        assertTrue(texts, texts.contains("投诉记录") && texts.contains("第一次少油") && texts.contains("投诉原因")
                && texts.contains("第一次") && texts.contains("第二次") && texts.contains("已撤销") && texts.contains("申请中"));
    }
}
