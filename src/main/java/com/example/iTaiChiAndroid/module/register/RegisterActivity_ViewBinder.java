package com.example.iTaiChiAndroid.module.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through RegisterActivity_ViewBinding.
 */
public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
