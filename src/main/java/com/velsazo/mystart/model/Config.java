/*
 * Plain holder for the config JSON, filled by Gson in ConfigHandler; it has only getters, so its
 * values change only by loading a new object.
 */
package com.velsazo.mystart.model;

public class Config {
    private String clientName;
    /**
     * These six contact fields decide which channels ConfigManager lists; null or blank ones are
     * left out.
     */
    private String contactPhone;
    private String contactEmail;
    private String contactFacebook;
    private String contactTwitter;
    private String contactGoogleplus;
    private String contactInstagram;
    private Menu menu;
    private Dashboard dashboard;

    public String getClientName() {
        return clientName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactFacebook() {
        return contactFacebook;
    }

    public String getContactTwitter() {
        return contactTwitter;
    }

    public String getContactGoogleplus() {
        return contactGoogleplus;
    }

    public String getContactInstagram() {
        return contactInstagram;
    }

    public Menu getMenu() {
        return menu;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }
}
