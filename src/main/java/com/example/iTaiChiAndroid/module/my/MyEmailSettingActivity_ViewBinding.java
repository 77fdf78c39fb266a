/*
 * Connects a MyEmailSettingActivity to the views of its layout and later releases them. The
 * constructor looks up each of eleven views by id through the Finder, which requires the view to
 * exist and to match the stated widget type, and assigns it to the activity's field. Four of them
 * (avatar, bound-email row, settings-edit text and log-out text) also get a debouncing click
 * listener that forwards the clicked view to the activity's onClick. unbind reverses this by
 * nulling the fields, detaching the four listeners and clearing target, so it can run only once
 * after the constructor.
 */
package com.example.iTaiChiAndroid.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.iTaiChiAndroid.R;

public class MyEmailSettingActivity_ViewBinding<T extends MyEmailSettingActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Holds this clickable view only so unbind can remove its listener; the three View fields below
   * serve the same purpose for the other clickable views.
   */
  private View view2131493143;

  private View view2131493406;

  private View view2131493454;

  private View view2131493409;

  public MyEmailSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method for that failure.
    view = finder.findRequiredView(source, R.id.complete_user_avatar, "field 'completeUserAvatar' and method 'onClick'");
    target.completeUserAvatar = finder.castView(view, R.id.complete_user_avatar, "field 'completeUserAvatar'", ImageView.class);
    view2131493143 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a burst of taps
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bound_email, "field 'boundEmail' and method 'onClick'");
    target.boundEmail = finder.castView(view, R.id.bound_email, "field 'boundEmail'", LinearLayout.class);
    view2131493406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are fetched and cast in one call, and nothing about them needs
    // undoing beyond nulling the field.
    target.userMan = finder.findRequiredViewAsType(source, R.id.user_man, "field 'userMan'", ImageView.class);
    target.userWoman = finder.findRequiredViewAsType(source, R.id.user_woman, "field 'userWoman'", ImageView.class);
    target.userIsNotActivity = finder.findRequiredViewAsType(source, R.id.user_is_not_activity, "field 'userIsNotActivity'", ImageView.class);
    target.userEmailText = finder.findRequiredViewAsType(source, R.id.user_email_text, "field 'userEmailText'", TextView.class);
    target.userNickname = finder.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
    target.userResume = finder.findRequiredViewAsType(source, R.id.user_resume, "field 'userResume'", TextView.class);
    target.userCity = finder.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    view = finder.findRequiredView(source, R.id.me_setting_edit, "field 'meSettingIcon' and method 'onClick'");
    target.meSettingIcon = finder.castView(view, R.id.me_setting_edit, "field 'meSettingIcon'", TextView.class);
    view2131493454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_out, "field 'loginOut' and method 'onClick'");
    target.loginOut = finder.castView(view, R.id.login_out, "field 'loginOut'", TextView.class);
    view2131493409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws here instead of dereferencing
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeUserAvatar = null;
    target.boundEmail = null;
    target.userMan = null;
    target.userWoman = null;
    target.userIsNotActivity = null;
    target.userEmailText = null;
    target.userNickname = null;
    target.userResume = null;
    target.userCity = null;
    target.meSettingIcon = null;
    target.loginOut = null;

    // Listeners are removed before the references are dropped; each anonymous listener captures
    // target, so leaving it attached would keep the activity referenced from the view.
    view2131493143.setOnClickListener(null);
    view2131493143 = null;
    view2131493406.setOnClickListener(null);
    view2131493406 = null;
    view2131493454.setOnClickListener(null);
    view2131493454 = null;
    view2131493409.setOnClickListener(null);
    view2131493409 = null;

    this.target = null;
  }
}
