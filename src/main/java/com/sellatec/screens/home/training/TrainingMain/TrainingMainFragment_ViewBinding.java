/*
 * Binds the fragment's start button, background image and name text from the source view, failing
 * if any is missing or of the wrong type. Start clicks go through a debouncing listener to
 * onViewClicked. unbind clears the fields and the click listener, and throws if it is called a
 * second time.
 */
package com.sellatec.screens.home.training.TrainingMain;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class TrainingMainFragment_ViewBinding implements Unbinder {
  private TrainingMainFragment target;

  /**
   * Kept so that unbind can remove the click listener after target.start has been cleared.
   */
  private View startButtonView;

  @UiThread
  public TrainingMainFragment_ViewBinding(final TrainingMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'start' and method 'onViewClicked'");
    target.start = Utils.castView(view, R.id.btnStart, "field 'start'", Button.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start = null;
    target.viewBg = null;
    target.tvName = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
