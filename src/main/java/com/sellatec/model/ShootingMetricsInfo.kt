/*
 * Summary averages and counts. All default to zero when constructed without arguments.
 */
package com.sellatec.model

data class ShootingMetricsInfo(
    var avgScore: Double = 0.0,
    var avgRating: Double = 0.0,
    var totalShots: Int = 0,
    var totalSession: Int = 0
)
