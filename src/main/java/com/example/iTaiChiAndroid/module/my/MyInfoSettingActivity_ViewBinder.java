package com.example.iTaiChiAndroid.module.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through MyInfoSettingActivity_ViewBinding.
 */
public final class MyInfoSettingActivity_ViewBinder implements ViewBinder<MyInfoSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, MyInfoSettingActivity target, Object source) {
    return new MyInfoSettingActivity_ViewBinding<>(target, finder, source);
  }
}
