package com.example.iTaiChiAndroid.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through MyEmailSettingActivity_ViewBinding.
 */
public final class MyEmailSettingActivity_ViewBinder implements ViewBinder<MyEmailSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, MyEmailSettingActivity target, Object source) {
    return new MyEmailSettingActivity_ViewBinding<>(target, finder, source);
  }
}
