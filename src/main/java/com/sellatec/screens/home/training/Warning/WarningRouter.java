/*
 * Navigates from the Warning screen to the home activity, asking it through the "fragment" extra
 * to show the session screen.
 */
package com.sellatec.screens.home.training.Warning;

import android.content.Intent;

import com.sellatec.screens.home.HomeActivity;

public class WarningRouter implements WarningContract.Router {

    private WarningActivity warningActivity;

    WarningRouter(WarningActivity warningActivity) {
        this.warningActivity = warningActivity;
    }

    @Override
    public void navigateToSessionScreen() {
        Intent intent = new Intent(warningActivity, HomeActivity.class);
        // setFlags replaces any existing flags, leaving only no-animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("fragment","sessionScreen");
        warningActivity.startActivity(intent);
        // Finishing here removes the warning screen, so pressing back on the home screen does not
        // return to it.
        warningActivity.finish();
    }
}
