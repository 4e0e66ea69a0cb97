/*
 * Keeps the links in one static list; getLinks replaces its contents with the server's result
 * through ListUpdate, which notifies observers and then calls back.
 */
package com.velsazo.mystart.manager;

import com.velsazo.mystart.model.Link;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

public class LinkManager {
    public static final ArrayList<Link> links = new ArrayList<>();
    private static final List<LinkObserver> observers = new ArrayList<>();

    public interface LinkObserver {
        void linkUpdated();
    }

    public static void addLinkObserver(LinkObserver observer) {
        observers.add(observer);
    }

    public static void removeLinkObserver(LinkObserver observer) {
        observers.remove(observer);
    }

    public static void getLinks(boolean useCache, ManagerCallback callback) {
        API.getLinks(useCache, new ListUpdate<>(links, false, () -> {
            // Walking a copy lets an observer remove itself during linkUpdated without breaking
            // the loop.
            for (LinkObserver observer : new ArrayList<>(observers)) {
                observer.linkUpdated();
            }
        }, callback));
    }
}
