/*
 * Profile settings mapped from Firebase Realtime Database; @IgnoreExtraProperties skips stored
 * fields with no matching property, and the default values allow the no-argument construction
 * Firebase uses.
 */
package com.sellatec.database.firebase.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class UserProfile(
    var userID: String? = null,
    var gunShotAudioEnabled: Boolean? = false,
    var voiceFeedbackEnabled: Boolean? = false,
    var distanceMetric: Int? = 0,
    var phoneNumber: String? = "",
    var countryCode: String? = ""
)
