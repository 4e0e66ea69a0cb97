/*
 * Holds the dashboard's widget modules; getWidgets returns the list itself, not a copy.
 */
package com.velsazo.mystart.model;

import java.util.ArrayList;

public class Dashboard {
    private ArrayList<ConfigModule> widgets = new ArrayList<>();

    public ArrayList<ConfigModule> getWidgets() {
        return widgets;
    }
}
