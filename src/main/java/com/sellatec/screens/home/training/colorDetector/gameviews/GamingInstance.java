/*
 * Accumulates per-shot scores for one game, keeping a running total and count so the average needs
 * no rescan.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import java.util.ArrayList;
import java.util.List;

public class GamingInstance {

	private List<ShotInstance> shotInstances = new ArrayList<>();

	private int score;
	private int shots;

	private int avg_rating;

	public void add(ShotInstance shotInstance) {
		shotInstances.add(shotInstance);
		score += shotInstance.score;
		shots++;
	}

	public List<ShotInstance> getShotInstances() {
		// Returns a copy, so callers cannot change the recorded shots.
		return new ArrayList<>(shotInstances);
	}

	public int getScore() {
		return score;
	}

	public int getShotCount() {
		return shots;
	}

	int rating;

	public int getAvgRating() {
		if (score != 0 && shots != 0) {
			// Integer division: 25 points over 3 shots gives 8. With a zero score, the previous
			// rating is returned.
			rating = score / shots;
		}
		return rating;

	}

	public static class ShotInstance {

		public final int score;
		public final long duration;

		public ShotInstance(int score, long duration) {
			this.score = score;
			this.duration = duration;
		}
	}
}
