package com.velsazo.mystart.manager;

import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.List;

/**
 * Puts a page from the server into a manager's shared list (in place of its items, or after
 * them), tells the manager's observers, then calls back.
 */
class ListUpdate<T> implements API.Callback<List<T>> {
    private final List<T> list;
    private final boolean append;
    private final Runnable notifyObservers;
    private final ManagerCallback callback;

    ListUpdate(List<T> list, boolean append, Runnable notifyObservers, ManagerCallback callback) {
        this.list = list;
        this.append = append;
        this.notifyObservers = notifyObservers;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<T> items) {
        if (!append) {
            list.clear();
        }
        list.addAll(items);
        notifyObservers.run();
        callback.onSuccess();
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }
}
