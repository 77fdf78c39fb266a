/*
 * ButterKnife entry point for SettingBaseInfoActivity. Each bind call returns a new
 * SettingBaseInfoActivity_ViewBinding built for the given target and source, and the caller keeps
 * it as the Unbinder.
 */
package com.example.iTaiChiAndroid.module.baseinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through SettingBaseInfoActivity_ViewBinding.
 */
public final class SettingBaseInfoActivity_ViewBinder implements ViewBinder<SettingBaseInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingBaseInfoActivity target, Object source) {
    return new SettingBaseInfoActivity_ViewBinding<>(target, finder, source);
  }
}
