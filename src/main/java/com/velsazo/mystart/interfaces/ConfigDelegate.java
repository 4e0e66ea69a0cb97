/*
 * Receives the result of a config load; ConfigHelper.getConfig calls exactly one of these per
 * call.
 */
package com.velsazo.mystart.interfaces;

public interface ConfigDelegate {
    void onConfigLoaded();

    void onConfigError();
}
