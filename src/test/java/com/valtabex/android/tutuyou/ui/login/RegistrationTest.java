/*
 * Walks the registration flow from the login screen to the certification dialog, once for an owner
 * and once for a driver, and checks the refusal for a number already on the server. register
 * drives the flow up to the dialog and returns the form. dialogHint finds the dialog's text by its
 * raw id and returns it only while it is shown, so polling it works as a wait for the dialog. The
 * tests check the type and password the server stored, the dialog text for each role, and which
 * certification screen confirm opens.
 */
package com.valtabex.android.tutuyou.ui.login;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valtabex.android.common.Constant;
import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register as a gas-station owner and as a driver, up to the certification screen the dialog opens. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /** From the login screen's "注册" through the type choice and the form; returns the open form. */
    private RegisteredActivity register(int choice, String mobile) {
        // choice picks the type on SelectRegisteredActivity, and the server's user type follows
        // it: 1 for gasStation and 3 for driver in the tests below.
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.reg_layout);
        SelectRegisteredActivity select = next(SelectRegisteredActivity.class);
        click(select, choice);
        RegisteredActivity form = next(RegisteredActivity.class);
        type(form, R.id.phoneNumberEdit, mobile);
        click(form, R.id.verificationCodeText);
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));
        type(form, R.id.verificationCodeEdit, server.lastSmsCode(mobile));
        type(form, R.id.passwordEdit1, "secret1");
        click(form, R.id.registerAccount);
        // Returns only once the dialog's text is shown, which needs the registration answer first.
        waitUntil("the certification dialog", () -> dialogHint(form) != null);
        return form;
    }

    /** The dialog's text, looked up by the raw id the code uses. */
    private static TextView dialogHint(Activity activity) {
        // The hint is looked up in the form's own window, where the dialog layer sits.
        View view = activity.getWindow().getDecorView().findViewById(2131231067);
        // Null until the view exists, is a TextView and is shown, so a view that is added but
        // hidden does not end the wait.
        return view instanceof TextView && view.isShown() ? (TextView) view : null;
    }

    @Test
    public void ownerRegistersAndIsLedToEnterpriseCertification() {
        // Pins the raw id to R.id.hint, so a renumbered resource fails here with a clear message
        // instead of a timeout inside register.
        assertEquals(2131231067, R.id.hint);
        RegisteredActivity form = register(R.id.gasStation, "13700000001");
        assertEquals("注册成功", toast());
        assertEquals("实名认证通过才能发布货源，请继续完善资料!", dialogHint(form).getText().toString());
        // Type 1 is the type the gasStation choice gives.
        assertEquals(1, server.userByMobile("13700000001").type);
        assertEquals("secret1", server.userByMobile("13700000001").password);
        // Registration also logs the new user in.
        assertTrue(Constant.INSTANCE.getIS_LOGIN());
        // Confirm opens the owner's certification screen and finishes the form.
        form.getWindow().getDecorView().findViewById(R.id.confirm).performClick();
        next(EnterpriseCertificationActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void driverRegistersAndIsLedToDriverCertification() {
        RegisteredActivity form = register(R.id.driver, "13700000002");
        assertEquals("实名认证通过才能进行接单，请继续完善资料!", dialogHint(form).getText().toString());
        assertEquals(3, server.userByMobile("13700000002").type);
        form.getWindow().getDecorView().findViewById(R.id.confirm).performClick();
        next(DriverCertificationActivity.class);
    }

    @Test
    public void aRegisteredNumberGetsNoCode() {
        // The number is taken before the form asks for a code.
        server.createUser(1, "13700000003", "secret1", "赵六");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.reg_layout);
        SelectRegisteredActivity select = next(SelectRegisteredActivity.class);
        click(select, R.id.gasStation);
        RegisteredActivity form = next(RegisteredActivity.class);
        type(form, R.id.phoneNumberEdit, "13700000003");
        click(form, R.id.verificationCodeText);
        waitUntil("the answer", () -> "该手机号已注册".equals(toast()));
        // The refusal comes before any code is sent: the server holds no code for this number.
        assertEquals(null, server.lastSmsCode("13700000003"));
    }
}
