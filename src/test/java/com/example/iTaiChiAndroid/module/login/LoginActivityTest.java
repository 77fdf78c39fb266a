/*
 * Checks the login screen. A valid login stores the user in Hawk and hands its token and id to
 * HttpMethod. It then opens the main screen when the guide was skipped, or otherwise just finishes
 * back to its caller. Server refusals and empty fields keep the screen open, and its links open
 * the forgot-password, register and guide screens. The login helper builds the screen from a given
 * intent, fills both fields and presses login.
 */
package com.example.iTaiChiAndroid.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.forgot.ForgotPasswordActivity;
import com.example.iTaiChiAndroid.module.register.RegisterActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AccountTestBase {

    private static LoginActivity login(Intent intent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.user_email, email);
        type(login, R.id.user_password, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void loginFromTheGuideKeepsTheSessionAndOpensMain() {
        String email = registerAccount();
        GuideAvtivity guide = Robolectric.setupActivity(GuideAvtivity.class);
        click(guide, R.id.guid_login_btn);
        // The guide's intent carries the skip flag, which makes a successful login open the main
        // screen.
        LoginActivity login = login(shadowOf(guide).getNextStartedActivity(), email, PASSWORD);

        waitOpens(login, MainActivity.class);
        assertTrue(login.isFinishing());
        User kept = Hawk.get("userInfo");
        assertEquals(email, kept.getEmail());
        // HttpMethod holds the same token and id as the stored user, so later requests use this
        // session.
        assertEquals(kept.getToken(), HttpMethod.getInstance(login).getToken());
        assertEquals(kept.getUId(), HttpMethod.getInstance(login).getuId());
    }

    @Test
    public void loginAskedByAnotherScreenReturnsToIt() {
        // Without the skip flag, the screen finishes and starts nothing, which returns to whatever
        // opened it.
        LoginActivity login = login(new Intent(), registerAccount(), PASSWORD);
        waitUntil(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrUnknownEmailShowsTheServerError() {
        // A wrong password and an unknown email both get the same login error, so the message does
        // not say which field was wrong.
        String[][] cases = {{registerAccount(), "wrong12"}, {uniqueEmail(), PASSWORD}};
        for (String[] c : cases) {
            LoginActivity login = login(new Intent(), c[0], c[1]);
            waitUntil(() -> text(R.string.util_error_login).equals(alert()));
            assertFalse(login.isFinishing());
            // A refused login stores no user.
            assertNull(Hawk.get("userInfo"));
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        // A lone space counts as an empty email here.
        LoginActivity login = login(new Intent(), " ", PASSWORD);
        assertEquals(text(R.string.util_error_email_empty), alert());
        // An empty password with a registered email is also refused before sending.
        login = login(new Intent(), registerAccount(), "");
        assertEquals(text(R.string.util_error_password_empty), alert());
        // no request: the progress dialog of a sent login never showed
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog);
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenForgotPasswordAndRegisterAndBackReturnsToTheGuide() {
        // With the skip flag set, the back image opens the guide.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isSkipGuideActivity", true)).setup().get();
        click(login, R.id.forgot_password_text);
        assertOpens(login, ForgotPasswordActivity.class);
        login.findViewById(R.id.back_img).performClick();
        assertOpens(login, GuideAvtivity.class);
        click(login, R.id.goto_register_text);
        assertOpens(login, RegisterActivity.class);
    }
}
