/*
 * Runs three login-screen side jobs against a StubServer that setUp seeds with one owner account:
 * SMS-code login, password reset, and the agreement and privacy pages. SMS codes are read back
 * with lastSmsCode only after the app's success toast, so the code is typed once the request has
 * been answered. The reset test ends by logging in with the new password, which shows that the
 * server and the app agree on it.
 */
package com.valtabex.android.tutuyou.ui.login;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.App;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.web.WebActivity;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with an SMS code, reset the password, open the user agreement and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // User type 1 with a mobile and password; the first two tests use this account.
        server.createUser(1, "13800000002", "secret1", "王五");
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.quickLoginText);
        QuickLoginActivity quick = next(QuickLoginActivity.class);
        type(quick, R.id.phoneEdit, "13800000002");
        click(quick, R.id.verificationCodeText);
        // Waiting for the toast ensures the server has issued the code read on the next line.
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));
        type(quick, R.id.verificationCodeEdit, server.lastSmsCode("13800000002"));
        click(quick, R.id.login);
        waitUntil("login", quick::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(Constant.INSTANCE.getIS_LOGIN());
        assertEquals("王五", App.INSTANCE.getUser().getName());
        // The token kept in Constant must be the one in the login result that App holds.
        assertEquals(Constant.INSTANCE.getTOKEN(), App.INSTANCE.getLoginResult().getToken());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgetPasswordText);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.phoneNumberEdit, "13800000002");
        click(forgot, R.id.verificationCodeText);
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));
        type(forgot, R.id.verificationCodeEdit, server.lastSmsCode("13800000002"));
        type(forgot, R.id.passwordEdit1, "newpass1");
        click(forgot, R.id.submit);
        waitUntil("the new password", forgot::isFinishing);
        assertEquals("修改密码成功", toast());
        // The server's record changes, not only the app's state.
        assertEquals("newpass1", server.userByMobile("13800000002").password);
        logIn("13800000002", "newpass1");
    }

    @Test
    public void agreementAndPrivacyOpenInTheWebScreen() {
        // The URLs point at a local port; the test checks only which URL each WebView was asked to
        // load.
        server.setConfig("useUrl", "http://127.0.0.1:1/agreement.html");
        server.setConfig("privacyUrl", "http://127.0.0.1:1/privacy.html");
        startScreen();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.userAgreement);
        WebActivity web = next(WebActivity.class);
        assertEquals("用户协议", text(web, R.id.action_bar_title));
        assertEquals("http://127.0.0.1:1/agreement.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Clicked on the first login screen again, still alive behind the first web screen; next()
        // then returns the second WebActivity.
        click(login, R.id.privacy);
        web = next(WebActivity.class);
        assertEquals("隐私权政策", text(web, R.id.action_bar_title));
        // The address reaches the web screen through the url extra.
        assertNotNull(web.getIntent().getStringExtra("url"));
        assertEquals("http://127.0.0.1:1/privacy.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
