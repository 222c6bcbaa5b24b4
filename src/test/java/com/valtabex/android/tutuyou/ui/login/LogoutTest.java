/*
 * Logs a type-3 user in through TestApp, which starts and stops its own server around each test,
 * then opens settings from the third tab and logs out. Login routes this user to
 * DriverMainActivity. After logout the app must start UserMainActivity, clear the login flag and
 * finish the driver screen.
 */
package com.valtabex.android.tutuyou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;
import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.salesman.my.SystemSettingActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the settings of the "me" tab, back to UserMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void truckOwnerLogsOutFromTheSettings() {
        TestApp.server.createUser(3, "13800000003", "secret3", "李师傅");
        Activity main = TestApp.login("13800000003", "secret3");
        assertTrue(main instanceof DriverMainActivity);
        assertTrue(Constant.INSTANCE.getIS_LOGIN());

        ((CommonTabLayout) main.findViewById(R.id.tabLayout)).setCurrentTab(2);
        // Lets the tab switch run before the settings row on that tab is clicked.
        TestApp.settle();
        TestApp.click(main, R.id.mySettingLayout);
        // Takes the screen that the click on main started.
        Activity settings = TestApp.follow(main);
        assertTrue(settings instanceof SystemSettingActivity);

        TestApp.click(settings, R.id.logout);
        // Read from the settings screen's shadow, because logout starts the main screen from
        // there.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Constant.INSTANCE.getIS_LOGIN());
        assertTrue(main.isFinishing());
    }
}
