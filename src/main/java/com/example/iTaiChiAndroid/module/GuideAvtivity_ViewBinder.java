package com.example.iTaiChiAndroid.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind(this) loads this class by name and binds through GuideAvtivity_ViewBinding.
 */
public final class GuideAvtivity_ViewBinder implements ViewBinder<GuideAvtivity> {
  @Override
  public Unbinder bind(Finder finder, GuideAvtivity target, Object source) {
    return new GuideAvtivity_ViewBinding<>(target, finder, source);
  }
}
