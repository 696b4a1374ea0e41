/*
 * Connects the fragment's get-started view to its code. The constructor looks up the required
 * view, casts it into the fragment's field and attaches a debouncing listener that calls
 * onViewClicked. unbind reverses this: it clears the field, removes the listener and forgets the
 * fragment.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class OnBoardingThreeFragment_ViewBinding implements Unbinder {
  private OnBoardingThreeFragment target;

  private View getStartedView;

  public OnBoardingThreeFragment_ViewBinding(final OnBoardingThreeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the layout has no view with this id, naming the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_onboarding3_get_started, "field 'btnOnboarding3GetStarted' and method 'onViewClicked'");
    target.btnOnboarding3GetStarted = Utils.castView(view, R.id.tv_onboarding3_get_started, "field 'btnOnboarding3GetStarted'", TextView.class);
    // The view is kept so that unbind can detach the listener later.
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
    OnBoardingThreeFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOnboarding3GetStarted = null;

    getStartedView.setOnClickListener(null);
    getStartedView = null;
  }
}
