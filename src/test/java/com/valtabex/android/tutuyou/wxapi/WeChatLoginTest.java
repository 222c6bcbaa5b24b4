/*
 * Drives the app's WeChat login under Robolectric against a StubServer that is started before each
 * test and stopped after it. Each test starts the launcher's main screen, opens the login screen
 * and clicks WeChat login. It then hands WeChatApp.answer a successful SendAuth response, as the
 * WeChat app would. It follows the WXEntryActivity that the answer opens and checks the toasts,
 * the stub server's user record, Constant's login flag and which screens are finishing.
 */
package com.valtabex.android.tutuyou.wxapi;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.api.ApiServiceClient;
import com.valtabex.android.tutuyou.ui.login.BindPhoneNumberActivity;
import com.valtabex.android.tutuyou.ui.login.LoginActivity;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Log in with WeChat (the WeChat app's answer played by the test), bind a phone after a first WeChat login;
 * either way the owner's "me" tab shows them once the launcher is back in front. A WeChat login while the server
 * cannot be reached fails and closes the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    /**
     * Built afresh for each test, so users and openIds set by one test never reach another.
     */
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
     * errCode 0 marks the response as a successful authorisation. The tests show that the server
     * keys the owner by "wx_" plus this code, so "c1" becomes openId "wx_c1".
     */
    private static SendAuth.Resp authorised(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return resp;
    }

    /** The launcher comes back to the front; its "me" tab shows the logged-in owner. */
    private static void meTabShows(UserMainActivity main, String name, String balance) {
        bringToFront(main);
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        // The name is the condition waited on, and the balance is asserted only once the name has
        // appeared.
        waitUntil("the me tab", () -> name.equals(text(main, R.id.name)));
        assertEquals(balance, text(main, R.id.balance));
    }

    @Test
    public void firstWeChatLoginBindsThePhone() {
        server.createUser(1, "13600000001", "secret1", "钱七");
        // A balance of 35.5 is expected on screen as "￥35.5".
        server.userByMobile("13600000001").balance = 35.5;
        UserMainActivity main = startScreen();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.wechatLogin);
        WeChatApp.answer(authorised("c1"), "WXEntryActivity");
        WXEntryActivity entry = next(WXEntryActivity.class);
        // No user has openId "wx_c1" yet, so this login ends on the toast that asks for a phone
        // binding rather than a login.
        waitUntil("the WeChat login answer", () -> "请先绑定手机号".equals(toast()));
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        BindPhoneNumberActivity bind = next(BindPhoneNumberActivity.class);
        type(bind, R.id.phoneNumber, "13600000001");
        click(bind, R.id.verificationCodeText);
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));
        // Types the code the stub server recorded as sent to this number, so the bind only
        // succeeds if that SMS request reached the server.
        type(bind, R.id.verificationCodeEdit, server.lastSmsCode("13600000001"));
        click(bind, R.id.submit);
        waitUntil("the binding", bind::isFinishing);
        assertEquals("绑定成功", toast());
        // Binding stores the WeChat openId on the existing user found by mobile number.
        assertEquals("wx_c1", server.userByMobile("13600000001").openId);
        assertTrue(Constant.INSTANCE.getIS_LOGIN());
        meTabShows(main, "钱七", "￥35.5");
    }

    @Test
    public void boundOwnerLogsInWithWeChat() {
        server.createUser(1, "13600000002", "secret1", "孙八");
        // Presetting the openId that code "c2" maps to makes the server find a bound owner, so no
        // bind screen follows.
        server.userByMobile("13600000002").openId = "wx_c2";
        server.userByMobile("13600000002").balance = 120;
        UserMainActivity main = startScreen();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.wechatLogin);
        WeChatApp.answer(authorised("c2"), "WXEntryActivity");
        WXEntryActivity entry = next(WXEntryActivity.class);
        waitUntil("the WeChat login answer", entry::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(Constant.INSTANCE.getIS_LOGIN());
        assertTrue(login.isFinishing());
        // an owner stays on the owner's main screen
        assertFalse(main.isFinishing());
        // The balance was set as 120, a whole number, and shows as "￥120.0".
        meTabShows(main, "孙八", "￥120.0");
    }

    @Test
    public void weChatLoginWithTheServerUnreachableFails() throws Exception {
        UserMainActivity main = startScreen();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.wechatLogin);
        // the phone loses its connection to the server: nothing listens on the app's server address
        int closedPort;
        // Port 0 lets the system pick a free port; the socket closes at the end of the try,
        // leaving that port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The base URL is switched after the WeChat button is clicked but before the answer
        // arrives, so it is the login request sent for the answer that fails.
        ApiServiceClient.INSTANCE.setBaseUrl("http://127.0.0.1:" + closedPort + "/");
        WeChatApp.answer(authorised("c3"), "WXEntryActivity");
        WXEntryActivity entry = next(WXEntryActivity.class);
        waitUntil("the failed WeChat login", entry::isFinishing);
        assertEquals("登录失败", toast());
        assertTrue(login.isFinishing());
        assertFalse(Constant.INSTANCE.getIS_LOGIN());
        assertFalse(main.isFinishing());
    }
}
