/*
 * Hosts the main screen: a toolbar, a bottom navigation bar and the pages that NavigationHelper
 * swaps in for each menu module. onCreate builds the ConfigHelper, onAttachedToWindow finds the
 * views, requests the config and registers a connectivity receiver, and onConfigLoaded then fills
 * the menu, creates NavigationHelper and opens the first page. Tab taps, more-menu picks and an
 * optional "page" intent extra all go through goToPage. onPageChanged, registered with
 * NavigationHelper, updates the toolbar, the selected tab and analytics timing. Each resume checks
 * the user's status and sends the user to login when the server answers "Unauthorized".
 */
package com.velsazo.mystart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsazo.bottomnavigationlibrary.model.AnimationType;
import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import com.velsazo.bottomnavigationlibrary.view.CustomBottomNavigation;
import com.velsazo.bottomnavigationlibrary.view.OnNavigationItemSelectedListener;
import com.velsazo.framework.utils.SCFFontCache;
import com.velsazo.mystart.R;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.fragment.BaseOverviewFragment;
import com.velsazo.mystart.fragment.MoreMenuFragment;
import com.velsazo.mystart.helper.ConfigHelper;
import com.velsazo.mystart.helper.NavigationHelper;
import com.velsazo.mystart.interfaces.ConfigDelegate;
import com.velsazo.mystart.manager.UserManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.util.NetworkChangeBroadcastReceiver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class OverviewActivity extends AppCompatActivity implements ConfigDelegate, OnNavigationItemSelectedListener, MoreMenuFragment.OnMoreMenuItemClickedListener, NavigationHelper.PageChangedListener
{
    /**
     * Found in initializeLayout but only filled with menu items once onConfigLoaded runs.
     */
    private CustomBottomNavigation navigation;
    private Toolbar toolbar;
    private TextView textViewTitle;
    private ImageView imageViewIcon;

    // network
    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;

    // helpers
    private ConfigHelper configHelper;
    /**
     * Null until onConfigLoaded creates it; goToPage checks this, so page requests made before the
     * config is loaded are dropped.
     */
    private NavigationHelper navigationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);

        // set status bar color if supported
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, and both calls exist only from Lollipop, hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_statusbar));
        }

        // create config helper, config will be loaded in onattachedtowindow
        configHelper = new ConfigHelper(this, this);

        toolbar = findViewById(R.id.toolbar_overview);
        // Making the toolbar the support action bar is what lets getSupportActionBar return it, so
        // the home/up button can be switched off below.
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The ViewPump wrapper must be applied to the base context here, before any layout is
        // inflated, so that its inflation interceptors see every view of this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Views are looked up before getConfig because onConfigLoaded uses navigation to build the
        // menu.
        initializeLayout();
        configHelper.getConfig();

        addNetworkChangeBroadcastReceiver();

        // The optional "page" extra names a module key to open; if the config is not loaded yet,
        // navigationHelper is still null and goToPage ignores it.
        if(getIntent() != null && getIntent().getStringExtra("page") != null)
        {
            goToPage(getIntent().getStringExtra("page"));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, not only at creation, so the status is checked again each time the
        // screen returns to the foreground.
        checkUserStatus();
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration made in onAttachedToWindow.
        removeNetworkChangeBroadcastReceiver();
    }

    /**
     * Every fragment implementing OnBackPressedListener is asked, even after another one has
     * already consumed the press, and the activity finishes only when none returns true. For
     * example, two listening fragments returning false and true give fragmentCount 1, so the
     * activity stays open.
     */
    @Override
    public void onBackPressed()
    {
        // keep track how many fragments handle the back press
        int fragmentCount = 0;

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> listOfFragments = fragmentManager.getFragments();

        for(int i = 0; i < listOfFragments.size(); i++)
        {
            Fragment fragment = listOfFragments.get(i);

            if(fragment instanceof OnBackPressedListener)
            {
                OnBackPressedListener listener = (OnBackPressedListener) fragment;
                boolean onBackPressedConsumed = listener.onBackPressed();

                if(onBackPressedConsumed)
                {
                    fragmentCount++;
                }
            }
        }

        // execute the following code only if no fragment has handled the back key press
        if(fragmentCount == 0)
        {
            // default
            finish();
        }
    }

    //region ConfigDelegate
    @Override
    public void onConfigLoaded()
    {
        // Builds the bottom menu from the loaded config, then a NavigationHelper over the same
        // menu, and opens the first item's page, so the menu must hold at least one item for
        // get(0).
        ArrayList<MenuItem> menuItems = configHelper.getMenu().getMenuItemList();

        navigation.setOnItemClickAnimationType(AnimationType.WIGGLE);
        navigation.initMenu(menuItems);

        // set more menu icon
        navigation.setMoreButtonIcon(R.drawable.ic_more);

        // This activity receives both the page switches and the more-menu item clicks that the
        // helper reports.
        navigationHelper = new NavigationHelper(getSupportFragmentManager(), configHelper.getMenu());
        navigationHelper.setOnPageChangedListener(this);
        navigationHelper.setOnMoreMenuItemClickedListener(this);

        // directly go to first page
        goToPage(menuItems.get(0).getModuleKey());
    }

    /**
     * A failed load leaves the menu empty and navigationHelper null, so goToPage stays a no-op.
     */
    @Override
    public void onConfigError()
    {
        // do nothing
    }
    //endregion

    //region OnNavigationItemSelectedListener
    @Override
    public void onNavigationItemSelected(MenuItem menuItem)
    {
        goToPage(menuItem.getModuleKey());
    }

    /**
     * Both overloads open the page for the tapped item's module key; the bundle is not used.
     */
    @Override
    public void onNavigationItemSelected(MenuItem menuItem, Bundle bundle)
    {
        goToPage(menuItem.getModuleKey());
    }
    //endregion

    //region More menu
    @Override
    public void onMoreClicked(ArrayList<MenuItem> menuItems)
    {
        // Toggles the more menu: the toolbar is hidden while the menu is open and shown again on
        // close; onPageChanged also makes it visible after any page switch.
        if(navigationHelper.isMoreMenuOpen())
        {
            navigationHelper.closeMoreMenu();

            toolbar.setVisibility(View.VISIBLE);
        }
        else
        {
            navigationHelper.openMoreMenu(menuItems);

            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreMenuItemClicked(MenuItem menuItem)
    {
        goToPage(menuItem.getModuleKey());
    }
    //endregion

    //region PageChangedListener
    @Override
    public void onPageChanged(String fromFragmentKey, String toFragmentKey)
    {
        // The target module key is used to find the menu item, which then supplies the title, the
        // icon and the tab to select.
        final MenuItem menuItem = configHelper.getMenu().findMenuItemByModule(toFragmentKey);
        toolbar.setVisibility(View.VISIBLE);

        // Items whose class name is exactly "FAQ" take their title from a string resource instead
        // of the config title.
        String title = (menuItem.getClassName().equals("FAQ")) ? getString(R.string.fragment_dashboard_faq_title) : menuItem.getTitle();

        textViewTitle.setText(title);

        // set icon
        int drawableIdentifier = getResources().getIdentifier(menuItem.getIcon(), "drawable", getPackageName());
        // The item's icon field holds a drawable resource name, which getIdentifier resolves to an
        // id within this package at runtime.
        Drawable drawable = getResources().getDrawable(drawableIdentifier);
        imageViewIcon.setImageDrawable(drawable);

        // The tab is selected by class name rather than by module key.
        navigation.selectMenuItem(menuItem.getClassName());

        // start timing of new fragment
        Analytics.getInstance().timeStart(toFragmentKey);

        // stop timing of last fragment
        Analytics.getInstance().timeStop(fromFragmentKey);

        // track btn pressed
        Analytics.getInstance().trackButtonPressed(fromFragmentKey, toFragmentKey);
    }
    //endregion

    public void goToPage(String key)
    {
        // No page can open before onConfigLoaded has set up navigationHelper.
        if(navigationHelper == null)
        {
            return;
        }

        // close more menu if open
        if(navigationHelper.isMoreMenuOpen())
        {
            // Closing the more menu first means picking a page from it also dismisses it.
            navigationHelper.closeMoreMenu();
        }

        navigationHelper.openPage(key);
    }

    //region OverviewActivity Specific
    private void initializeLayout()
    {
        // The toolbar title font is resolved through SCFFontCache from a string resource.
        Typeface typeface = SCFFontCache.getFromResourceId(R.string.font_toolbar_title, this);

        imageViewIcon = findViewById(R.id.toolbar_icon);
        // Tints the toolbar icon with the toolbar text colour so that every icon set later in
        // onPageChanged matches the title.
        imageViewIcon.setColorFilter(getResources().getColor(R.color.color_toolbar_text));

        textViewTitle = findViewById(R.id.toolbar_title);
        textViewTitle.setTypeface(typeface);

        navigation = findViewById(R.id.bottom_navigation);
        // Tab taps come back to onNavigationItemSelected.
        navigation.setOnNavigationItemSelectedListener(this);
    }

    private void addNetworkChangeBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for connectivity changes; only reconnections are acted on.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver gets the coordinator layout id along with the callbacks; onConnect forwards
        // to every attached BaseOverviewFragment.
        networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(R.id.coordinator_layout_overview_activity, new NetworkChangeBroadcastReceiver.NetworkCallback() {
            @Override
            public void onConnect()
            {
                notifyFragmentsAboutNetworkConnection();
            }

            @Override
            public void onDisconnect()
            {
                // currently not used
            }
        });
        // Registered here and unregistered in onDestroy.
        registerReceiver(networkChangeBroadcastReceiver, intentFilter);
    }

    private void removeNetworkChangeBroadcastReceiver()
    {
        unregisterReceiver(networkChangeBroadcastReceiver);
    }

    private void checkUserStatus()
    {
        // Only a failure with the exact text "Unauthorized" matters: the user is logged out,
        // LoginActivity is started and this activity is finished so back does not return to it.
        // Success and other errors leave the screen as it is.
        UserManager.getUserStatus(new ManagerCallback()
        {
            @Override
            public void onSuccess()
            {
                // dont do anything
            }

            @Override
            public void onError(String errorText)
            {
                if(errorText.equals("Unauthorized"))
                {
                    // make sure the user is logged out
                    UserManager.logout();
                    Intent intent = new Intent(OverviewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void notifyFragmentsAboutNetworkConnection()
    {
        // Walks the fragments currently held by the support fragment manager and lets each
        // BaseOverviewFragment react to the restored connection.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> listOfFragments = fragmentManager.getFragments();

        for(int i = 0; i < listOfFragments.size(); i++)
        {
            Fragment fragment = listOfFragments.get(i);

            if(fragment instanceof BaseOverviewFragment)
            {
                BaseOverviewFragment overviewFragment = (BaseOverviewFragment) fragment;
                overviewFragment.notifyOnNetworkConnected();
            }
        }
    }
    //endregion

    public interface OnBackPressedListener
    {
        /**
         * Returns true when the fragment has handled the back press itself, which keeps
         * OverviewActivity from finishing.
         */
        boolean onBackPressed();
    }
}
