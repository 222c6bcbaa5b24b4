/*
 * Walks the phone-change flow from the details screen, through the screen showing the current
 * masked number, to the entry screen. There a malformed number is refused locally and a valid one
 * gets an SMS code from the stub server. The code read back from the server is typed in and
 * submitted. Binding is judged by the user id, not by the screen.
 */
package com.valtabex.android.tutuyou.ui.user.my.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The owner changes the bound phone number with an SMS code (a malformed number is refused first). */
public class ReplacePhoneTest extends OwnerTest {
    @Test
    public void theNewNumberIsCheckedCodedAndBound() throws Exception {
        session.loginThroughApp();
        session.meTab().findViewById(R.id.infoLayout).performClick();
        PersonalDetailsActivity profile = session.next(PersonalDetailsActivity.class);
        OwnerSession.waitFor(profile.findViewById(R.id.mobile), "138****0001");
        profile.findViewById(R.id.mobileLayout).performClick();
        ReplacePhone2Activity current = session.next(ReplacePhone2Activity.class);
        // The current-number screen repeats the masked 138****0001 before the owner moves on to
        // enter a new one.
        assertEquals("138****0001|", OwnerSession.texts(current.findViewById(R.id.phoneNumber)));
        current.findViewById(R.id.submit).performClick();
        ReplacePhoneActivity replace = session.next(ReplacePhoneActivity.class);

        ((EditText) replace.findViewById(R.id.phoneNumber)).setText("1380000");
        // "1380000" has only seven digits, so the screen shows a toast instead of requesting a
        // code. The server records no code for it.
        replace.findViewById(R.id.verificationCodeText).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(session.server.lastSmsCode("1380000"));

        ((EditText) replace.findViewById(R.id.phoneNumber)).setText("13800000099");
        replace.findViewById(R.id.verificationCodeText).performClick();
        // Waits for the code request to reach the server. The extra idle lets the screen finish
        // handling the response before the code is typed in.
        OwnerSession.idleUntil(() -> session.server.lastSmsCode("13800000099") != null);
        OwnerSession.idle();
        ((EditText) replace.findViewById(R.id.verificationCodeEdit)).setText(session.server.lastSmsCode("13800000099"));
        replace.findViewById(R.id.submit).performClick();
        // The new mobile must map to the owner's own id and the old mobile to no user, so the
        // number was moved rather than a second account created.
        OwnerSession.idleUntil(() -> session.server.userByMobile("13800000099") != null);
        assertEquals(session.ownerId, session.server.userByMobile("13800000099").id);
        assertNull(session.server.userByMobile(session.ownerMobile));
    }
}
