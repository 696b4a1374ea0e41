/*
 * Holds no state and cannot be instantiated; actionOTA returns argument-free NavDirections for the
 * actionOTA navigation action, ready for a NavController to follow.
 */
package com.sellatec.screens.home.setting.createprofile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.sellatec.R;

public class CreateProfileFragmentDirections {
  private CreateProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOTA() {
    return new ActionOnlyNavDirections(R.id.actionOTA);
  }
}
