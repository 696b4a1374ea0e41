/*
 * Decides how the start action proceeds: when either permission is missing, checkForPermission
 * asks for camera and storage together under request code 11; otherwise it opens the warning
 * screen through the router with the color-detector screen type. navigateToWarningActivity opens
 * that screen without any check. The stored context must be an Activity, because the permission
 * request casts it.
 */
package com.sellatec.screens.home.training.TrainingMain;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sellatec.utils.EScreenType;

public class TrainingMainPresenter implements TrainingMainContract.Presenter
{

    private final TrainingMainRouter trainingMainRouter;
    Context context;
    TrainingMainPresenter(Context context,TrainingMainRouter trainingMainRouter){
        this.trainingMainRouter=trainingMainRouter;
        this.context=context;
    }


    @Override
    public void callToStartButton() {
       checkForPermission();
    }

    @Override
    public void checkForPermission() {
        // Each check returns 0 for granted and -1 for denied, so a nonzero sum means at least one
        // permission is missing.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            android.Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    11);
        } else {
            trainingMainRouter.navigateToWarningActivity(EScreenType.COLOR_DETECTOR_SCREEN.ordinal());
        }
    }

    @Override
    public void navigateToWarningActivity() {
        trainingMainRouter.navigateToWarningActivity(EScreenType.COLOR_DETECTOR_SCREEN.ordinal());
    }
}
