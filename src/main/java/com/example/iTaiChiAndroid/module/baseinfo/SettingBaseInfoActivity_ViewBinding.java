/*
 * Connects SettingBaseInfoActivity's annotated fields to their views and routes the seven
 * clickable views to its onClick. The constructor looks each id up in source through the Finder,
 * casts the view to the field's type and stores it on target; clickable views are also kept here
 * and given a debouncing click listener. unbind reverses this: it nulls the activity's fields,
 * detaches and drops the kept views, and clears target. Only one unbind per binding is allowed.
 */
package com.example.iTaiChiAndroid.module.baseinfo;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.iTaiChiAndroid.R;

/**
 * Keeps the seven clickable views so unbind can detach their listeners; target becomes null once
 * unbound.
 */
public class SettingBaseInfoActivity_ViewBinding<T extends SettingBaseInfoActivity> implements Unbinder {
  protected T target;

  private View trainTargetOneView;
  private View trainTargetTwoView;
  private View trainTargetThreeView;
  private View trainBaseOneView;
  private View trainBaseTwoView;
  private View trainBaseThreeView;
  private View trainNextBtnView;

  public SettingBaseInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from source, naming the field in its message.
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Lookup and cast are separate steps so one view can both fill the field and receive a click
    // listener.
    view = finder.findRequiredView(source, R.id.train_target_one, "field 'trainTargetOne' and method 'onClick'");
    target.trainTargetOne = finder.castView(view, R.id.train_target_one, "field 'trainTargetOne'", RadioButton.class);
    trainTargetOneView = view;
    // All seven clickable views route to the single onClick, which switches on the view id; the
    // debouncing listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.train_target_two, "field 'trainTargetTwo' and method 'onClick'");
    target.trainTargetTwo = finder.castView(view, R.id.train_target_two, "field 'trainTargetTwo'", RadioButton.class);
    trainTargetTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.train_target_three, "field 'trainTargetThree' and method 'onClick'");
    target.trainTargetThree = finder.castView(view, R.id.train_target_three, "field 'trainTargetThree'", RadioButton.class);
    trainTargetThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The RadioGroups only fill fields and get no listener; their buttons carry the clicks.
    target.trainTargetGroup = finder.findRequiredViewAsType(source, R.id.train_target_group, "field 'trainTargetGroup'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.train_base_one, "field 'trainBaseOne' and method 'onClick'");
    target.trainBaseOne = finder.castView(view, R.id.train_base_one, "field 'trainBaseOne'", RadioButton.class);
    trainBaseOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.train_base_two, "field 'trainBaseTwo' and method 'onClick'");
    target.trainBaseTwo = finder.castView(view, R.id.train_base_two, "field 'trainBaseTwo'", RadioButton.class);
    trainBaseTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.train_base_three, "field 'trainBaseThree' and method 'onClick'");
    target.trainBaseThree = finder.castView(view, R.id.train_base_three, "field 'trainBaseThree'", RadioButton.class);
    trainBaseThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.trainBaseGroup = finder.findRequiredViewAsType(source, R.id.train_base_group, "field 'trainBaseGroup'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.train_next_btn, "field 'trainNextBtn' and method 'onClick'");
    target.trainNextBtn = finder.castView(view, R.id.train_next_btn, "field 'trainNextBtn'", Button.class);
    trainNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbind.
    target.toolbarTitle = null;
    target.trainTargetOne = null;
    target.trainTargetTwo = null;
    target.trainTargetThree = null;
    target.trainTargetGroup = null;
    target.trainBaseOne = null;
    target.trainBaseTwo = null;
    target.trainBaseThree = null;
    target.trainBaseGroup = null;
    target.trainNextBtn = null;

    // Each listener is removed before its reference is dropped, since removal needs the view.
    trainTargetOneView.setOnClickListener(null);
    trainTargetOneView = null;
    trainTargetTwoView.setOnClickListener(null);
    trainTargetTwoView = null;
    trainTargetThreeView.setOnClickListener(null);
    trainTargetThreeView = null;
    trainBaseOneView.setOnClickListener(null);
    trainBaseOneView = null;
    trainBaseTwoView.setOnClickListener(null);
    trainBaseTwoView = null;
    trainBaseThreeView.setOnClickListener(null);
    trainBaseThreeView = null;
    trainNextBtnView.setOnClickListener(null);
    trainNextBtnView = null;

    // Cleared last; this is the marker checked at the top of unbind.
    this.target = null;
  }
}
