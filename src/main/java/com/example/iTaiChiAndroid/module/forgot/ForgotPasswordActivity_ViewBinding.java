/*
 * Connects ForgotPasswordActivity's bound fields to the views in its layout and routes the
 * recovery button's clicks to its onClick method; unbind undoes this. The constructor looks up
 * each required id on the source and checks its type; a missing or mismatched view stops binding
 * with an exception. The button view is also kept in a field of its own so that unbind can detach
 * its listener. unbind clears the target, so calling it a second time throws.
 */
package com.example.iTaiChiAndroid.module.forgot;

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

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it attached.
   */
  private View findPasswordView;

  public ForgotPasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userEmail = finder.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", EditText.class);
    // One lookup serves both the button field and its click binding.
    View view = finder.findRequiredView(source, R.id.find_password, "field 'finfPasswordBtn' and method 'onClick'");
    target.finfPasswordBtn = finder.castView(view, R.id.find_password, "field 'finfPasswordBtn'", Button.class);
    findPasswordView = view;
    // The DebouncingOnClickListener drops extra clicks that land together, so one tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.emailStatusErrorImageView = finder.findRequiredViewAsType(source, R.id.email_status_error, "field 'emailStatusErrorImageView'", ImageView.class);
    target.emailStatusRightImageView = finder.findRequiredViewAsType(source, R.id.email_status_right, "field 'emailStatusRightImageView'", ImageView.class);
    target.emailRelative = finder.findRequiredViewAsType(source, R.id.email_relative, "field 'emailRelative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, which makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.userEmail = null;
    target.finfPasswordBtn = null;
    target.toolbar = null;
    target.emailStatusErrorImageView = null;
    target.emailStatusRightImageView = null;
    target.emailRelative = null;

    // Removing the listener keeps the button from holding a reference to the activity after
    // unbinding.
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;

    this.target = null;
  }
}
