/*
 * Creates fragments by reflection; the class's simple name hides java.lang.ClassLoader within this
 * package.
 */
package com.velsazo.mystart.util;

import androidx.fragment.app.Fragment;

import com.velsazo.mystart.fragment.BaseDashboardFragment;

/**
 * Creates the fragment for a class name from the config: "DashboardFAQ" gives
 * fragment.DashboardFAQFragment, "FAQ" gives fragment.FAQFragment.
 */
public class ClassLoader {
    private static final String FRAGMENT_PACKAGE = "com.velsazo.mystart.fragment.";

    /**
     * Unknown names and classes without a public no-argument constructor become
     * IllegalArgumentException with the cause; a found non-Fragment class fails the cast instead.
     */
    public static Fragment findFragmentByClassName(String className) {
        try {
            return (Fragment) Class.forName(FRAGMENT_PACKAGE + className + "Fragment").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No fragment for class name " + className, e);
        }
    }

    /**
     * Throws ClassCastException when the fragment is not a BaseDashboardFragment.
     */
    public static BaseDashboardFragment findDashboardFragmentByClassName(String className) {
        return (BaseDashboardFragment) findFragmentByClassName(className);
    }
}
