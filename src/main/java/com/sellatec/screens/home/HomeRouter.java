/*
 * Puts the fragment for an EScreenType ordinal into the activity's frame, tagged with the given
 * string. For the history tab, it keeps a visible DefaultHistoryFragment in place rather than
 * replacing it, so tapping history while it is shown does not reload it. Every other case replaces
 * the frame's content.
 */
package com.sellatec.screens.home;

import com.sellatec.R;
import com.sellatec.base.BaseActivity;
import com.sellatec.base.BaseFragment;
import com.sellatec.base.FragmentFactory;
import com.sellatec.screens.home.history.launch.DefaultHistoryFragment;
import com.sellatec.utils.EScreenType;

public class HomeRouter implements HomeContract.Router {

    private final BaseActivity activity;

    HomeRouter(BaseActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void navigateToDesiredFragment(int pos, String tags) {
        try {
            BaseFragment fragment;
            // A null tags value throws here and ends in the catch below.
            if(tags.equals(EScreenType.HISTORY_SCREEN.toString())) {
                if (activity.getSupportFragmentManager().findFragmentByTag(EScreenType.HISTORY_SCREEN.toString()) instanceof DefaultHistoryFragment) {
                    DefaultHistoryFragment defaultHistoryFragment = (DefaultHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag(EScreenType.HISTORY_SCREEN.toString());
                    if (defaultHistoryFragment != null) {
                        // For example, if history is already showing, a second tap finds the
                        // fragment visible and does nothing. If the fragment is not visible, a new
                        // one from the factory is placed.
                        if (!defaultHistoryFragment.isVisible()) {
                            fragment = FragmentFactory.getInstance().getFragment(EScreenType.values()[pos]);
                            activity.replaceFragment(R.id.frame, fragment, tags);
                        }
                    } else {
                        fragment = FragmentFactory.getInstance().getFragment(EScreenType.values()[pos]);
                        activity.replaceFragment(R.id.frame, fragment, tags);
                    }
                } else {
                    fragment = FragmentFactory.getInstance().getFragment(EScreenType.values()[pos]);
                    activity.replaceFragment(R.id.frame, fragment, tags);
                }
            }else{
                fragment = FragmentFactory.getInstance().getFragment(EScreenType.values()[pos]);
                activity.replaceFragment(R.id.frame, fragment, tags);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
