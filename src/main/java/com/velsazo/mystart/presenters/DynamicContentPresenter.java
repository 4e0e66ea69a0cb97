/*
 * Keeps the last loaded categories and a selected index; loadContent refills both and pushes
 * titles and items to the view, while selectItem moves the index and pushes items again.
 */
package com.velsazo.mystart.presenters;

import android.content.Context;

import com.velsazo.mystart.contracts.DynamicContentContract;
import com.velsazo.mystart.model.ContentCategory;
import com.velsazo.mystart.network.API;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the content categories and gives the view their titles and the selected category's
 * items.
 */
public class DynamicContentPresenter {
    private final DynamicContentContract.View view;
    private final List<ContentCategory> categories = new ArrayList<>();
    private int selectedItem;

    public DynamicContentPresenter(DynamicContentContract.View view, Context context) {
        this.view = view;
    }

    public void loadContent() {
        // The callback runs on the main thread, so the view is updated directly.
        API.getContent(true, new API.Callback<List<ContentCategory>>() {
            @Override
            public void onSuccess(List<ContentCategory> result) {
                categories.clear();
                categories.addAll(result);
                // A selection past the new end, e.g. index 4 after a reload with 3 categories,
                // falls back to the first one.
                if (selectedItem >= categories.size()) {
                    selectedItem = 0;
                }
                ArrayList<String> titles = new ArrayList<>();
                for (ContentCategory category : categories) {
                    titles.add(category.getTitle());
                }
                view.addTitles(titles, selectedItem);
                showSelectedItems();
            }

            @Override
            public void onError(String error) {
                view.showError();
            }
        });
    }

    /**
     * No range check here; showSelectedItems shows an empty list for an index at or past the
     * loaded count.
     */
    public void selectItem(int position) {
        selectedItem = position;
        showSelectedItems();
    }

    private void showSelectedItems() {
        view.updateItems(selectedItem < categories.size() ? categories.get(selectedItem).getItems() : new RealmList<>());
    }
}
