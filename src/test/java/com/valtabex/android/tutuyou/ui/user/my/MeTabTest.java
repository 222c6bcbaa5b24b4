package com.valtabex.android.tutuyou.ui.user.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.android.tutuyou.ui.user.my.setmeal.CanBuySetMealListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The "me" tab shows the owner, the certification, the balance, the store count and the recommended set meals;
 * its customer-service row calls the service number.
 */
public class MeTabTest extends OwnerTest {
    @Test
    public void theMeTabShowsTheOwnerAndTheSetMealsOnSale() throws Exception {
        session.server.addSetMeal("季度套餐", 2, 800, 200);
        session.loginThroughApp();

        UserMainActivity main = session.meTab();
        View me = main.findViewById(R.id.infoLayout).getRootView();
        OwnerSession.waitFor(main.findViewById(R.id.recommendSetMeal), "季度套餐");
        String setMeals = OwnerSession.texts(main.findViewById(R.id.recommendSetMeal));
        assertTrue(setMeals, setMeals.contains("月租套餐") && setMeals.contains("季租") && setMeals.contains("￥"));
        OwnerSession.waitFor(me, "0个");
        String shown = OwnerSession.texts(me);
        assertTrue(shown, shown.contains("油站老板") && shown.contains("已认证") && shown.contains("￥0.0"));

        main.findViewById(R.id.allSetMeal).performClick();
        session.next(CanBuySetMealListActivity.class);

        // Customer service is called at the number the server's config gives
        main.findViewById(R.id.contactCustomerService).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
