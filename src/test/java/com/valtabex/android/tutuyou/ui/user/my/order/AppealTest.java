/*
 * Checks the appeal flow for an order whose loading time has passed. The order is paid with a past
 * loading time and accepted, so its row offers the appeal button. A first submit with no content
 * or picture is refused with a toast. A second submit, with text and one picked picture, reaches
 * the server.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.stubserver.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The driver is late for loading; the owner appeals the overdue order with a photo. */
public class AppealTest extends OwnerTest {
    @Test
    public void anOverdueOrderIsAppealedWithTextAndAPhoto() throws Exception {
        // A 2020 loading time lies in the past, which makes the order overdue once it is accepted.
        long order = session.paidOrder("东营炼厂", "济南一站", 900, "2020-01-01 08:00:00");
        session.accepted(order);
        session.loginThroughApp();

        android.support.v7.widget.RecyclerView list = session.orders();
        OwnerSession.waitForRow(list, "东营炼厂", "提起申诉");
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.rightTextView).performClick();
        AppealActivity appeal = session.next(AppealActivity.class);
        // The empty submit goes through the confirm dialog too, and the toast is read only after
        // confirm and idle.
        appeal.findViewById(R.id.submit).performClick();
        OwnerSession.confirm(appeal);
        OwnerSession.idle();
        assertEquals("请添加凭证", ShadowToast.getTextOfLatestToast());

        ((EditText) appeal.findViewById(R.id.content)).setText("司机超时未到");
        OwnerSession.pickPicture(appeal, appeal.findViewById(R.id.imageBox));
        appeal.findViewById(R.id.submit).performClick();
        OwnerSession.confirm(appeal);
        // The test waits for status 9. The stored appeal has type 1 here, where the complaint test
        // expects 2.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 9);
        Model.Appeal sent = session.server.oilOrders.get(order).appeals.get(0);
        assertEquals(1, sent.type);
        assertEquals("司机超时未到", sent.content);
        // images is a comma-separated string, so one picked picture gives exactly one element.
        assertEquals(1, sent.images.split(",").length);
    }
}
