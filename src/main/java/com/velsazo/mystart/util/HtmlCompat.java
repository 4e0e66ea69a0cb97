/*
 * Parses HTML into styled text in legacy mode, with blank lines between blocks.
 */
package com.velsazo.mystart.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
