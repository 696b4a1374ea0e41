/*
 * Runs the first-launch onboarding: a three-page ViewPager fed by OnBoardingAdapter, with a
 * TabLayout indicator tied to it. The underlined link under the pager switches between skip and
 * next as pages scroll. Tapping it sets the onboarding-complete flag in PrefKeep, moves on to
 * NewFeaturesActivity and finishes, so the new-features tour follows onboarding.
 */
package com.sellatec.screens.onboarding

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.screens.newfeatures.NewFeaturesActivity
import com.sellatec.utils.PrefKeep
import com.google.android.material.tabs.TabLayout

class OnBoardingActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var tabIndicator: TabLayout
    private lateinit var tvSkip: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onbording)

        initView()
    }

    private fun initView() {
        viewPager = findViewById(R.id.onBoardViewpager)
        tabIndicator = findViewById(R.id.tabIndicator)
        tvSkip = findViewById(R.id.tvSkip)
        setAdapter()
        // The same handler runs whether the link reads skip or next, so skipping early and leaving
        // from the last page lead to the same place.
        tvSkip.setOnClickListener {
            PrefKeep.getInstance().setonBoardingComplete(true)
            launchActivity(NewFeaturesActivity::class.java)
            finish()
        }
    }

    private fun setAdapter() {
        viewPager.adapter = OnBoardingAdapter(supportFragmentManager)
        tabIndicator.setupWithViewPager(viewPager)
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The label is rebuilt on every scroll callback and reads next only while page 2
                // is the leftmost visible page. For example, when swiping back from page 2, it
                // flips to skip as soon as page 1 enters view.
                if (position == 2){
                    val content =SpannableString(resources.getString(R.string.next_u))
                    content.setSpan(UnderlineSpan(),0,content.length,0)
                    tvSkip.text= content
                }else{
                    val content =SpannableString(resources.getString(R.string.skip_u))
                    content.setSpan(UnderlineSpan(),0,content.length,0)
                    tvSkip.text= content
                }

            }
            override fun onPageSelected(position: Int) {
            }

        })
    }

}
