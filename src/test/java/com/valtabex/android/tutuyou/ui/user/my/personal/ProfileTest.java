/*
 * Opens the personal details screen from the me tab and checks the masked mobile and the
 * certification text. It then picks a picture for the avatar and waits until the server user's
 * headImage is filled. The masked form keeps the first three and last four digits of 13800000001.
 */
package com.valtabex.android.tutuyou.ui.user.my.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtabex.android.tutuyou.R;
import com.valtabex.android.tutuyou.TestApp;
import com.valtabex.android.tutuyou.ui.user.my.OwnerSession;
import com.valtabex.android.tutuyou.ui.user.my.OwnerTest;

import org.junit.Test;

/** The owner's profile shows the masked phone and the certification; a new avatar is uploaded and saved. */
public class ProfileTest extends OwnerTest {
    @Test
    public void profileShowsThePhoneAndANewAvatarIsSaved() throws Exception {
        session.loginThroughApp();

        session.meTab().findViewById(R.id.infoLayout).performClick();
        PersonalDetailsActivity profile = session.next(PersonalDetailsActivity.class);
        OwnerSession.waitFor(profile.findViewById(R.id.mobile), "138****0001");
        assertEquals("已认证|", OwnerSession.texts(profile.findViewById(R.id.certification)));

        profile.findViewById(R.id.headImageLayout).performClick();
        // Lets the tap on the avatar row open the picker before pickPicture answers it.
        OwnerSession.idle();
        TestApp.pickPicture(profile);
        // The upload completes asynchronously, so the wait is on a non-empty headImage. Only then
        // is the stored value checked for an http address.
        OwnerSession.idleUntil(() -> !session.server.userByMobile(session.ownerMobile).headImage.isEmpty());
        assertTrue(session.server.userByMobile(session.ownerMobile).headImage.contains("http"));
    }
}
