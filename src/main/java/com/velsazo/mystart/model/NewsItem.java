/*
 * A news article from the news request: id, texts, image URL and publication date, where API's
 * shared Gson fills datePublished using its fixed date-and-time pattern.
 */
package com.velsazo.mystart.model;

import java.util.Date;

public class NewsItem {
    private int id;
    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;
    private Date datePublished;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getDatePublished() {
        return datePublished;
    }
}
