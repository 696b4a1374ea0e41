/*
 * Scores a shot by its distance from the target centre measured as a fraction of the target
 * radius, checking seven concentric ring limits from the inside out.
 */
package com.sellatec.screens.home.training.colorDetector;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;
import com.sellatec.screens.home.training.colorDetector.gameviews.ITargetEvaluator;

import org.opencv.core.Point;

public class GameITargetEvaluator implements ITargetEvaluator {

	/**
	 * Ring limits as fractions of the radius, innermost first; index i scores 10 - i.
	 */
	private static final double[] CIRCLE_RADII = {0.120, 0.205, 0.305, 0.415, 0.570, 0.750, 1.000};

	@Override
	public void disposeEvalution() {

	}

	@Override
	public int evaluateTarget(TargetInfo targetInfo, Point impactPoint) {

		double impactDistance = Math.sqrt(Math.pow((impactPoint.x - targetInfo.center.x), 2)
				+ Math.pow((impactPoint.y - targetInfo.center.y), 2));
		// Example: radius 100 and impact 30 away give ratio 0.30; the first limit at least that
		// large is 0.305 at index 2, scoring 8. A radius of 0 makes ratio infinite or NaN, which
		// passes no check.
		double ratio = impactDistance / targetInfo.radius;

		for (int i = 0; i < CIRCLE_RADII.length; i++) {

			if (ratio <= CIRCLE_RADII[i]) {
				return getShotScore(i);
			}

		}

		// Anything beyond 1.0, outside the target, scores 0.
		return 0;
	}

	private int getShotScore(int index){

		switch (index){

			case 0:
				return 10;

			case 1:
				return 9;

			case 2:
				return 8;

			case 3:
				return 7;

			case 4:
				return 6;

			case 5:
				return 5;

			case 6:
				return 4;

			default:
				return 0;

		}
	}
}
