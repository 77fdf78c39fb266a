/*
 * Connects a MyInfoSettingActivity to its layout's views and later releases them. The constructor
 * looks up each of seventeen views by id through the Finder, which requires the view to exist and
 * to match the stated widget type, and assigns it to the activity field. Seven of them (the
 * avatar, sex, birthday, nickname, city and resume rows and the save text) also get a debouncing
 * click listener that calls the activity's onClick with the clicked view. Each of those seven is
 * also kept in a private field. unbind nulls all seventeen activity fields, detaches the seven
 * listeners and clears target, so it may be called only once.
 */
package com.example.iTaiChiAndroid.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.iTaiChiAndroid.R;

public class MyInfoSettingActivity_ViewBinding<T extends MyInfoSettingActivity> implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is what the guard in unbind tests.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view solely so unbind can remove its listener;
   * none of them is read anywhere else.
   */
  private View view2131493274;

  private View view2131493277;

  private View view2131493279;

  private View view2131493453;

  private View view2131493276;

  private View view2131493281;

  private View view2131493283;

  public MyInfoSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fetches and casts in one step and is used for views without a click
    // handler; the string describes the field in the failure raised when the view is missing or of
    // the wrong type.
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    // Clickable views are fetched uncast first, because that View is both stored for unbind and
    // given the listener, and only then cast for the activity field.
    view = finder.findRequiredView(source, R.id.change_avatar, "field 'changeAvatar' and method 'onClick'");
    target.changeAvatar = finder.castView(view, R.id.change_avatar, "field 'changeAvatar'", LinearLayout.class);
    view2131493274 = view;
    // Every listener forwards to the single target.onClick, which has to tell the rows apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNickname = finder.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
    target.userSex = finder.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
    // The sex row and the sex text have different ids: only the row gets a listener, while userSex
    // is bound only for display.
    view = finder.findRequiredView(source, R.id.setting_sex, "field 'settingSex' and method 'onClick'");
    target.settingSex = finder.castView(view, R.id.setting_sex, "field 'settingSex'", LinearLayout.class);
    view2131493277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userBirthday = finder.findRequiredViewAsType(source, R.id.user_birthday, "field 'userBirthday'", TextView.class);
    view = finder.findRequiredView(source, R.id.change_birthday, "field 'changeBirthday' and method 'onClick'");
    target.changeBirthday = finder.castView(view, R.id.change_birthday, "field 'changeBirthday'", LinearLayout.class);
    view2131493279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userCity = finder.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    // settingResume is bound as an EditText, unlike the other value views, which are TextViews.
    target.settingResume = finder.findRequiredViewAsType(source, R.id.setting_resume, "field 'settingResume'", EditText.class);
    view = finder.findRequiredView(source, R.id.me_save, "field 'meSave' and method 'onClick'");
    target.meSave = finder.castView(view, R.id.me_save, "field 'meSave'", TextView.class);
    view2131493453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_nickname, "field 'changeNickname' and method 'onClick'");
    target.changeNickname = finder.castView(view, R.id.change_nickname, "field 'changeNickname'", LinearLayout.class);
    view2131493276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_city, "field 'changeCity' and method 'onClick'");
    target.changeCity = finder.castView(view, R.id.change_city, "field 'changeCity'", LinearLayout.class);
    view2131493281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_resume, "field 'changeResume' and method 'onClick'");
    target.changeResume = finder.castView(view, R.id.change_resume, "field 'changeResume'", LinearLayout.class);
    view2131493283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three views are bound without listeners, so unbind only nulls their fields.
    target.textNum = finder.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.backImg = finder.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.dialogText = finder.findRequiredViewAsType(source, R.id.dialogText, "field 'dialogText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than failing on the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound.
    target.toolbarTitle = null;
    target.userAvatar = null;
    target.changeAvatar = null;
    target.userNickname = null;
    target.userSex = null;
    target.settingSex = null;
    target.userBirthday = null;
    target.changeBirthday = null;
    target.userCity = null;
    target.settingResume = null;
    target.meSave = null;
    target.changeNickname = null;
    target.changeCity = null;
    target.changeResume = null;
    target.textNum = null;
    target.backImg = null;
    target.dialogText = null;

    // Listeners are removed before the references are dropped; each anonymous listener captures
    // target, so leaving it attached would keep the activity referenced from the view.
    view2131493274.setOnClickListener(null);
    view2131493274 = null;
    view2131493277.setOnClickListener(null);
    view2131493277 = null;
    view2131493279.setOnClickListener(null);
    view2131493279 = null;
    view2131493453.setOnClickListener(null);
    view2131493453 = null;
    view2131493276.setOnClickListener(null);
    view2131493276 = null;
    view2131493281.setOnClickListener(null);
    view2131493281 = null;
    view2131493283.setOnClickListener(null);
    view2131493283 = null;

    // Clearing target last makes any later unbind hit the guard above.
    this.target = null;
  }
}
