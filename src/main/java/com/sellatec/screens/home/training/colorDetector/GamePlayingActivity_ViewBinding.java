/*
 * Connects GamePlayingActivity's three image fields to the training, history and settings views in
 * the layout. The constructor finds each required view by id, casts it into the activity's field,
 * keeps its own reference and sets a click listener on it. All three listeners call the same
 * onViewClicked and pass the tapped view, so the activity tells them apart by the view. unbind
 * clears fields and listeners and works only once.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatec.R;

public class GamePlayingActivity_ViewBinding implements Unbinder {
  private GamePlayingActivity target;

  private View imgTrainingView;

  private View imgHistoryView;

  private View imgSettingsView;

  public GamePlayingActivity_ViewBinding(GamePlayingActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GamePlayingActivity_ViewBinding(final GamePlayingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_training, "field 'imgTraining' and method 'onViewClicked'");
    target.imgTraining = Utils.castView(view, R.id.img_training, "field 'imgTraining'", ImageView.class);
    imgTrainingView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap counts as one.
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
  }

  @Override
  public void unbind() {
    GamePlayingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTraining = null;
    target.imgHistory = null;
    target.imgSettings = null;

    // Listeners are removed through the references saved here, since the activity's fields were
    // set to null just above.
    imgTrainingView.setOnClickListener(null);
    imgTrainingView = null;
    imgHistoryView.setOnClickListener(null);
    imgHistoryView = null;
    imgSettingsView.setOnClickListener(null);
    imgSettingsView = null;
  }
}
