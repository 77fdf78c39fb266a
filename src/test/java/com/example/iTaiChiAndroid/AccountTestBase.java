package com.example.iTaiChiAndroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps of the account screens' tests: typing, clicking, following started screens, reading the alert shown. */
public abstract class AccountTestBase extends AppTestBase {
    protected static final String PASSWORD = "secret1";

    /** Clicks, then runs what the click posted (ButterKnife re-arms its debounce with a post). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Message of the latest alert (ErreoReminde, RemindDilog), or null. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Sets the wheels of the picker dialog shown (stand-in pickers) and confirms it. */
    protected static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the screen the activity opened last. */
    protected static void assertOpens(Activity activity, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the activity opens the next screen (after a server reply) and checks it. */
    protected static void waitOpens(Activity activity, Class<?> cls) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
    }

    /** Checks the intent opens cls and builds that screen from it, as the system would. */
    protected static <T extends Activity> T follow(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T followNext(Activity from, Class<T> cls) {
        return follow(shadowOf(from).getNextStartedActivity(), cls);
    }

    /** A registered (not logged in) account with PASSWORD. */
    protected static String registerAccount() {
        String email = uniqueEmail();
        call("user/register", "{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\",\"nickName\":\"tester\"}}", null);
        return email;
    }

    /** A logged-in user whose token HttpMethod also holds, as after the app's first requests. */
    protected static User session(boolean active) {
        User user = loginNewUser(active);
        HttpMethod.getInstance(RuntimeEnvironment.getApplication()).setToken(user.getToken());
        return user;
    }
}
