/*
 * Checks the account page reached from the Me tab: the profile it shows from the stored user, its
 * activation-mail dialog and its logout. sendActivation repeats the dialog steps through the
 * emailDialog field. The visibility assertions here expect session(false) to give a user whose
 * not-activated marker shows and session(true) to give one whose marker is hidden.
 */
package com.example.iTaiChiAndroid.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.MyApplication;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyEmailSettingActivityTest extends AccountTestBase {

    /**
     * Opens the dialog, types the address and presses send. The outcome shows later as a toast, an
     * alert or a changed page.
     */
    private static void sendActivation(MyEmailSettingActivity page, String email) {
        click(page, R.id.bound_email);
        View dialog = page.emailDialog.getHolderView();
        ((EditText) dialog.findViewById(R.id.bound_email_edit)).setText(email);
        dialog.findViewById(R.id.goto_bound_email).performClick();
    }

    @Test
    public void theMeTabOpensTheAccountWhichSendsTheActivationMail() {
        User user = session(false);
        MyActivity me = Robolectric.setupActivity(MyActivity.class);
        click(me, R.id.accountText);
        MyEmailSettingActivity page = followNext(me, MyEmailSettingActivity.class);
        assertEquals(user.getEmail(), shown(page, R.id.user_email_text));
        assertEquals("tester", shown(page, R.id.user_nickname));
        // With no sex stored, neither sex icon shows.
        assertEquals(View.VISIBLE, page.userIsNotActivity.getVisibility());
        assertEquals(View.GONE, page.userMan.getVisibility());
        assertEquals(View.GONE, page.userWoman.getVisibility());

        sendActivation(page, user.getEmail());
        waitUntil(() -> text(R.string.send_activate_email_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server is expected to report result 1 for this address once the mail has been sent.
        assertEquals(1, call("activate?email=" + user.getEmail(), null, null).get("result").getAsInt());
    }

    @Test
    public void showsTheStoredProfileAndItsEditorsOpenTheInfoSetting() {
        User user = session(true);
        // Sex 2 is expected to show the woman icon only.
        user.setSex(2);
        user.setCity("杭州");
        user.setUserDescription("每天练一会");
        Hawk.put("userInfo", user);
        MyEmailSettingActivity page = Robolectric.setupActivity(MyEmailSettingActivity.class);
        assertEquals(View.GONE, page.userIsNotActivity.getVisibility());
        assertEquals(View.VISIBLE, page.userWoman.getVisibility());
        assertEquals(View.GONE, page.userMan.getVisibility());
        assertEquals("杭州", shown(page, R.id.user_city));
        assertEquals("每天练一会", shown(page, R.id.user_resume));
        for (int id : new int[]{R.id.me_setting_edit, R.id.complete_user_avatar}) {
            click(page, id);
            assertOpens(page, MyInfoSettingActivity.class);
        }
    }

    @Test
    public void activationRefusesAnEmptyOrTakenEmailAndFollowsANewOne() {
        session(false);
        MyEmailSettingActivity page = Robolectric.setupActivity(MyEmailSettingActivity.class);
        // A blank address is refused at once, without waiting, so that check comes before any
        // request. The taken address below is refused only after a server reply.
        sendActivation(page, " ");
        assertEquals(text(R.string.util_error_email_empty), alert());
        sendActivation(page, registerAccount());
        waitUntil(() -> text(R.string.util_error_email_registered).equals(alert()));

        String changed = uniqueEmail();
        sendActivation(page, changed);
        // A new address replaces both the shown and the stored email, and the not-activated marker
        // stays visible.
        waitUntil(() -> changed.equals(shown(page, R.id.user_email_text)));
        assertEquals(changed, ((User) Hawk.get("userInfo")).getEmail());
        assertEquals(View.VISIBLE, page.userIsNotActivity.getVisibility());
    }

    @Test
    public void loginOutEndsTheSessionAndOpensTheGuide() {
        session(true);
        MyActivity me = Robolectric.setupActivity(MyActivity.class);
        // Registering MyActivity with the application lets the test check that logout finishes it
        // as well as the current page.
        MyApplication.getInstance().addActivity(me);
        MyEmailSettingActivity page = Robolectric.setupActivity(MyEmailSettingActivity.class);
        click(page, R.id.login_out);
        assertOpens(page, GuideAvtivity.class);
        assertTrue(page.isFinishing());
        assertTrue(me.isFinishing());
        assertNull(Hawk.get("userInfo"));
    }
}
