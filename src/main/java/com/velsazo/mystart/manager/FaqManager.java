/*
 * Keeps the FAQs in one static list that getFaqs replaces with the server's result through
 * ListUpdate, which tells every registered observer before the caller's callback.
 */
package com.velsazo.mystart.manager;

import com.velsazo.mystart.model.Faq;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

public class FaqManager {
    public static final ArrayList<Faq> faqs = new ArrayList<>();
    private static final List<FaqsObserver> observers = new ArrayList<>();

    public interface FaqsObserver {
        void faqUpdated();
    }

    public static void addFaqsObserver(FaqsObserver observer) {
        observers.add(observer);
    }

    public static void removeFaqsObserver(FaqsObserver observer) {
        observers.remove(observer);
    }

    public static void getFaqs(boolean useCache, ManagerCallback callback) {
        API.getFaqs(useCache, new ListUpdate<>(faqs, false, () -> {
            // A copy of the observer list is walked, so an observer can unregister while it is
            // being told.
            for (FaqsObserver observer : new ArrayList<>(observers)) {
                observer.faqUpdated();
            }
        }, callback));
    }
}
