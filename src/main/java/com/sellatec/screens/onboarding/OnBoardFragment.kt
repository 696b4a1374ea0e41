/*
 * Renders one onboarding page with a welcome, practice or progress message, chosen by the
 * onBoardNumber argument that OnBoardingAdapter sets to the page position. After the view is
 * created, it looks up the image and text views. populateData then sets the drawable as the
 * image's background and loads the title and description strings; any other number keeps the
 * layout defaults.
 */
package com.sellatec.screens.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sellatec.R
import com.sellatec.base.BaseFragment

class OnBoardFragment :BaseFragment(){

    /**
     * These are filled in onViewCreated before populateData reads them; reading them earlier
     * throws for an uninitialized lateinit.
     */
    private lateinit var ivOnBoard:ImageView
    private lateinit var tvTitle:TextView
    private lateinit var tvDescription:TextView
    override fun getLayoutId() = R.layout.fragment_onboard

    override fun onLayoutCreated(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivOnBoard = view.findViewById(R.id.ivOnBoard)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription= view.findViewById(R.id.tvDescription)

        val onBoardArg = arguments
        // Without containsKey, a missing argument would read as 0 and show the welcome page.
        if (onBoardArg != null && onBoardArg.containsKey("onBoardNumber")){
            val onBoardingNumber =onBoardArg.getInt("onBoardNumber")
            populateData(onBoardingNumber)
        }
    }
    private fun populateData(onBoardingNumber:Int){
        when(onBoardingNumber) {
            0 -> {
                ivOnBoard.setBackgroundResource(R.drawable.onboard_one)
                tvTitle.text = resources.getString(R.string.welcome_sellatec)
                tvDescription.text =resources.getString(R.string.on_boarding_one)
            }
            1 -> {
                ivOnBoard.setBackgroundResource(R.drawable.onboard_two)
                tvTitle.text =resources.getString(R.string.practice_skill)
                tvDescription.text =resources.getString(R.string.on_boarding_two)
            }

            2 -> {
                ivOnBoard.setBackgroundResource(R.drawable.onboard_three)
                tvTitle.text =resources.getString(R.string.track_progress)
                tvDescription.text =resources.getString(R.string.on_boarding_three)
            }
        }
    }
}
