/*
 * Drives a paid order through transit and arrival on the stub server, then uses the owner's order
 * list to confirm receipt and submit a rating. Each step is checked by reading the server's model
 * rather than the screen. The app's calls finish asynchronously, so every server change is awaited
 * with idleUntil. The rating button appears only after the receipt is processed, so the two halves
 * must run in this order.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.stubserver.Model;

import org.junit.Test;

/** The owner confirms receipt of an unloaded order, then rates the driver with stars, a tag and a remark. */
public class ReceiptAndRatingTest extends OwnerTest {
    @Test
    public void confirmReceiptThenRateTheDriver() throws Exception {
        // The order is moved to arrived on the server before the app logs in, so the list's first
        // load already offers the confirm-receipt button on this row.
        long order = session.paidOrder("东营炼厂", "济南一站", 900);
        session.inTransit(order);
        session.arrive(order, 3);
        session.loginThroughApp();

        RecyclerView list = session.orders();
        Activity screen = OwnerSession.activityOf(list);
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.confirm_receipt).performClick();
        OwnerSession.confirm(screen);
        // The balance check is valid only once status 12 is reached. With the order worth 900, the
        // account 13800000003 is then expected to hold exactly 900.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).status == 12);
        assertEquals(900, session.server.userByMobile("13800000003").balance, 0.001);

        // The row shows 评价 only after the list reloads. Waiting for that text avoids tapping a
        // stale row view.
        OwnerSession.waitForRow(list, "东营炼厂", "评价");
        OwnerSession.row(list, "东营炼厂").findViewById(R.id.evaluation).performClick();
        // The rating dialog is found by its tag text 准时. The first tag, the star at index 3 and a
        // remark are then set. Index 3 is the fourth child, which is why the stored star is
        // expected to be 4.
        View dialog = OwnerSession.waitForLayer(screen, "准时");
        ((ViewGroup) dialog.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        ((ViewGroup) dialog.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.et_evaluation)).setText("司机很专业");
        dialog.findViewById(R.id.btn_submit).performClick();

        // With one tag chosen, the label is expected as "准时," with its trailing comma.
        OwnerSession.idleUntil(() -> session.server.oilOrders.get(order).ownerComment != null);
        Model.Comment comment = session.server.oilOrders.get(order).ownerComment;
        assertEquals(4, comment.star);
        assertEquals("司机很专业", comment.content);
        assertEquals("准时,", comment.label);
    }
}
