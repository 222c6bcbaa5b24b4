/*
 * Checks that the details of a grabbed order lead to the grabbing driver's ratings. 王司机 first
 * carries two orders that the owner rates with 5 and 3 stars, then grabs a third. From its details
 * the owner taps the row holding the driver's intro and expects both past ratings and the truck
 * number.
 */
package com.valtabex.android.tutuyou.ui.user.my.order;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;
import com.valtabex.android.tutuyou.ui.user.my.evaluation.OrderEvaluationActivity;

import org.junit.Test;

/** Before accepting, the owner opens the ratings the grabbing driver got on earlier orders. */
public class DriverRatingsTest extends OwnerTest {
    @Test
    public void theDriverRowOfTheDetailsOpensTheDriversRatings() throws Exception {
        long earlier = session.paidOrder("东营炼厂", "济南一站", 900);
        session.received(earlier);
        // Type 1 makes the owner the rater, so these ratings are about the driver.
        session.rate(earlier, 1, 5, "准时送达");
        long other = session.paidOrder("利津油库", "潍坊三站", 600);
        session.received(other);
        session.rate(other, 1, 3, "稍有延误");
        long order = session.paidOrder("滨州油库", "淄博二站", 800);
        session.grab(order);
        session.loginThroughApp();

        OwnerSession.row(session.orders(), "滨州油库").performClick();
        OrderDetailsActivity details = session.next(OrderDetailsActivity.class);
        View screen = details.findViewById(R.id.recyclerView);
        // 接单 is awaited so the driver part of the details list is bound before intro is looked up.
        OwnerSession.waitFor(screen, "接单");
        // intro lies inside a row of the details list, and the click goes to the row that holds
        // it, found with rowOf.
        OwnerSession.rowOf(screen.findViewById(R.id.intro)).performClick();
        OrderEvaluationActivity ratings = session.next(OrderEvaluationActivity.class);
        View shown = ratings.getWindow().getDecorView();
        OwnerSession.waitFor(shown, "准时送达");
        String texts = OwnerSession.texts(shown);
        // 鲁E12345 is the truck that driver() registered for 王司机.
        assertTrue(texts, texts.contains("司机评价") && texts.contains("稍有延误") && texts.contains("鲁E12345"));
    }
}
