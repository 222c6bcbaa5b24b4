package com.valtabex.android.tutuyou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.App;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.salesman.SalesmanActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.tutuyou.core.enums.UserType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S2: log in with phone and password, and the routing by user type. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void ownerStaysOnTheMainScreenWithTheServersToken() {
        TestApp.server.createUser(1, "13800000001", "secret1", "张老板");
        Activity next = TestApp.login("13800000001", "secret1");
        assertTrue(next instanceof UserMainActivity);
        assertEquals(UserType.JIAYOUZHAN_LAOBAN, App.INSTANCE.getLoginResult().getUser().getType());
        assertEquals(TestApp.server.userByMobile("13800000001"), TestApp.server.userByToken(Constant.INSTANCE.getTOKEN()));
    }

    @Test
    public void truckOwnerAndSalesmanAreRoutedToTheirMainScreens() {
        TestApp.server.createUser(3, "13800000003", "secret3", "李师傅");
        assertTrue(TestApp.login("13800000003", "secret3") instanceof DriverMainActivity);
        TestApp.server.createSalesman("13800000005", "secret5", "王业务");
        assertTrue(TestApp.login("13800000005", "secret5") instanceof SalesmanActivity);
    }

    @Test
    public void malformedPhoneIsRefusedWithoutARequest() {
        LoginActivity login = TestApp.launch(LoginActivity.class);
        TestApp.type(login, R.id.accountEdit, "1380000");
        TestApp.type(login, R.id.passwordEdit, "secret1");
        TestApp.click(login, R.id.login);
        TestApp.settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(App.INSTANCE.getLoginResult() != null);
    }
}
