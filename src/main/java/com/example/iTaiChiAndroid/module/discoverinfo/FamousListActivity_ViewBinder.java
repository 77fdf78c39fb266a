package com.example.iTaiChiAndroid.module.discoverinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through FamousListActivity_ViewBinding.
 */
public final class FamousListActivity_ViewBinder implements ViewBinder<FamousListActivity> {
  @Override
  public Unbinder bind(Finder finder, FamousListActivity target, Object source) {
    return new FamousListActivity_ViewBinding<>(target, finder, source);
  }
}
