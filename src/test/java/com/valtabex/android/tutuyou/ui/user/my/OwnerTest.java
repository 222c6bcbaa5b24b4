package com.valtabex.android.tutuyou.ui.user.my;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the owner's screen tests: a fresh stubs/server with a certified gas-station owner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public abstract class OwnerTest {
    protected OwnerSession session;

    @Before
    public void startServer() throws Exception {
        session = new OwnerSession();
    }

    @After
    public void stopServer() {
        session.close();
    }
}
