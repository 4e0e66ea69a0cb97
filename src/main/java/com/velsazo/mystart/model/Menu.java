/*
 * Holds the bottom-navigation menu items and looks one up by the module key it belongs to.
 */
package com.velsazo.mystart.model;

import com.velsazo.bottomnavigationlibrary.model.MenuItem;

import java.util.ArrayList;

public class Menu {
    private ArrayList<MenuItem> items = new ArrayList<>();

    public ArrayList<MenuItem> getMenuItemList() {
        return items;
    }

    /**
     * Returns the first match in list order, or null if none matches.
     */
    public MenuItem findMenuItemByModule(String moduleKey) {
        for (MenuItem menuItem : items) {
            if (menuItem.getModuleKey().equals(moduleKey)) {
                return menuItem;
            }
        }
        return null;
    }
}
