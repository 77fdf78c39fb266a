/*
 * Drives the Me screen under Robolectric, both as the fourth tab of MainActivity and started
 * alone, for a guest, a logged-in user and a rejected token. tab switches tabs and returns the
 * child activity that LocalActivityManager reports as current. opens clicks a view and names the
 * next started activity, and text reads a TextView. State passes through Hawk's "userInfo" entry
 * and through the application's list of started intents, from which opens consumes one intent per
 * call.
 */
package com.example.iTaiChiAndroid.module.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iTaiChiAndroid.AppTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.activity.AboutActivity;
import com.example.iTaiChiAndroid.activity.FeedBackActivity;
import com.example.iTaiChiAndroid.activity.ModifyPwdActivity;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.discoverinfo.DiscoverWebActivity;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyActivityTest extends AppTestBase {

    /**
     * If the click starts no activity, next is null and this throws NullPointerException. Because
     * the intent is consumed, consecutive calls check consecutive navigations.
     */
    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity tab(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Runs any work the click posted to the main looper before the current child activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void meTabOffersLoginThenShowsTheLoggedInUserOnReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity my = tab(main, R.id.four_radio_btn);
        assertEquals(View.GONE, my.findViewById(R.id.userLinear).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(my, R.id.loginText));

        User user = loginNewUser(true);
        // completionTime 3600 is later expected as "累计训练 60 分钟", that is 3600 / 60 = 60 minutes.
        // The one badge checked below is expected from this single completion.
        call("training/completion", "{\"courseId\":\"1\",\"completionTime\":\"3600\",\"consumeCalories\":\"60\","
                + "\"completionFeeling\":\"1\",\"isDone\":\"1\"}", user.getToken());
        call("information/collect", "{\"informationId\":\"5\"}", user.getToken());
        tab(main, R.id.first_radio_btn);
        // The same instance must come back. The user data asserted below therefore shows that the
        // screen reloads when its tab returns, not only when it is created.
        assertEquals(my, tab(main, R.id.four_radio_btn));
        ListView favorites = (ListView) my.findViewById(R.id.favoriteListView);
        LinearLayout badges = (LinearLayout) my.findViewById(R.id.badgeLinear);
        // These fill only after server replies, so the test waits for all three before asserting
        // on any of them.
        waitUntil(() -> favorites.getAdapter().getCount() == 1 && badges.getChildCount() == 1
                && text(my, R.id.myMinutesText).length() > 0);
        assertEquals(View.GONE, my.findViewById(R.id.loginText).getVisibility());
        assertEquals("tester", text(my, R.id.myNicknameText));
        assertEquals("Lv.2 太极学徒", text(my, R.id.myLevelText));
        assertEquals("累计训练 60 分钟", text(my, R.id.myMinutesText));
        assertEquals("初次练习", ((TextView) badges.getChildAt(0).findViewById(R.id.badgeNameText)).getText().toString());

        // A fresh row for position 0 must open the detail page of information 5, the item
        // collected above.
        favorites.getAdapter().getView(0, null, favorites).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("informationId"));
        assertEquals(MyEmailSettingActivity.class.getName(), opens(my, R.id.accountText));
        assertEquals(ModifyPwdActivity.class.getName(), opens(my, R.id.modifyPwdText));
        assertEquals(AboutActivity.class.getName(), opens(my, R.id.aboutText));
        assertEquals(FeedBackActivity.class.getName(), opens(my, R.id.feedBackText));
    }

    @Test
    public void rejectedTokenShowsTheServerErrorAndLoggingOutShowsLoginOnResume() {
        User stale = new User();
        stale.setToken("no-such-token");
        Hawk.put("userInfo", stale);
        ActivityController<MyActivity> controller =
                Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = controller.get();
        // The rejection arrives asynchronously as an alert with the not-login message, while the
        // user panel stays visible.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(my.getString(R.string.util_error_not_login),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, my.findViewById(R.id.userLinear).getVisibility());

        Hawk.delete("userInfo");
        // This is only a pause and resume, with no recreation: once "userInfo" is deleted,
        // resuming alone brings back the guest layout.
        controller.pause().resume();
        assertEquals(View.VISIBLE, my.findViewById(R.id.loginText).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.userLinear).getVisibility());
    }
}
