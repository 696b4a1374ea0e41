/*
 * Supplies the three onboarding pages to a pager and gives every new page the same Bundle object
 * as its arguments. That bundle is what the get-started clicks pass on to the intro screen. The
 * count and title methods describe the same three positions.
 */
package com.sellatec.screens.tutorial.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatec.screens.tutorial.OnBoardingOne.OnBoardingOneFragment;
import com.sellatec.screens.tutorial.OnBoardingThree.OnBoardingThreeFragment;
import com.sellatec.screens.tutorial.OnBoardingTwo.OnBoardingTwoFragment;

public class TutorialAdapter extends FragmentPagerAdapter {
    Bundle bundle;

    public TutorialAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 create no fragment, so the method returns null for them.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new OnBoardingOneFragment();
        } else if (position == 1) {
            fragment = new OnBoardingTwoFragment();
        } else if (position == 2) {
            fragment = new OnBoardingThreeFragment();
        }
        // Arguments are set only on a fragment that was actually created, which avoids a call on
        // null.
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the three positions that getItem handles, or the pager will ask for a page
        // that comes back as null.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Tab-1";
        } else if (position == 1) {
            return "Tab-2";
        } else if (position == 2) {
            return "Tab-3";
        }
        // Reached only for positions beyond the three pages.
        return null;
    }



}
