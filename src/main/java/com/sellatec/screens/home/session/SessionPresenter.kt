/*
 * Drives the session screen by building the spinner option lists and handling the start button. On
 * start it checks camera and storage permissions. If both are granted, it routes to the game-start
 * screen with the colour-detector ordinal and tells the view to go back to training. Otherwise it
 * asks the activity for both permissions with request code 11. setIView must run before this,
 * since the view field is lateinit.
 */
package com.sellatec.screens.home.session

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.sellatec.utils.EScreenType

class SessionPresenter(val context: Context, val sessionRouter: SessionRouter) :
    SessionContract.Presenter {
    private lateinit var sessionContractView: SessionContract.View
    private var sessionInteract: SessionInteract? = null

    /**
     * Each read builds a new list: a prompt followed by 10 to 50 in steps of ten.
     */
    val slotList: List<String>
        get() {
            val slots: MutableList<String> = ArrayList()
            slots.apply {
                add("Select number of shots")
                add("10")
                add("20")
                add("30")
                add("40")
                add("50")
            }
            return slots
        }

    val slotTimeList: List<String>
        get() {
            val slots: MutableList<String> = ArrayList()
            slots.apply {
                add("Select run time")
                // Appends "1" to "5" after the prompt.
                for (i in 0..4) {
                    add((i + 1).toString())
                }
            }
            return slots
        }

    val breakList: List<String>
        get() {
            val slots: MutableList<String> = ArrayList()
            slots.apply {
                add("Break between sessions")
                add("No Break")
                // The loop runs 1..101 and keeps multiples of ten, so "10 Seconds" through "100
                // Seconds" follow "No Break".
                for (i in 1..100 + 1)
                    if (i % 10 == 0)
                        add("$i Seconds")

            }
            return slots
        }

    val breakListInDouble: List<String>
        get() {
            val slots: MutableList<String> = ArrayList()
            slots.add("0")
            // The loop runs 1..91 and keeps multiples of ten, giving "0" then "10" to "90", ten
            // strings in all.
            for (i in 1..90 + 1)
                if (i % 10 == 0)
                    slots.add(i.toString())
            return slots
        }

    val noOfSessions: List<String>
        get() {
            val list: MutableList<String> = ArrayList()
            list.add("Number of Sessions")
            // Adds "2" to "20" after the prompt, nineteen choices.
            for (i in 2..20)
                list.add(i.toString())
            return list
        }

    fun isValidDistance(value: String): Boolean {
        // Trims and parses, so non-numeric text throws NumberFormatException; for example, " 80 "
        // passes and "150" fails.
        return (value.trim().toInt() <= 100)
    }

    override fun checkForPermission(bundle: Bundle) {
        // Adds the two results together; granted is 0 and denied is -1, so the sum equals granted
        // only when both permissions are granted.
        val permissionApproved =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) + ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        if (!permissionApproved) {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // The cast requires the context to be an Activity, and the result comes back in that
            // activity's permission callback rather than here.
            val activity = context as Activity
            ActivityCompat.requestPermissions(
                activity,
                permissions,
                11
            )
        } else {
            sessionRouter.navigateToGameStart(
                EScreenType.COLOR_DETECTOR_SCREEN.ordinal,
                bundle
            )
            // Throws if setIView was never called, because the lateinit view is read here.
            sessionContractView.backToTrainFragment()

        }
    }

    /**
     * The start button only delegates to the permission check.
     */
    override fun callToStartButton(bundle: Bundle) {
        checkForPermission(bundle)
    }

    override fun setIView(sessionView: SessionContract.View) {
        this.sessionContractView = sessionView
    }
}
