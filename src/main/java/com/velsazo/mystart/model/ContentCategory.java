/*
 * A titled group of dynamic content items as returned by the content request; the item list starts
 * empty rather than null.
 */
package com.velsazo.mystart.model;

import com.velsazo.framework.content.model.DynamicContentItem;

import io.realm.RealmList;

public class ContentCategory {
    private String title;
    private RealmList<DynamicContentItem> items = new RealmList<>();

    public String getTitle() {
        return title;
    }

    public RealmList<DynamicContentItem> getItems() {
        return items;
    }
}
