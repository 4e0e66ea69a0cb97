// Stand-in for the bottom navigation library: callbacks.
package com.velsazo.bottomnavigationlibrary.view;

import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import java.util.ArrayList;

public interface OnNavigationItemSelectedListener {
    void onNavigationItemSelected(MenuItem menuItem);
    void onNavigationItemSelected(MenuItem menuItem, android.os.Bundle bundle);
    void onMoreClicked(ArrayList<MenuItem> menuItems);
}
