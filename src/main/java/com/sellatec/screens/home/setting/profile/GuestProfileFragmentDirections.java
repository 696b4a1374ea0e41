/*
 * Holds no state and cannot be instantiated; actionCreateProfile returns argument-free
 * NavDirections for the actionCreateProfile navigation action, ready for a NavController to
 * follow.
 */
package com.sellatec.screens.home.setting.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.sellatec.R;

public class GuestProfileFragmentDirections {
  private GuestProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCreateProfile() {
    return new ActionOnlyNavDirections(R.id.actionCreateProfile);
  }
}
