package com.example.iTaiChiAndroid.module.forgot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through ForgotPasswordActivity_ViewBinding.
 */
public final class ForgotPasswordActivity_ViewBinder implements ViewBinder<ForgotPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, ForgotPasswordActivity target, Object source) {
    return new ForgotPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
