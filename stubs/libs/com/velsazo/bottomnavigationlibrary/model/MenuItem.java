// Stand-in for the bottom navigation library: a menu entry.
package com.velsazo.bottomnavigationlibrary.model;

public class MenuItem implements java.io.Serializable {
    private String moduleKey, className, title, icon;

    public String getModuleKey() { return moduleKey; }
    public String getClassName() { return className; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
}
