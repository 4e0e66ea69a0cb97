// Stand-in for the framework library: a content entry.
package com.velsazo.framework.content.model;

public class DynamicContentItem {
    public enum Type { PAGE, LINK }

    private String title, subtitle, link;
    private Type type;

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getLink() { return link; }
    public Type getType() { return type; }
}
