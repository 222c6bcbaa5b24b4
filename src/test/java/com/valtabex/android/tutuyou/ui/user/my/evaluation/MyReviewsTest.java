/*
 * Checks that the owner's review screen lists the ratings drivers gave: two orders are carried
 * through receipt and rated by the driver over HTTP, then the owner logs in and opens the review
 * entry on the me tab. The screen is read as the joined texts of its whole decor view.
 */
package com.valtabex.android.tutuyou.ui.user.my.evaluation;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner reads the reviews drivers gave them, with the order counts. */
public class MyReviewsTest extends OwnerTest {
    @Test
    public void reviewsFromDriversAreListed() throws Exception {
        long first = session.paidOrder("东营炼厂", "济南一站", 900);
        session.received(first);
        // Type 2 makes the driver the rater, so these ratings are about the owner.
        session.rate(first, 2, 4, "货主很好");
        long second = session.paidOrder("滨州油库", "淄博二站", 800);
        session.received(second);
        session.rate(second, 2, 5, "付款爽快");
        session.loginThroughApp();

        session.meTab().findViewById(R.id.myEvaluation).performClick();
        MyEvaluationActivity reviews = session.next(MyEvaluationActivity.class);
        View shown = reviews.getWindow().getDecorView();
        OwnerSession.waitFor(shown, "货主很好");
        String texts = OwnerSession.texts(shown);
        // 油站老板 is the name the session gave the owner when it created the account.
        assertTrue(texts, texts.contains("付款爽快") && texts.contains("用户评价") && texts.contains("油站老板"));
    }
}
