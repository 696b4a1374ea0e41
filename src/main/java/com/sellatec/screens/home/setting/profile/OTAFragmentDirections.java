/*
 * Holds no state and cannot be instantiated; userProfileAction returns argument-free NavDirections
 * for the userProfileAction navigation action, ready for a NavController to follow.
 */
package com.sellatec.screens.home.setting.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.sellatec.R;

public class OTAFragmentDirections {
  private OTAFragmentDirections() {
  }

  @NonNull
  public static NavDirections userProfileAction() {
    return new ActionOnlyNavDirections(R.id.userProfileAction);
  }
}
