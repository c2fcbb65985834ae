/*
 * Single-method callback whose doAction takes no arguments and returns nothing.
 */
package com.pelveno.Utils;

public interface CustomAdListener {
    void doAction();
}
