/*
 * Robolectric tests of the change password screen, signed in as user 3 against a SchoolServer that
 * is stopped after each test. change opens a fresh screen, fills the old, new and confirm fields,
 * presses the button and settles. Each call is therefore one full attempt, whose outcome shows in
 * isFinishing and in the latest toast.
 */
package com.taltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.taltarex.Host;
import com.taltarex.R;
import com.taltarex.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = Host.signIn(3);
    }

    @After
    public void stop() {
        server.stop();
    }

    private ChangePasswordActivity change(String oldPwd, String newPwd, String confirmPwd) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        activity.mEdtOldPwd.setText(oldPwd);
        activity.mEdtNewPwd.setText(newPwd);
        activity.mEdtConfirmPwd.setText(confirmPwd);
        activity.findViewById(R.id.btnChangePwd).performClick();
        Host.settle(server);
        return activity;
    }

    @Test
    public void theRightOldPasswordChangesItForTheNextChange() {
        // The second change uses chalk#7 as the old password, so it passes only if the server
        // stored the first change.
        assertTrue(change("teacher@123", "chalk#7", "chalk#7").isFinishing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertTrue(change("chalk#7", "board#8", "board#8").isFinishing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() {
        // A refused change keeps the screen open and shows the server's message.
        assertFalse(change("teacher@12", "chalk#7", "chalk#7").isFinishing());
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldAMismatchOrNoNetworkSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // The server is stopped first, so the messages below come from checks the screen makes
        // before sending anything.
        server.stop();
        change("teacher@123", "", "");
        assertEquals(context.getString(R.string.enter_all_passwords), ShadowToast.getTextOfLatestToast());
        change("teacher@123", "chalk#7", "chalk#8");
        assertEquals(context.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        // A null active network makes the screen report no network, even with valid, matching
        // fields.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        change("teacher@123", "chalk#7", "chalk#7");
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
