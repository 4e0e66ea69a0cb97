/*
 * Builds the dashboard from config: onViewCreated creates a ConfigHelper with this fragment as its
 * delegate and asks it for the config, and onConfigLoaded then adds one child fragment per
 * configured widget. Each widget is created from its configured class name and tagged with its
 * module name in the child fragment manager. The same instances are kept in baseDashboardFragments
 * for the forwarded calls. A config error leaves the dashboard without widgets.
 */
package com.velsazo.mystart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.mystart.R;
import com.velsazo.mystart.helper.ConfigHelper;
import com.velsazo.mystart.interfaces.ConfigDelegate;
import com.velsazo.mystart.model.ConfigModule;

import java.util.ArrayList;

/**
 * Hosts the dashboard widgets listed in the config. It forwards refresh and reconnect events to
 * its widgets.
 */
public class DashboardFragment extends BaseOverviewFragment implements ConfigDelegate, SwipeRefreshLayout.OnRefreshListener {

    private ConfigHelper configHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    /**
     * Created in the constructor and only ever added to, so it lasts as long as this fragment
     * instance; the contains check in initializeFragments keeps duplicates out.
     */
    private ArrayList<BaseDashboardFragment> baseDashboardFragments;

    public DashboardFragment() {
        baseDashboardFragments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_dashboard, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = view.findViewById(R.id.scroll_view_dashboard);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_dashboard);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_secondary, R.color.color_primary);

        // The helper answers through onConfigLoaded or onConfigError, so widgets are only built
        // after that callback.
        configHelper = new ConfigHelper(this, getContext());
        configHelper.getConfig();
    }

    /**
     * Ignores the given view and passes the dashboard's own scroll view to the base class.
     */
    @Override
    protected void setScrollable(View view) { super.setScrollable(scrollView); }

    @Override
    public void onNetworkConnected() {
        // Only fragments listed by initializeFragments are reached here.
        for (BaseDashboardFragment baseDashboardFragment : baseDashboardFragments) {
            baseDashboardFragment.onNetworkConnected();
        }
    }

    private void initializeFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The set of widgets and the order in which they are added to the container come from the
        // dashboard module of the config.
        for (ConfigModule module : configHelper.getDashboard().getWidgets()) {
            // A widget whose tag already exists in the child manager (restored after recreation)
            // is kept and not added again.
            BaseDashboardFragment fragment = (BaseDashboardFragment) fragmentManager.findFragmentByTag(module.getName());
            if (fragment == null) {
                fragment = com.velsazo.mystart.util.ClassLoader.findDashboardFragmentByClassName(module.getClassName());
                fragmentTransaction.add(R.id.dashboard_container, fragment, module.getName());
            }
            if (!baseDashboardFragments.contains(fragment)) {
                baseDashboardFragments.add(fragment);
            }
        }
        // All new widgets go in one transaction; if every widget was restored, the transaction is
        // empty.
        fragmentTransaction.commit();
    }

    //region Config delegate methods
    @Override
    public void onConfigLoaded() {
        initializeFragments();
    }

    @Override
    public void onConfigError() {

    }
    //endregion

    @Override
    public void onRefresh() {
        for (BaseDashboardFragment baseDashboardFragment : baseDashboardFragments) {
            baseDashboardFragment.getData();
        }
        // Stops the spinner right after the requests start, without waiting for them; each widget
        // shows its own loading state.
        swipeRefreshLayout.setRefreshing(false);
    }
}
