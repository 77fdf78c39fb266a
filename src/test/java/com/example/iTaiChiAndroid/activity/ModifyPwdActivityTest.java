/*
 * Robolectric tests for the change-password screen, run on a session opened by session(false).
 * submit sets up a fresh ModifyPwdActivity for each attempt, fills the old, new and confirm fields
 * and presses submit. The tests cover three cases: a successful change, which ends the session and
 * opens the guide; the order of the local checks; and a server rejection of the old password.
 */
package com.example.iTaiChiAndroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.module.my.MyActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ModifyPwdActivityTest extends AccountTestBase {

    private static ModifyPwdActivity submit(String oldPwd, String newPwd, String confirm) {
        ModifyPwdActivity modify = Robolectric.setupActivity(ModifyPwdActivity.class);
        type(modify, R.id.oldPwdEdit, oldPwd);
        type(modify, R.id.user_password, newPwd);
        type(modify, R.id.user_confirm_password, confirm);
        click(modify, R.id.submitBtn);
        return modify;
    }

    @Test
    public void aRightOldPasswordChangesItEndsTheSessionAndOpensTheGuide() {
        User user = session(false);
        MyActivity me = Robolectric.setupActivity(MyActivity.class);
        // the main screen holding the me tab is one of the open activities
        MyApplication.getInstance().addActivity(me);
        click(me, R.id.modifyPwdText);
        ModifyPwdActivity modify = followNext(me, ModifyPwdActivity.class);
        type(modify, R.id.oldPwdEdit, PASSWORD);
        type(modify, R.id.user_password, "newpass1");
        type(modify, R.id.user_confirm_password, "newpass1");
        click(modify, R.id.submitBtn);

        waitOpens(modify, GuideAvtivity.class);
        // A successful change finishes both the password screen and the registered me screen and
        // removes the stored user, so no screen of the old session stays open.
        assertTrue(modify.isFinishing());
        assertTrue(me.isFinishing());
        assertNull(Hawk.get("userInfo"));
        // the login screen offers the email of the account that was left
        assertEquals(user.getEmail(), shown(Robolectric.setupActivity(LoginActivity.class), R.id.user_email));
        String login = "{\"user\":{\"email\":\"" + user.getEmail() + "\",\"password\":\"%s\"}}";
        // Logging in directly on the server proves the change took effect: the new password gives
        // result 1 and the old one result 0.
        assertEquals(1, call("user/login", String.format(login, "newpass1"), null).get("result").getAsInt());
        assertEquals(0, call("user/login", String.format(login, PASSWORD), null).get("result").getAsInt());
    }

    @Test
    public void eachRuleIsCheckedInOrderBeforeSending() {
        session(false);
        // Each case satisfies the earlier rules and breaks the next one, so the toast at the same
        // index names the first failing rule. The order is: empty old password, old password of 5
        // characters, empty new password, new password of 21 characters, empty confirmation,
        // confirmation of 3 characters, then a mismatch.
        String[][] cases = {
                {"", "", ""}, {"12345", "", ""}, {"123456", "", ""}, {"123456", "123456789012345678901", ""},
                {"123456", "abcdef", ""}, {"123456", "abcdef", "abc"}, {"123456", "abcdef", "abcdeg"}};
        int[] toasts = {R.string.please_set_old_pwd, R.string.old_pwd_too_shot_or_long, R.string.please_set_new_pwd,
                R.string.new_pwd_too_shot_or_long, R.string.please_confrim_set_new_pwd,
                R.string.confrim_new_pwd_too_shot_or_long, R.string.new_pwd_not_same};
        for (int i = 0; i < cases.length; i++) {
            submit(cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(text(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // No dialog was shown for any case, so each attempt stopped at validation before anything
        // was sent.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aWrongOldPasswordShowsItsErrorAndKeepsTheSession() {
        session(false);
        // The 7-character wrong password passes the local checks, so the rejection comes from the
        // server as an alert. The screen stays open and the stored user remains.
        ModifyPwdActivity modify = submit("wrong12", "newpass1", "newpass1");
        waitUntil(() -> text(R.string.util_error_old_password).equals(alert()));
        assertFalse(modify.isFinishing());
        assertNotNull(Hawk.get("userInfo"));
    }
}
