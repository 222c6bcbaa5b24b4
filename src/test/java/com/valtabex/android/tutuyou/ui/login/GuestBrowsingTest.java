/*
 * Checks, without logging in, that UserMainActivity shows its release tab label and that a guarded
 * tap sends the guest to LoginActivity. A StubServer is started for each test and stopped after
 * it.
 */
package com.valtabex.android.tutuyou.ui.login;

import static com.valtabex.android.tutuyou.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.UserMainActivity;
import com.valtabex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest opens the app on the owner's tabs; a guarded action sends the guest to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class GuestBrowsingTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    @Test
    public void guestSeesTheHomeTabAndAGuardedTapOpensLogin() {
        UserMainActivity main = launch(UserMainActivity.class);
        assertEquals("发单", text(main, R.id.release));
        // As a guest, this tap is refused with a toast asking to log in, and LoginActivity is
        // started next.
        click(main, R.id.quickRelease);
        assertEquals("请登录后操作", toast());
        LoginActivity login = next(LoginActivity.class);
        assertEquals("登录", text(login, R.id.login));
    }
}
