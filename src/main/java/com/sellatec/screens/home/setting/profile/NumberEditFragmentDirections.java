/*
 * Holds no state and cannot be instantiated; actionOTAEdit returns argument-free NavDirections for
 * the actionOTAEdit navigation action, ready for a NavController to follow.
 */
package com.sellatec.screens.home.setting.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.sellatec.R;

public class NumberEditFragmentDirections {
  private NumberEditFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOTAEdit() {
    return new ActionOnlyNavDirections(R.id.actionOTAEdit);
  }
}
