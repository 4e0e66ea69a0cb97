package com.velsazo.mystart.model;

/**
 * A content page: its title and HTML body.
 */
public class Page
{
    private String title;
    private String body;

    public String getTitle()
    {
        return title;
    }

    public String getBody()
    {
        return body;
    }
}
