/*
 * A callback for operations with no result value: success, or an error message.
 */
package com.velsazo.mystart.network;

public interface ManagerCallback {
    void onSuccess();

    void onError(String error);
}
