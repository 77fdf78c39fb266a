/*
 * Drives the training and basic-info setup screen end to end. The user makes choices on the
 * screen, fills the info dialog with its pickers and city dialog, and then saves, which opens the
 * main screen. Dialogs open asynchronously, so each step that shows one waits for it before
 * touching its views. The saved values are read back from the server with the session's token, and
 * from the user stored in Hawk.
 */
package com.example.iTaiChiAndroid.module.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingBaseInfoActivityTest extends AccountTestBase {

    /**
     * The info dialog's views live in its holder view rather than the activity layout, so
     * findViewById on the activity would not find them.
     */
    private static TextView dialogView(SettingBaseInfoActivity base, int id) {
        return base.settingUserInfoDialog.getHolderView().findViewById(id);
    }

    @Test
    public void choicesAndPickedInfoAreSavedThenMainOpens() {
        User user = session(false);
        SettingBaseInfoActivity base = Robolectric.setupActivity(SettingBaseInfoActivity.class);
        // These pick the second target and the third base, which are saved as types 2 and 3 below.
        click(base, R.id.train_target_two);
        click(base, R.id.train_base_three);
        // The next button opens the info dialog whose fields the following clicks fill.
        click(base, R.id.train_next_btn);
        dialogView(base, R.id.dialog_setting_birthday).performClick();
        pick(1990, 5, 20);
        dialogView(base, R.id.dialog_setting_height).performClick();
        // The picker argument counts from 155, so index 15 selects 170, which is shown as "170cm".
        pick(170 - 155);
        dialogView(base, R.id.dialog_setting_weight).performClick();
        // Counting from 35, index 25 is 60, which is shown as "60kg".
        pick(60 - 35);
        dialogView(base, R.id.dialog_setting_city_info).performClick();
        // The city dialog is only created when first used, hence the null check.
        waitUntil(() -> base.settingCityDialog != null && base.settingCityDialog.isShowing());
        ((EditText) base.settingCityDialog.getHolderView().findViewById(R.id.setting_city_edit)).setText("杭州");
        base.settingCityDialog.getHolderView().findViewById(R.id.setting_city_btn).performClick();
        // Confirming the city closes its dialog and shows the info dialog again with the typed
        // city.
        waitUntil(() -> base.settingUserInfoDialog.isShowing() && "杭州".equals(dialogView(base, R.id.dialog_setting_city_info).getText().toString()));
        assertEquals("1990-05-20", dialogView(base, R.id.dialog_setting_birthday).getText().toString());
        assertEquals("170cm", dialogView(base, R.id.dialog_setting_height).getText().toString());
        assertEquals("60kg", dialogView(base, R.id.dialog_setting_weight).getText().toString());

        dialogView(base, R.id.dilog_setting_goto_star).performClick();
        waitOpens(base, MainActivity.class);
        assertTrue(base.isFinishing());
        // Logging in again with the stored token returns the user as the server saved it.
        JsonObject saved = call("user/loginWithToken", null, user.getToken()).getAsJsonObject("data").getAsJsonObject("javaBean");
        assertEquals(2, saved.get("trainTargetType").getAsInt());
        assertEquals(3, saved.get("trainBaseType").getAsInt());
        // This is the picked birthday at midnight UTC, in seconds since the epoch: 631152000 for
        // the start of that year plus 139 days of 86400 seconds each.
        assertEquals(643161600L, saved.get("birthdate").getAsLong());
        assertEquals(170, saved.get("height").getAsInt());
        assertEquals(60, saved.get("weight").getAsInt());
        assertEquals("杭州", saved.get("city").getAsString());
        // The user kept locally in Hawk is updated too, not only the copy on the server.
        assertEquals("杭州", ((User) Hawk.get("userInfo")).getCity());
    }

    @Test
    public void skipOpensMainAndBackShowsTheReminder() {
        session(false);
        SettingBaseInfoActivity base = Robolectric.setupActivity(SettingBaseInfoActivity.class);
        // back on the city dialog closes it without reopening the info dialog
        click(base, R.id.train_next_btn);
        dialogView(base, R.id.dialog_setting_city_info).performClick();
        waitUntil(() -> base.settingCityDialog != null && base.settingCityDialog.isShowing());
        // Key down alone dismisses the city dialog, and the info dialog stays closed.
        base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !base.settingCityDialog.isShowing());
        assertFalse(base.settingUserInfoDialog.isShowing());
        // Key up with no dialog open shows the reminder to complete the info instead of leaving.
        base.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(text(R.string.is_complete_info_reminder), alert());
        click(base, R.id.train_next_btn);
        // Skipping bypasses the save and still opens the main screen.
        dialogView(base, R.id.dialog_skip_text).performClick();
        waitOpens(base, MainActivity.class);
    }

    @Test
    public void aRefusedSaveShowsTheServerErrorAndStays() {
        session(false);
        SettingBaseInfoActivity base = Robolectric.setupActivity(SettingBaseInfoActivity.class);
        // The server does not know this token, so the save fails with the not-login error.
        HttpMethod.getInstance(base).setToken("expired");
        click(base, R.id.train_next_btn);
        dialogView(base, R.id.dilog_setting_goto_star).performClick();
        waitUntil(() -> text(R.string.util_error_not_login).equals(alert()));
        assertEquals(null, shadowOf(base).getNextStartedActivity());
        // The screen stays open with the next button still visible, so the user can try again.
        assertEquals(View.VISIBLE, base.findViewById(R.id.train_next_btn).getVisibility());
    }
}
