/*
 * Declares an empty class with no fields or methods, implementing no interface.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

public class OnBoardingOneInteract {

}
