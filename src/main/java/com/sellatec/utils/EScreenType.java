/*
 * Enumerates eight screen identifiers, from training to templates, as plain constants.
 */
package com.sellatec.utils;

public enum  EScreenType {
    TRAINING_SCREEN,
    SESSION_DETAILS_SCREEN,
    COLOR_DETECTOR_SCREEN,
    WARNING_SCREEN,
    SETTING_SCREEN,
    HISTORY_SCREEN,
    HISTORY_LIST_SCREEN,
    TEMPLATES_SCREEN
}
