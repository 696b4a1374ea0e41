/*
 * Wires OnBoardingOneFragment to its layout. The constructor finds the get-started view, stores it
 * in the fragment's field and attaches a click listener that calls onViewClicked. unbind clears
 * both, and a second unbind throws IllegalStateException.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class OnBoardingOneFragment_ViewBinding implements Unbinder {
  private OnBoardingOneFragment target;

  private View getStartedView;

  public OnBoardingOneFragment_ViewBinding(final OnBoardingOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing, since both the field and
    // the click method depend on it.
    view = Utils.findRequiredView(source, R.id.tv_onboarding1_get_started, "field 'btnOnboarding1GetStarted' and method 'onViewClicked'");
    target.btnOnboarding1GetStarted = Utils.castView(view, R.id.tv_onboarding1_get_started, "field 'btnOnboarding1GetStarted'", TextView.class);
    getStartedView = view;
    // The debouncing listener ignores clicks arriving immediately after a handled one, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOnboarding1GetStarted = null;

    // The view is kept separately so its listener can still be removed after target is cleared.
    getStartedView.setOnClickListener(null);
    getStartedView = null;
  }
}
