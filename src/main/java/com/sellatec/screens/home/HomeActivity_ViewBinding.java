/*
 * Finds HomeActivity's views by id, stores them in its fields, and wires the three bottom icons to
 * onViewClicked, keeping each icon view so unbind can detach its listener. Each required lookup
 * throws if the id is missing or has the wrong type, with the given text naming the field. unbind
 * clears everything once; a second call throws.
 */
package com.sellatec.screens.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View imgTrainingView;

  private View imgHistoryView;

  private View imgSettingsView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the window's decor view, so it needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_training, "field 'imgTraining' and method 'onViewClicked'");
    target.imgTraining = Utils.castView(view, R.id.img_training, "field 'imgTraining'", ImageView.class);
    // Kept so that unbind can remove this listener later.
    imgTrainingView = view;
    // The debouncing base class filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_history, "field 'imgHistory' and method 'onViewClicked'");
    target.imgHistory = Utils.castView(view, R.id.img_history, "field 'imgHistory'", ImageView.class);
    imgHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_settings, "field 'imgSettings' and method 'onViewClicked'");
    target.imgSettings = Utils.castView(view, R.id.img_settings, "field 'imgSettings'", ImageView.class);
    imgSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paintRelative = Utils.findRequiredViewAsType(source, R.id.paint_relative, "field 'paintRelative'", RelativeLayout.class);
    target.lnBottom = Utils.findRequiredViewAsType(source, R.id.lnBottom, "field 'lnBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Catches a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.imgTraining = null;
    target.imgHistory = null;
    target.imgSettings = null;
    target.paintRelative = null;
    target.lnBottom = null;

    // Dropping the listener releases the anonymous class's reference to the activity.
    imgTrainingView.setOnClickListener(null);
    imgTrainingView = null;
    imgHistoryView.setOnClickListener(null);
    imgHistoryView = null;
    imgSettingsView.setOnClickListener(null);
    imgSettingsView = null;
  }
}
