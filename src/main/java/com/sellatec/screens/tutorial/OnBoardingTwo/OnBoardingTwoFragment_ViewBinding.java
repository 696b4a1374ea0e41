/*
 * Connects the second page's get-started view to its code. The constructor finds the required
 * view, stores it in the fragment's field and attaches a debouncing listener that calls
 * onViewClicked. unbind clears the field, removes the listener and drops the fragment reference.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class OnBoardingTwoFragment_ViewBinding implements Unbinder {
  private OnBoardingTwoFragment target;

  private View getStartedView;

  public OnBoardingTwoFragment_ViewBinding(final OnBoardingTwoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no view with this id; the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_onboarding2_get_started, "field 'btnOnboarding2GetStarted' and method 'onViewClicked'");
    target.btnOnboarding2GetStarted = Utils.castView(view, R.id.tv_onboarding2_get_started, "field 'btnOnboarding2GetStarted'", TextView.class);
    // The view is kept so that unbind can remove the click listener.
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingTwoFragment target = this.target;
    // Calling unbind twice fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOnboarding2GetStarted = null;

    getStartedView.setOnClickListener(null);
    getStartedView = null;
  }
}
