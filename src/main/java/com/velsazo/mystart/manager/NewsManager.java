/*
 * Holds the loaded news in a static list that is shared with screens such as NewsItemActivity.
 * getNews fills it one page at a time through ListUpdate, which notifies observers and then calls
 * back.
 */
package com.velsazo.mystart.manager;

import com.velsazo.mystart.model.NewsItem;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsManager {
    public static final ArrayList<NewsItem> newsItems = new ArrayList<>();
    private static final List<NewsObserver> observers = new ArrayList<>();

    public interface NewsObserver {
        void newsUpdated();
    }

    public static void addNewsObserver(NewsObserver observer) {
        observers.add(observer);
    }

    public static void removeNewsObserver(NewsObserver observer) {
        observers.remove(observer);
    }

    /**
     * Loads the page at the offset (null for the first); loadMore appends it, else it replaces
     * the items.
     */
    public static void getNews(boolean useCache, boolean loadMore, Integer offset, ManagerCallback callback) {
        // A null offset asks for offset 0; loadMore true appends, so a refresh must pass false or
        // the first page is added twice.
        API.getNews(useCache, offset != null ? offset : 0, new ListUpdate<>(newsItems, loadMore, () -> {
            for (NewsObserver observer : new ArrayList<>(observers)) {
                observer.newsUpdated();
            }
        }, callback));
    }
}
