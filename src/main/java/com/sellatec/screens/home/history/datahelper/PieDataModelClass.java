/*
 * Holds one pie slice, a shot score and the percentage of shots with that score, filled by
 * PieChartDataHelper's background queries and read by setDataForPieChart to build chart entries.
 */
package com.sellatec.screens.home.history.datahelper;

public class PieDataModelClass {
    private float piePercentage = 0;
    private int shotScore = 0;

    public PieDataModelClass() {
    }

    public PieDataModelClass(float piePercentage, int shotScore) {
        this.piePercentage = piePercentage;
        this.shotScore = shotScore;
    }

    public float getPiePercentage() {
        return piePercentage;
    }

    public void setPiePercentage(float piePercentage) {
        this.piePercentage = piePercentage;
    }

    public int getShotScore() {
        return shotScore;
    }

    public void setShotScore(int shotScore) {
        this.shotScore = shotScore;
    }
}
