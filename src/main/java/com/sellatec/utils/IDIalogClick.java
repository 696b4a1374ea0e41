/*
 * Single argumentless okClick callback, invoked by DialogUtils positive buttons.
 */
package com.sellatec.utils;

public interface IDIalogClick {
    void okClick();
}
