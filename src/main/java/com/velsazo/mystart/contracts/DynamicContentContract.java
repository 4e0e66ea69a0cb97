/*
 * Declares what a dynamic-content screen must accept: new items, tab titles with the selected
 * index, and an error state.
 */
package com.velsazo.mystart.contracts;

import com.velsazo.framework.content.model.DynamicContentItem;

import io.realm.RealmList;

import java.util.ArrayList;

public interface DynamicContentContract {
    interface View {
        void updateItems(RealmList<DynamicContentItem> items);

        void addTitles(ArrayList<String> titles, int selectedItem);

        void showError();
    }
}
