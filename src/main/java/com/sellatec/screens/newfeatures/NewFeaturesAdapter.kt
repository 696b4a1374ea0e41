/*
 * Supplies the three feature-tour pages. Each page is a fresh NewFeaturesFragment told its index
 * through the onBoardNumber argument; only the visible page is resumed, and the others stop at
 * started.
 */
package com.sellatec.screens.newfeatures

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class NewFeaturesAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Per getCount, positions run from 0 to 2, and each stores its own index as the page
        // number.
        when (position) {
            0 ->{
                bundle.putInt("onBoardNumber", 0)
            }
            1 ->{
                bundle.putInt("onBoardNumber", 1)
            }
            2 ->{
                bundle.putInt("onBoardNumber", 2)
            }
        }

        val fragment = NewFeaturesFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = 3
}
