/*
 * Supplies pages for a ViewPager, one per string in itemList, with each string loaded by Glide
 * into the page's image. In instantiateItem each page inflates item_viewpage_layout, adds itself
 * to the container and returns the inflated view as its key object. isViewFromObject matches that
 * key by identity, and destroyItem removes the same view again.
 */
package com.sellatec.screens.home.training.colorDetector.viewpager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.screens.home.guesttologin.GuestToActivity
import com.sellatec.utils.PrefKeep
import java.util.ArrayList

class ViewPagerAdapter(private val mContext: Context, private val itemList: ArrayList<String>) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = LayoutInflater.from(mContext)
        val view: View = layoutInflater!!.inflate(R.layout.item_viewpage_layout, container, false)
        val slideImage = view.findViewById<View>(R.id.slideImage) as ImageView
        val btnCreateProfile = view.findViewById<View>(R.id.btnCreateProfile) as Button
        // Glide loads itemList[position] into slideImage; position is bounded by getCount, so it
        // stays inside the list.
        Glide.with(mContext).load(itemList[position]).into(slideImage)
        if (PrefKeep.getInstance().isGuestUser) {
            btnCreateProfile.visibility = View.GONE
        } else {
            btnCreateProfile.visibility = View.GONE
        }
        // The handler casts mContext to BaseActivity, so the adapter must be built with such an
        // activity or a tap throws ClassCastException; the bundle passes guest_profile as true to
        // GuestToActivity.
        btnCreateProfile.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putBoolean("guest_profile", true)
                (mContext as BaseActivity).launchActivity(GuestToActivity::class.java, bundle)
            }
        })
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


}
