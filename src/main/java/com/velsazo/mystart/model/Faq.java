/*
 * An FAQ entry from the FAQ request: title, description and external URL, with getters only.
 */
package com.velsazo.mystart.model;

public class Faq {
    private String title;
    private String description;
    private String externalUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExternalUrl() {
        return externalUrl;
    }
}
