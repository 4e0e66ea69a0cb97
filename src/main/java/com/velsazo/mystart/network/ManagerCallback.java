package com.velsazo.mystart.network;

/**
 * Tells the caller of a manager whether its request succeeded.
 */
public interface ManagerCallback
{
    void onSuccess();

    void onError(String error);
}
