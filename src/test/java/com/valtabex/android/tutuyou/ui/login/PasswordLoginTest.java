/*
 * Tests password login under Robolectric, against a StubServer started for each test.
 * loginFromGuestTap reaches LoginActivity the way a guest does, through a guarded tap on the
 * owner's main screen, and submit types the mobile and password and taps login. The tests check
 * the session the app keeps, the routing by user type, the server's refusal message, and the local
 * phone check that sends no request.
 */
package com.valtabex.android.tutuyou.ui.login;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.App;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.driver.DriverCopilotActivity;
import com.valtabex.android.tutuyou.ui.driver.DriverMainActivity;
import com.valtabex.android.tutuyou.ui.salesman.SalesmanActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;
import com.valtabex.tutuyou.core.vo.LoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in with phone and password from the guest's guarded tap; the routing by user type after login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /**
     * Starts the main screen as a guest and taps quickRelease, which opens LoginActivity, and
     * returns that login screen.
     */
    private LoginActivity loginFromGuestTap() {
        UserMainActivity main = startScreen();
        click(main, R.id.quickRelease);
        return next(LoginActivity.class);
    }

    private void submit(LoginActivity login, String mobile, String password) {
        type(login, R.id.accountEdit, mobile);
        type(login, R.id.passwordEdit, password);
        click(login, R.id.login);
    }

    @Test
    public void ownerLogsInAndTheServerKnowsTheSession() {
        server.createUser(1, "13800000001", "secret1", "张三");
        LoginActivity login = loginFromGuestTap();
        submit(login, "13800000001", "secret1");
        waitUntil("login", login::isFinishing);
        // Idles the main looper for one second, so delayed main-thread work after login has run
        // before the toast and state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("登录成功", toast());
        assertTrue(Constant.INSTANCE.getIS_LOGIN());
        assertEquals("13800000001", App.INSTANCE.getUser().getMobile());
        // the token the app keeps is one the server accepts
        LoginResult me = ApiServiceClient.INSTANCE.getApiService().refreshUserInfo().blockingFirst().getData();
        assertEquals("张三", me.getUser().getName());
        // an owner stays on the owner's main screen
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the next login screen offers the account again, but not the password
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("13800000001", text(again, R.id.accountEdit));
        assertEquals("", text(again, R.id.passwordEdit));
    }

    @Test
    public void eachRoleIsRoutedToItsMainScreen() throws Exception {
        // Each pair is a user type and the activity login must start for it: 3 to
        // DriverMainActivity, 4 to DriverCopilotActivity and 5 to SalesmanActivity.
        Object[][] roles = {{3, DriverMainActivity.class}, {4, DriverCopilotActivity.class}, {5, SalesmanActivity.class}};
        int n = 0;
        for (Object[] role : roles) {
            // Runs first in each round, so the intent read below comes from this round.
            forgetScreens();
            // Gives each round its own mobile, from 13900000000 to 13900000002, so createUser
            // never meets a number that is already taken.
            String mobile = "1390000000" + (n++);
            server.createUser((Integer) role[0], mobile, "secret1", "李四");
            UserMainActivity main = startScreen();
            LoginActivity login = launch(LoginActivity.class);
            submit(login, mobile, "secret1");
            Intent routed = awaitNextStarted();
            assertEquals(((Class<?>) role[1]).getName(), routed.getComponent().getClassName());
            // Routing finishes the main screen started in this round.
            assertTrue(main.isFinishing());
            // Reset so that the next round starts as a guest.
            Constant.INSTANCE.setIS_LOGIN(false);
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        server.createUser(1, "13800000001", "secret1", "张三");
        LoginActivity login = loginFromGuestTap();
        submit(login, "13800000001", "wrong12");
        // the main screen shows the refusal's message 800 ms after the answer
        waitUntil("the server's message", () -> {
            // Advances the main looper 100 ms on each poll, so the 800 ms delay passes inside the
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowToast.showedToast("账号或密码错误");
        });
        assertFalse(login.isFinishing());
        assertFalse(Constant.INSTANCE.getIS_LOGIN());
        // A refused login leaves no user in App.
        assertNull(App.INSTANCE.getUser());
    }

    @Test
    public void aMalformedPhoneIsRefusedWithoutARequest() {
        LoginActivity login = loginFromGuestTap();
        // Seven digits: the app's own check refuses it, so no login result is stored.
        submit(login, "1380000", "secret1");
        assertEquals("请输入正确的手机号", toast());
        assertFalse(login.isFinishing());
        assertNull(App.INSTANCE.getLoginResult());
        assertFalse(Constant.INSTANCE.getIS_LOGIN());
    }
}
