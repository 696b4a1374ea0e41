/*
 * Lets a game component ask whether a game is currently running.
 */
package com.sellatec.screens.home.training.colorDetector;

public interface IGameEventListener {

	boolean isGameRunning();

}
