/*
 * Holds no state and cannot be instantiated; actionMobileEdit returns argument-free NavDirections
 * for the actionMobileEdit navigation action, ready for a NavController to follow.
 */
package com.sellatec.screens.home.setting.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.sellatec.R;

public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMobileEdit() {
    return new ActionOnlyNavDirections(R.id.actionMobileEdit);
  }
}
