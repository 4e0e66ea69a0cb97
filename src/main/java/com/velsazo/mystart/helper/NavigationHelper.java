/*
 * Swaps pages by menu module key. openPage finds the menu item, builds its fragment from the class
 * name, replaces the container's content, then tells the listener the previous and new keys. The
 * more menu is added over the same container under a fixed tag, which closeMoreMenu and
 * isMoreMenuOpen use to find it. Every transaction uses commitNow, so each change is done when its
 * method returns.
 */
package com.velsazo.mystart.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import com.velsazo.mystart.R;
import com.velsazo.mystart.fragment.MoreMenuFragment;
import com.velsazo.mystart.model.Menu;
import com.velsazo.mystart.util.ClassLoader;

import java.util.ArrayList;

/**
 * Shows the page of a menu module in the activity's fragment container, and the more menu over
 * it.
 */
public class NavigationHelper {
    private static final String TAG_MORE_MENU = "more_menu";

    private final FragmentManager fragmentManager;
    private final Menu menu;
    private String currentKey;
    private PageChangedListener pageChangedListener;
    private MoreMenuFragment.OnMoreMenuItemClickedListener moreMenuItemClickedListener;

    public interface PageChangedListener {
        void onPageChanged(String fromFragmentKey, String toFragmentKey);
    }

    public NavigationHelper(FragmentManager fragmentManager, Menu menu) {
        this.fragmentManager = fragmentManager;
        this.menu = menu;
    }

    public void setOnPageChangedListener(PageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnMoreMenuItemClickedListener(MoreMenuFragment.OnMoreMenuItemClickedListener listener) {
        moreMenuItemClickedListener = listener;
    }

    public void openPage(String key) {
        MenuItem menuItem = menu.findMenuItemByModule(key);
        Fragment page = ClassLoader.findFragmentByClassName(menuItem.getClassName());
        // The key is also the fragment tag, and replace removes every fragment in the container,
        // an open more menu included.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, page, key).commitNow();

        // On the first call previousKey is null; reopening the current key rebuilds the page and
        // reports the same key twice.
        String previousKey = currentKey;
        currentKey = key;
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(previousKey, key);
        }
    }

    public void openMoreMenu(ArrayList<MenuItem> menuItems) {
        MoreMenuFragment moreMenuFragment = MoreMenuFragment.newInstance(menuItems);
        // The listener is taken when the menu opens, so it must be set before openMoreMenu.
        moreMenuFragment.setOnItemClickedListener(moreMenuItemClickedListener);
        fragmentManager.beginTransaction().add(R.id.fragment_container, moreMenuFragment, TAG_MORE_MENU).commitNow();
    }

    public void closeMoreMenu() {
        Fragment moreMenuFragment = fragmentManager.findFragmentByTag(TAG_MORE_MENU);
        if (moreMenuFragment != null) {
            fragmentManager.beginTransaction().remove(moreMenuFragment).commitNow();
        }
    }

    public boolean isMoreMenuOpen() {
        return fragmentManager.findFragmentByTag(TAG_MORE_MENU) != null;
    }
}
