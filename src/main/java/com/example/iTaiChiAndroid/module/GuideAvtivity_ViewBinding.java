/*
 * Connects GuideAvtivity's fields to the views of its layout and sends the three button clicks to
 * its onClick method. The constructor looks each id up through Finder, casts the view to the
 * field's type and stores it in the target. For the buttons it also keeps the view in a private
 * field and sets a DebouncingOnClickListener on it. unbind reverses this: it nulls the target's
 * fields, removes the listeners and drops the target, and a second unbind throws.
 */
package com.example.iTaiChiAndroid.module;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.iTaiChiAndroid.R;

public class GuideAvtivity_ViewBinding<T extends GuideAvtivity> implements Unbinder {
  protected T target;

  /**
   * Each button is kept here so unbind can remove its listener after the target's fields are gone.
   */
  private View view2131493292;

  private View view2131493293;

  private View view2131493291;

  /**
   * A required lookup throws when the id is not in the layout, and the quoted text names the field
   * in that error.
   */
  public GuideAvtivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    view = finder.findRequiredView(source, R.id.guid_register_btn, "field 'guidRegisterBtn' and method 'onClick'");
    target.guidRegisterBtn = finder.castView(view, R.id.guid_register_btn, "field 'guidRegisterBtn'", Button.class);
    view2131493292 = view;
    // The debouncing listener ignores clicks that come in quick succession, so one tap cannot
    // start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guid_login_btn, "field 'guidLoginBtn' and method 'onClick'");
    target.guidLoginBtn = finder.castView(view, R.id.guid_login_btn, "field 'guidLoginBtn'", Button.class);
    view2131493293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guid_skip_btn, "field 'guidSkipBtn' and method 'onClick'");
    target.guidSkipBtn = finder.castView(view, R.id.guid_skip_btn, "field 'guidSkipBtn'", Button.class);
    view2131493291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bannerOther = finder.findRequiredViewAsType(source, R.id.banner_other, "field 'bannerOther'", BGABanner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.guidRegisterBtn = null;
    target.guidLoginBtn = null;
    target.guidSkipBtn = null;
    target.bannerOther = null;

    // Listeners are removed before the views are dropped, because each anonymous listener still
    // refers to the target Activity.
    view2131493292.setOnClickListener(null);
    view2131493292 = null;
    view2131493293.setOnClickListener(null);
    view2131493293 = null;
    view2131493291.setOnClickListener(null);
    view2131493291 = null;

    this.target = null;
  }
}
