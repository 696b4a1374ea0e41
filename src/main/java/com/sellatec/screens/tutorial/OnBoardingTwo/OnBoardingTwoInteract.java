/*
 * Empty class for the second onboarding page, with no members.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

public class OnBoardingTwoInteract {
}
