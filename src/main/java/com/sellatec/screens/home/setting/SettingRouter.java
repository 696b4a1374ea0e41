/*
 * Turns the presenter's navigation requests into launches from the settings fragment: the in-app
 * tutorial screen, or an email composer for reporting issues.
 */
package com.sellatec.screens.home.setting;

import android.content.Intent;
import android.net.Uri;

import com.sellatec.base.BaseFragment;
import com.sellatec.screens.tutorial.TutorialActivity;

public class SettingRouter implements SettingContract.Router {


    private final BaseFragment basefragment;

    public SettingRouter(BaseFragment basefragment) {
        this.basefragment = basefragment;
    }

    @Override
    public void navigateToTutorial() {
        basefragment.launchActivity(TutorialActivity.class);
    }

    @Override
    public void navigateToSendEmail() {
        // ACTION_SENDTO with a mailto URI limits handlers to email apps, and the chooser lets the
        // user pick one. The fragment must be attached, since getContext supplies the starter.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto: support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "SellaTec:Report Issue");
        basefragment.getContext().startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}
