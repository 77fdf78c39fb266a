/*
 * Covers registration from the guide screen: field validation icons, the ordered local checks that
 * block sending, a server refusal, the agreement pages and the offline reminder. fill types all
 * four fields and returns the activity, so it can wrap setupActivity directly. icons checks one
 * field's pair of status icons after typing. A successful registration leaves the new user in
 * Hawk's "userInfo" and gives HttpMethod the same token before CompleteInfoActivity opens.
 */
package com.example.iTaiChiAndroid.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.GuideAvtivity;
import com.example.iTaiChiAndroid.module.completeinfo.CompleteInfoActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class RegisterActivityTest extends AccountTestBase {

    private static RegisterActivity fill(RegisterActivity register, String email, String nickname, String password, String confirm) {
        type(register, R.id.user_email, email);
        type(register, R.id.user_nickname, nickname);
        type(register, R.id.user_password, password);
        type(register, R.id.user_confirm_password, confirm);
        return register;
    }

    @Test
    public void registerFromTheGuideKeepsTheUserAndOpensCompleteInfo() {
        GuideAvtivity guide = Robolectric.setupActivity(GuideAvtivity.class);
        click(guide, R.id.guid_register_btn);
        RegisterActivity register = followNext(guide, RegisterActivity.class);
        String email = uniqueEmail();
        fill(register, email, "太极新手", PASSWORD, PASSWORD);
        click(register, R.id.go_regiter_btn);

        // Registration needs a server reply before CompleteInfoActivity opens, and the register
        // screen closes behind it.
        waitOpens(register, CompleteInfoActivity.class);
        assertTrue(register.isFinishing());
        User kept = Hawk.get("userInfo");
        assertEquals(email, kept.getEmail());
        assertEquals("太极新手", kept.getNickName());
        // The token the app sends from now on must be the one stored with the user.
        assertEquals(kept.getToken(), HttpMethod.getInstance(register).getToken());
    }

    /** Types into a field and checks which of its two icons shows. */
    private static void icons(RegisterActivity r, int field, String text, int shown, int hidden) {
        type(r, field, text);
        // The typed text is the assertion message, so a failure names the input that broke the
        // rule.
        assertEquals(text, View.VISIBLE, r.findViewById(shown).getVisibility());
        assertEquals(text, View.GONE, r.findViewById(hidden).getVisibility());
    }

    @Test
    public void validationIconsFollowTheInputAlsoAfterComingBack() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity r = controller.get();
        // The second round repeats every check after a full stop and restart, so the input
        // watchers must still work once the activity has been in the background.
        for (int round = 0; round < 2; round++) {
            icons(r, R.id.user_email, "a@b", R.id.email_status_error, R.id.email_status_right);
            icons(r, R.id.user_email, "a@b.cn", R.id.email_status_right, R.id.email_status_error);
            // By these cases, a one-character nickname and one containing "!" are refused, while
            // "ab" passes.
            icons(r, R.id.user_nickname, "a", R.id.username_status_error, R.id.username_status_right);
            icons(r, R.id.user_nickname, "ab!", R.id.username_status_error, R.id.username_status_right);
            icons(r, R.id.user_nickname, "ab", R.id.username_status_right, R.id.username_status_error);
            icons(r, R.id.user_password, "secret1", R.id.password_status_close, R.id.password_status_open);
            // confirm_password_status_open shows only while the confirmation equals the password:
            // "secret" differs from "secret1", and the next line makes them equal.
            icons(r, R.id.user_confirm_password, "secret", R.id.confirm_password_status_close, R.id.confirm_password_status_open);
            icons(r, R.id.user_confirm_password, "secret1", R.id.confirm_password_status_open, R.id.confirm_password_status_close);
            // a new password no longer matches the confirmation
            icons(r, R.id.user_password, "secret2", R.id.confirm_password_status_close, R.id.confirm_password_status_open);
            // A blank address hides both email icons instead of marking it wrong.
            type(r, R.id.user_email, " ");
            assertEquals(View.GONE, r.findViewById(R.id.email_status_error).getVisibility());
            assertEquals(View.GONE, r.findViewById(R.id.email_status_right).getVisibility());
            // as after reading an agreement page
            controller.pause().stop().restart().start().resume();
        }
    }

    @Test
    public void registerRefusesInRuleOrderBeforeSending() {
        // Each row holds email, nickname, password, confirmation and the expected alert, and each
        // adds the next valid field. The expected order is: email empty, email format, nickname
        // empty, nickname format, either password empty, mismatch, then length. So "abc"/"abc"
        // matches and still fails on length.
        Object[][] cases = {
                {"", "", "", "", R.string.util_error_email_empty},
                {"abc", "", "", "", R.string.util_error_email_format},
                {"a@b.cn", "", "", "", R.string.util_error_nickname_empty},
                {"a@b.cn", "a", "", "", R.string.util_error_nickname_format},
                {"a@b.cn", "ab", "", "", R.string.util_error_password_empty},
                {"a@b.cn", "ab", "abc", "", R.string.util_error_password_empty},
                {"a@b.cn", "ab", "abcdef", "abcdeg", R.string.util_error_password_differ},
                {"a@b.cn", "ab", "abc", "abc", R.string.util_error_password_length},
        };
        for (Object[] c : cases) {
            // A fresh activity per case keeps the input and alerts of one case out of the next.
            RegisterActivity register = fill(Robolectric.setupActivity(RegisterActivity.class), (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            click(register, R.id.go_regiter_btn);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], text((Integer) c[4]), alert());
            // A local refusal starts no activity.
            assertEquals(null, shadowOf(register).getNextStartedActivity());
        }
    }

    @Test
    public void anExistingEmailShowsItsErrorNumber() {
        RegisterActivity register = fill(Robolectric.setupActivity(RegisterActivity.class), registerAccount(), "ab", PASSWORD, PASSWORD);
        click(register, R.id.go_regiter_btn);
        // The taken address is refused only after a server reply, and the user stays on this
        // screen.
        waitUntil(() -> text(R.string.util_error_email_registered).equals(alert()));
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void agreementLinksShowTheirTextInAWebView() {
        int[] links = {R.id.service_provision, R.id.privacy_policy};
        String[] titles = {"用户协议", "隐私协议"};
        for (int i = 0; i < 2; i++) {
            RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
            click(register, links[i]);
            ServiceWebViewActivity page = followNext(register, ServiceWebViewActivity.class);
            // The link passes type 1 for the user agreement and 2 for the privacy policy. The page
            // loads its HTML with a base URL, and the loaded text must contain the title as an h3
            // heading.
            assertEquals(i + 1, page.getIntent().getIntExtra("type", 0));
            WebView web = page.findViewById(R.id.service_web_view);
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>" + titles[i] + "</h3>"));
            assertEquals(titles[i], shown(page, R.id.toolbar_title));
        }
    }

    @Test
    public void withoutNetworkTheReminderShowsAndBackOpensTheGuide() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports being offline. The reminder
        // alert shows as soon as the activity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        assertEquals(text(R.string.check_wifi), alert());

        // The back key goes straight to onKeyDown, which here opens the guide and finishes
        // registration.
        register.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpens(register, GuideAvtivity.class);
        assertTrue(register.isFinishing());
    }
}
