/*
 * Declares a settable, readable game state drawn from seven fixed phases.
 */
package com.sellatec.utils;

public interface GameStateMachine {

    void setState(GameState state);

    GameState getGameState();

    public enum GameState {
        SETUP,
        PLAYING,
        STOP_PLAYING,
        OVER,
        CONTINUE,
        ALL_COMPLETED,
        NOTHING
    }
}
