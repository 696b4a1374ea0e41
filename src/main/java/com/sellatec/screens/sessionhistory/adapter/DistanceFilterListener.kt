package com.sellatec.screens.sessionhistory.adapter

/**
 * Interface to handle a click on a distance filter item
 */
interface DistanceFilterListener {

    /**
     * Receives the clicked item's displayed value together with its tag.
     */
    fun onDistanceItemClicked(value: CharSequence, tag:String)

}
