/*
 * Checks the forgot-password screen. Reached from the login link, it sends the reset mail for a
 * registered address. Its icons mark the typed address as valid or invalid as the text changes,
 * and only a well-formed address is sent.
 */
package com.example.iTaiChiAndroid.module.forgot;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForgotPasswordActivityTest extends AccountTestBase {
    @Test
    public void aRegisteredEmailFromLoginGetsTheMailSent() {
        String email = registerAccount();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.forgot_password_text);
        ForgotPasswordActivity forgot = followNext(login, ForgotPasswordActivity.class);
        type(forgot, R.id.user_email, email);
        click(forgot, R.id.find_password);
        // The server's success reply is shown as an alert.
        waitUntil(() -> text(R.string.send_email_success).equals(alert()));
    }

    @Test
    public void emailIconsFollowTheInputAndOnlyAValidEmailIsSent() {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        View right = forgot.findViewById(R.id.email_status_right), error = forgot.findViewById(R.id.email_status_error);
        type(forgot, R.id.user_email, "nobody@");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        // A malformed address is refused before sending, so no dialog appears.
        click(forgot, R.id.find_password);

        // A well-formed but unregistered address is sent, and the server answers that it is not
        // found.
        type(forgot, R.id.user_email, uniqueEmail());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        click(forgot, R.id.find_password);
        waitUntil(() -> text(R.string.util_error_email_not_found).equals(alert()));
        // the invalid address was never sent, so this is the only reply shown
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Clearing the input hides both icons.
        type(forgot, R.id.user_email, "");
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
