/*
 * Holds notifications in a static list loaded one page at a time like the news, and marks single
 * items read on the server. Both paths end in notifyObservers, which walks a copy of the observer
 * list.
 */
package com.velsazo.mystart.manager;

import com.google.gson.JsonObject;
import com.velsazo.mystart.model.Notification;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

public class NotificationManager {
    public static final ArrayList<Notification> notifications = new ArrayList<>();
    private static final List<NotificationsObserver> observers = new ArrayList<>();

    public interface NotificationsObserver {
        void notificationsUpdated();
    }

    public static void addNotificationsObserver(NotificationsObserver observer) {
        observers.add(observer);
    }

    public static void removeNotificationsObserver(NotificationsObserver observer) {
        observers.remove(observer);
    }

    /**
     * Loads the page at the offset (null for the first); loadMore appends it, else it replaces
     * the items.
     */
    public static void getNotifications(boolean useCache, boolean loadMore, Integer offset, ManagerCallback callback) {
        // Same offset rule as NewsManager: null means 0, and loadMore chooses append over replace.
        API.getNotifications(useCache, offset != null ? offset : 0, new ListUpdate<>(notifications, loadMore, NotificationManager::notifyObservers, callback));
    }

    public static void markAsRead(Notification notification) {
        API.markNotificationAsRead(notification.getId(), new API.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // The local item is flagged only after the server accepts, so a failed request
                // leaves it unread and tells no observer.
                notification.setRead(true);
                notifyObservers();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private static void notifyObservers() {
        for (NotificationsObserver observer : new ArrayList<>(observers)) {
            observer.notificationsUpdated();
        }
    }
}
