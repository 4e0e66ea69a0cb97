/*
 * A content page fetched by id through API.getPage: title and body.
 */
package com.velsazo.mystart.model;

public class Page {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
