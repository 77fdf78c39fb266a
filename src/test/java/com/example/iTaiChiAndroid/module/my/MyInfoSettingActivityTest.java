/*
 * Exercises the profile editor: editing nickname, city, birthday, description and sex, and
 * choosing an avatar from the gallery or the camera through the clip screen. It also covers the
 * save request, whose results are read back both from Hawk's "userInfo" entry and from the server
 * through serverUser. edit fills the one input dialog that the nickname and city rows share, and
 * avatarShown decides that a loaded avatar is on screen. Activity results are fed in by hand with
 * receiveResult, so each step passes on the intent that the activity itself started.
 * saveFailuresAreReported changes the token HttpMethod holds, and the following save requests use
 * that token.
 */
package com.example.iTaiChiAndroid.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.base.common.Configuration;
import com.example.iTaiChiAndroid.data.remote.HttpMethod;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.clip.ClipPiactureAvtivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class MyInfoSettingActivityTest extends AccountTestBase {

    /** Types into the nickname or city dialog and presses its save button. */
    private static void edit(MyInfoSettingActivity info, int row, String text) {
        click(info, row);
        // The nickname and city rows open the same editDialog, so the same two views serve both.
        View dialog = info.editDialog.getHolderView();
        ((EditText) dialog.findViewById(R.id.bound_email_edit)).setText(text);
        dialog.findViewById(R.id.goto_bound_email).performClick();
    }

    private static JsonObject serverUser(User user) {
        // Asks the server for the user behind the token and returns data.javaBean, the server's
        // copy that the save assertions compare against.
        return call("user/loginWithToken", null, user.getToken()).getAsJsonObject("data").getAsJsonObject("javaBean");
    }

    @Test
    public void theAccountPageOpensTheEditorWhoseChangesAreSaved() {
        User user = session(false);
        MyEmailSettingActivity page = Robolectric.setupActivity(MyEmailSettingActivity.class);
        click(page, R.id.me_setting_edit);
        MyInfoSettingActivity info = followNext(page, MyInfoSettingActivity.class);
        // The counter shows the characters left: 126 for the stored description, and 126 − 6 = 120
        // once the six-character text below is typed.
        assertEquals("126字", shown(info, R.id.text_num));
        edit(info, R.id.change_nickname, "太极达人");
        edit(info, R.id.change_city, "苏州");
        click(info, R.id.change_birthday);
        pick(1985, 3, 9);
        type(info, R.id.setting_resume, "早晚各练一次");
        assertEquals("120字", shown(info, R.id.text_num));
        click(info, R.id.setting_sex);
        info.settingGenderDialog.getHolderView().findViewById(R.id.gender_woman_btn).performClick();
        // Choosing a sex takes two dialogs: goto_next only opens the confirmation, and the sex is
        // shown once sure_gender_btn is pressed.
        info.settingGenderDialog.getHolderView().findViewById(R.id.goto_next).performClick();
        waitUntil(() -> info.confirmGenderDialog.isShowing());
        info.confirmGenderDialog.getHolderView().findViewById(R.id.sure_gender_btn).performClick();
        assertEquals("女", shown(info, R.id.user_sex));
        click(info, R.id.me_save);
        // A successful save finishes the editor, so waiting for isFinishing waits for the server's
        // reply.
        waitUntil(info::isFinishing);

        assertEquals(text(R.string.save_my_info_success), ShadowToast.getTextOfLatestToast());
        User kept = Hawk.get("userInfo");
        JsonObject saved = serverUser(user);
        assertEquals("太极达人", kept.getNickName());
        assertEquals("太极达人", saved.get("nickName").getAsString());
        assertEquals("苏州", saved.get("city").getAsString());
        // The woman button is stored as sex 2.
        assertEquals(2, saved.get("sex").getAsInt());
        // 479174400 = 5546 × 86400: the day picked above counted in whole days from the Unix epoch
        // at midnight UTC, given in seconds rather than milliseconds.
        assertEquals(479174400L, saved.get("birthdate").getAsLong());
        assertEquals("早晚各练一次", saved.get("userDescription").getAsString());
        // Saving rewrites the stored user but must keep its token.
        assertEquals(user.getToken(), kept.getToken());

        // the sex is set once: the row no longer opens the choice
        MyInfoSettingActivity again = Robolectric.setupActivity(MyInfoSettingActivity.class);
        assertEquals("女", shown(again, R.id.user_sex));
        click(again, R.id.setting_sex);
        // Once a sex is stored, the row creates no gender dialog at all, so the field stays null.
        assertNull(again.settingGenderDialog);
    }

    @Test
    public void aGalleryOrCameraPictureIsClippedSquareAndSentAsTheAvatar() throws Exception {
        User user = session(false);
        ActivityController<MyInfoSettingActivity> controller = Robolectric.buildActivity(MyInfoSettingActivity.class).setup();
        MyInfoSettingActivity info = controller.get();
        edit(info, R.id.change_nickname, "太极新手");
        click(info, R.id.change_avatar);
        info.dialogPlus.getHolderView().findViewById(R.id.photo_dialog).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("image/*", gallery.getType());
        // the picked picture's file path is read from the provider's DATA column
        Uri picked = Uri.parse("content://gallery/images/1");
        // The fake cursor answers every column lookup with index 0 and every string read with the
        // same path. Whichever column the activity asks for, it gets /sdcard/picked.jpg.
        shadowOf(info.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "/sdcard/picked.jpg"; }
            @Override public void close() { }
        });
        // A gallery result starts the clip screen for a result and stores the picked file's path
        // under Hawk's "path" key.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(ClipPiactureAvtivity.class.getName(), shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("/sdcard/picked.jpg", Hawk.get("path"));

        click(info, R.id.change_avatar);
        info.dialogPlus.getHolderView().findViewById(R.id.camera_dialog).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write into a file URI. The test writes a 40×30 PNG there itself,
        // then reports success with no data intent.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        Intent clipRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        // The clip screen is built from the request intent that the editor sent.
        ClipPiactureAvtivity clip = follow(clipRequest, ClipPiactureAvtivity.class);
        Bitmap square = ((BitmapDrawable) ((ImageView) clip.findViewById(R.id.clip_image)).getDrawable()).getBitmap();
        // The clip is a square on the shorter side: min(40, 30) = 30 for both width and height.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        click(clip, R.id.clip_sure_btn);
        ShadowActivity clipped = shadowOf(clip);
        assertEquals(Activity.RESULT_OK, clipped.getResultCode());
        String path = clipped.getResultIntent().getStringExtra("capturePath");
        // The clipped file lies under the user image directory and must exist on disk.
        assertTrue(path.startsWith(Configuration.getUserImageDirectoryPath()) && new File(path).exists());

        shadowOf(info).receiveResult(clipRequest, Activity.RESULT_OK, clipped.getResultIntent());
        // back from the clip screen the editor resumes and shows the square
        controller.pause().resume();
        waitUntil(() -> avatarShown(info, R.id.user_avatar));
        click(info, R.id.me_save);
        waitUntil(info::isFinishing);
        // The server's headImgURL must be non-empty after the save and must equal the one in the
        // stored user.
        String avatar = serverUser(user).get("headImgURL").getAsString();
        // the nickname edited before the trip to the clip screen is kept
        assertEquals("太极新手", serverUser(user).get("nickName").getAsString());
        assertFalse(avatar.isEmpty());
        assertEquals(avatar, ((User) Hawk.get("userInfo")).getHeadImgURL());
        // The new avatar must also appear on the account page and on the Me screen, each started
        // after the save.
        MyEmailSettingActivity page = Robolectric.setupActivity(MyEmailSettingActivity.class);
        waitUntil(() -> avatarShown(page, R.id.complete_user_avatar));
        MyActivity me = Robolectric.setupActivity(MyActivity.class);
        waitUntil(() -> avatarShown(me, R.id.myAvatarImg));
    }

    /**
     * True only when Glide has set its own drawable in the view and that drawable is square. A
     * drawable set any other way does not count.
     */
    private static boolean avatarShown(Activity activity, int id) {
        Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
        return shown instanceof GlideDrawable && shown.getIntrinsicWidth() == shown.getIntrinsicHeight();
    }

    @Test
    public void nicknameAndDescriptionRulesHold() {
        session(false);
        MyInfoSettingActivity info = Robolectric.setupActivity(MyInfoSettingActivity.class);
        // A one-letter nickname is refused with a toast, and the old nickname stays.
        edit(info, R.id.change_nickname, "a");
        assertEquals(text(R.string.input_nickname_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("tester", shown(info, R.id.user_nickname));
        // An empty nickname is refused differently: the message appears in the dialogText view
        // rather than as a toast.
        edit(info, R.id.change_nickname, "");
        assertEquals(View.VISIBLE, info.findViewById(R.id.dialogText).getVisibility());
        assertEquals(text(R.string.input_content_not_null), shown(info, R.id.dialogText));

        // Builds 130 copies of one character. Only 126 are kept, the description limit, which
        // leaves 0 in the counter.
        type(info, R.id.setting_resume, new String(new char[130]).replace('\0', '练'));
        assertEquals(126, shown(info, R.id.setting_resume).length());
        assertEquals("0字", shown(info, R.id.text_num));
        // the keyboard's action button comes without a key event
        ((EditText) info.findViewById(R.id.setting_resume)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void anUnconfirmedSexIsAskedAgainAndNotSaved() {
        session(false);
        MyInfoSettingActivity info = Robolectric.setupActivity(MyInfoSettingActivity.class);
        click(info, R.id.setting_sex);
        info.settingGenderDialog.getHolderView().findViewById(R.id.gender_man_btn).performClick();
        info.settingGenderDialog.getHolderView().findViewById(R.id.goto_next).performClick();
        waitUntil(() -> info.confirmGenderDialog.isShowing());
        // Cancelling the confirmation reopens the selection dialog and leaves the sex shown as not
        // set.
        info.confirmGenderDialog.getHolderView().findViewById(R.id.cancel_gender_btn).performClick();
        waitUntil(() -> info.settingGenderDialog.isShowing());
        assertEquals(text(R.string.no_setting), shown(info, R.id.user_sex));
    }

    @Test
    public void saveFailuresAreReported() {
        session(false);
        MyInfoSettingActivity info = Robolectric.setupActivity(MyInfoSettingActivity.class);
        // An unknown token makes the server refuse the save, which shows the not-login alert.
        HttpMethod.getInstance(info).setToken("expired");
        click(info, R.id.me_save);
        waitUntil(() -> text(R.string.util_error_not_login).equals(alert()));
        // a header that cannot be sent: the request fails before reaching the server
        HttpMethod.getInstance(info).setToken("令牌");
        click(info, R.id.me_save);
        waitUntil(() -> text(R.string.save_my_info_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the editor open, unlike the successful saves above.
        assertFalse(info.isFinishing());
    }
}
