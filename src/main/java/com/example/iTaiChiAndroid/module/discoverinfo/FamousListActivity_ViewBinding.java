/*
 * Fills FamousListActivity's title TextView and PullToRefreshListView fields by id and clears them
 * in unbind. The constructor fails if either view is missing or has another type. unbind works
 * once; a second call throws IllegalStateException because target has already been set to null.
 */
package com.example.iTaiChiAndroid.module.discoverinfo;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.example.iTaiChiAndroid.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds the title and the pull-to-refresh list. Both views are required.
 */
public class FamousListActivity_ViewBinding<T extends FamousListActivity> implements Unbinder {
  protected T target;

  public FamousListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.listRefresh = finder.findRequiredViewAsType(source, R.id.list_refresh_1, "field 'listRefresh'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.listRefresh = null;

    this.target = null;
  }
}
