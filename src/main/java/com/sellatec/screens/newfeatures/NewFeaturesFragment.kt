/*
 * Renders one feature-tour page. Once the view exists, it finds the image and two text views,
 * reads the page index from its arguments, and fills in that page's drawable, title and
 * description. NewFeaturesAdapter sets the index. An index outside 0 to 2 leaves the layout's own
 * content in place.
 */
package com.sellatec.screens.newfeatures

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sellatec.R
import com.sellatec.base.BaseFragment

class NewFeaturesFragment  : BaseFragment(){
    /**
     * These are assigned in onViewCreated. populateData must not run before then, or the lateinit
     * access throws.
     */
    private lateinit var ivNewFeature: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    override fun getLayoutId() = R.layout.fragment_new_feature

    override fun onLayoutCreated(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivNewFeature = view.findViewById(R.id.ivNewFeature)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription= view.findViewById(R.id.tvDescription)
        val onBoardArg = arguments
        // The key check matters because getInt returns 0 for a missing key, which would show page
        // 0 instead of leaving the layout as it is.
        if (onBoardArg != null && onBoardArg.containsKey("onBoardNumber")){
            val onBoardingNumber =onBoardArg.getInt("onBoardNumber")
            populateData(onBoardingNumber)
        }

    }
    private fun populateData(onBoardingNumber:Int){
        when(onBoardingNumber) {
            0 -> {
                ivNewFeature.setBackgroundResource(R.drawable.onboarding_new_one)
                tvTitle.text = resources.getString(R.string.new_feature_title_one)
                tvDescription.text =resources.getString(R.string.new_feature_one)
            }
            1 -> {
                ivNewFeature.setBackgroundResource(R.drawable.onboarding_new_two)
                tvTitle.text = resources.getString(R.string.new_feature_title_two)
                tvDescription.text =resources.getString(R.string.new_feature_two)
            }

            2 -> {
                ivNewFeature.setBackgroundResource(R.drawable.onboarding_new_three)
                tvTitle.text = resources.getString(R.string.new_feature_title_three)
                tvDescription.text =resources.getString(R.string.new_feature_three)
            }
        }
    }
}
