/*
 * Animates a view's height open from 1 px or closed down to zero. Each animation's duration equals
 * the height in density-independent pixels, used as milliseconds. The callback runs right after
 * the animation starts, not when it ends.
 */
package com.sellatec.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation

class Util {
    interface ExpandCollapse {
        fun callback()
    }

    companion object {
        fun expand(v: View, expandCollapse: ExpandCollapse) {
            // Measures the view at its wrap-content height to find the target height for the
            // animation.
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT)
            val targetHeight = v.measuredHeight

            // Starts the view at 1 px high so it grows in from almost nothing once it is made
            // visible.
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE
            val a = ExpandAnimation(v, targetHeight)
            // Worked example: a 300 px target at density 2 gives a 150 ms animation.
            a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
            v.startAnimation(a)
            expandCollapse.callback()
        }

        fun collapse(v: View, expandCollapse: ExpandCollapse) {
            // The starting height comes from the view's most recent measure pass.
            val initialHeight = v.measuredHeight
            val a: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        v.layoutParams.height =
                            initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            a.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
            v.startAnimation(a)
            expandCollapse.callback()
        }

        private class ExpandAnimation(private val v: View, private val targetHeight: Int) :
            Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                v.layoutParams.height =
                    if (interpolatedTime == 1f) WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
    }
}
