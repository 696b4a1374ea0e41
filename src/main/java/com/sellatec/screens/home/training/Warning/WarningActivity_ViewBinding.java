/*
 * Connects WarningActivity's button and checkbox fields and handlers to views in the layout. The
 * constructor looks up each required view by id, casts it into the activity's field, keeps its own
 * reference and attaches a listener that forwards to the activity. unbind later clears those
 * fields and listeners, and it works only once.
 */
package com.sellatec.screens.home.training.Warning;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class WarningActivity_ViewBinding implements Unbinder {
  private WarningActivity target;

  private View btnOkayView;

  private View cbActionView;

  public WarningActivity_ViewBinding(WarningActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, as it
    // is after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public WarningActivity_ViewBinding(final WarningActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_okay, "field 'btnOkay' and method 'onViewClicked'");
    target.btnOkay = Utils.castView(view, R.id.btn_okay, "field 'btnOkay'", Button.class);
    btnOkayView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap should start navigation only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbAction, "field 'cbAction' and method 'onCheckSelected'");
    target.cbAction = Utils.castView(view, R.id.cbAction, "field 'cbAction'", CheckBox.class);
    cbActionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckSelected(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    WarningActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOkay = null;
    target.cbAction = null;

    // Listeners are removed through the references saved here, since the activity's fields were
    // set to null just above.
    btnOkayView.setOnClickListener(null);
    btnOkayView = null;
    ((CompoundButton) cbActionView).setOnCheckedChangeListener(null);
    cbActionView = null;
  }
}
