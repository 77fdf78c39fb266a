/*
 * Binds the register screen's views into fields of a RegisterActivity, and routes clicks on ten of
 * them to the activity's single onClick. The constructor looks up each view by resource id through
 * the Finder, checks it against the field's widget type and stores it on the target. Views that
 * also get a click handler are kept in this class's private fields so they can be detached later.
 * unbind reverses all of this: it clears the target's view fields, removes the listeners from the
 * kept views and drops the target, so it can succeed only once per binding instance.
 */
package com.example.iTaiChiAndroid.module.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.iTaiChiAndroid.R;

/**
 * T lets one binding serve RegisterActivity or any subclass of it; the target's view fields must
 * be visible to this class for the direct assignments below to compile.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind, which sets it to null; unbind also treats
   * that null as its already-cleared marker.
   */
  protected T target;

  /**
   * Each of the ten private View fields keeps one view that received a click listener, so unbind
   * can remove it; views bound only as fields are not kept here.
   */
  private View view2131493037;

  private View view2131493038;

  private View view2131493432;

  private View view2131493433;

  private View view2131493041;

  private View view2131493042;

  private View view2131493118;

  private View view2131493043;

  private View view2131493434;

  private View view2131493435;

  /**
   * source is whatever the Finder searches. Every lookup is a required one, so a layout missing
   * any of these ids, or holding a view of another type, makes the Finder fail while the binding
   * is built; the quoted description names the field in that failure.
   */
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A scratch reference reused for every view that needs both a field assignment and a listener.
    View view;
    target.userEmailEt = finder.findRequiredViewAsType(source, R.id.user_email, "field 'userEmailEt'", EditText.class);
    target.userNameEt = finder.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNameEt'", EditText.class);
    target.userPasswordEt = finder.findRequiredViewAsType(source, R.id.user_password, "field 'userPasswordEt'", EditText.class);
    target.userConfirmPasswordEt = finder.findRequiredViewAsType(source, R.id.user_confirm_password, "field 'userConfirmPasswordEt'", EditText.class);
    // For clickable views, the view is fetched once without a type, then cast for the field, and
    // the same instance is saved for unbind; this avoids a second lookup of the same id.
    view = finder.findRequiredView(source, R.id.email_status_error, "field 'emailErrorImageView' and method 'onClick'");
    target.emailErrorImageView = finder.castView(view, R.id.email_status_error, "field 'emailErrorImageView'", ImageView.class);
    view2131493037 = view;
    // The debouncing listener filters rapid repeated clicks before passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners forward the clicked view to the same onClick, so the activity must
        // tell the sources apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_status_right, "field 'emailRightImageView' and method 'onClick'");
    target.emailRightImageView = finder.castView(view, R.id.email_status_right, "field 'emailRightImageView'", ImageView.class);
    view2131493038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username_status_error, "field 'usernameErrorImageView' and method 'onClick'");
    target.usernameErrorImageView = finder.castView(view, R.id.username_status_error, "field 'usernameErrorImageView'", ImageView.class);
    view2131493432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username_status_right, "field 'usernameRightImageView' and method 'onClick'");
    target.usernameRightImageView = finder.castView(view, R.id.username_status_right, "field 'usernameRightImageView'", ImageView.class);
    view2131493433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_status_open, "field 'passwordOpenImageView' and method 'onClick'");
    target.passwordOpenImageView = finder.castView(view, R.id.password_status_open, "field 'passwordOpenImageView'", ImageView.class);
    view2131493041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_status_close, "field 'passwordCloseImageView' and method 'onClick'");
    target.passwordCloseImageView = finder.castView(view, R.id.password_status_close, "field 'passwordCloseImageView'", ImageView.class);
    view2131493042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm-password open and close icons are bound as plain fields with no listener, unlike
    // the two password icons above; in that row, only the confirmPasswordRelative container below
    // gets a click handler.
    target.confirmPasswordOpenImageView = finder.findRequiredViewAsType(source, R.id.confirm_password_status_open, "field 'confirmPasswordOpenImageView'", ImageView.class);
    target.confirmPasswordCloseImageView = finder.findRequiredViewAsType(source, R.id.confirm_password_status_close, "field 'confirmPasswordCloseImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.go_regiter_btn, "field 'goRegiterBtn' and method 'onClick'");
    target.goRegiterBtn = finder.castView(view, R.id.go_regiter_btn, "field 'goRegiterBtn'", Button.class);
    view2131493118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.emailRelative = finder.findRequiredViewAsType(source, R.id.email_relative, "field 'emailRelative'", RelativeLayout.class);
    target.usernameRelative = finder.findRequiredViewAsType(source, R.id.username_relative, "field 'usernameRelative'", RelativeLayout.class);
    target.userPasswordRelative = finder.findRequiredViewAsType(source, R.id.user_password_relative, "field 'userPasswordRelative'", RelativeLayout.class);
    // Here the layout container itself, not a child icon, receives the click listener.
    view = finder.findRequiredView(source, R.id.confirm_password_relative, "field 'confirmPasswordRelative' and method 'onClick'");
    target.confirmPasswordRelative = finder.castView(view, R.id.confirm_password_relative, "field 'confirmPasswordRelative'", RelativeLayout.class);
    view2131493043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingImg = finder.findRequiredViewAsType(source, R.id.loading_img, "field 'loadingImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.service_provision, "field 'serviceProvision' and method 'onClick'");
    target.serviceProvision = finder.castView(view, R.id.service_provision, "field 'serviceProvision'", TextView.class);
    view2131493434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onClick'");
    target.privacyPolicy = finder.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    view2131493435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once per instance: the first call ends with target set to null, so a
   * second call throws at the guard below. Fields are cleared first, then listeners, then the
   * target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields means the activity no longer points at these views after
    // unbind.
    target.userEmailEt = null;
    target.userNameEt = null;
    target.userPasswordEt = null;
    target.userConfirmPasswordEt = null;
    target.emailErrorImageView = null;
    target.emailRightImageView = null;
    target.usernameErrorImageView = null;
    target.usernameRightImageView = null;
    target.passwordOpenImageView = null;
    target.passwordCloseImageView = null;
    target.confirmPasswordOpenImageView = null;
    target.confirmPasswordCloseImageView = null;
    target.goRegiterBtn = null;
    target.toolbarTitle = null;
    target.emailRelative = null;
    target.usernameRelative = null;
    target.userPasswordRelative = null;
    target.confirmPasswordRelative = null;
    target.loadingImg = null;
    target.serviceProvision = null;
    target.privacyPolicy = null;

    // Each anonymous listener captured target, so removing it from its view cuts the link from the
    // view back to the activity; every kept view is then dropped as well.
    view2131493037.setOnClickListener(null);
    view2131493037 = null;
    view2131493038.setOnClickListener(null);
    view2131493038 = null;
    view2131493432.setOnClickListener(null);
    view2131493432 = null;
    view2131493433.setOnClickListener(null);
    view2131493433 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
    view2131493042.setOnClickListener(null);
    view2131493042 = null;
    view2131493118.setOnClickListener(null);
    view2131493118 = null;
    view2131493043.setOnClickListener(null);
    view2131493043 = null;
    view2131493434.setOnClickListener(null);
    view2131493434 = null;
    view2131493435.setOnClickListener(null);
    view2131493435 = null;

    // Marks this binding as cleared, which the guard at the top of unbind checks.
    this.target = null;
  }
}
