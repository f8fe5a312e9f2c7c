/*
 * Sends the browser to a URL through Wicket's RedirectPage. The URL-only and PageParameters
 * constructors build the address with URLUtil.urlForQueryString and delegate, with no wait, to the
 * (url, seconds) constructor. That constructor adds a location.replace script label and removes
 * the superclass's "redirect" child.
 */
package com.talbemex.web.page;

import com.talbemex.util.URLUtil;
import com.talbemex.wicket.Label;

import org.apache.wicket.markup.html.pages.RedirectPage;
import org.apache.wicket.request.mapper.parameter.PageParameters;

public class FWRedirectPage extends RedirectPage {
    private static final long serialVersionUID = 1L;

    public FWRedirectPage(final String url) {
        this(URLUtil.urlForQueryString(url, null), 0);
    }

    public FWRedirectPage(final String url, final PageParameters parameters) {
        this(URLUtil.urlForQueryString(url, parameters), 0);
    }

    public FWRedirectPage(final String url, final int waitBeforeRedirectInSeconds) {
        super(url, waitBeforeRedirectInSeconds);

        // the url is written into a single-quoted JavaScript string, so escape it for that context
        String scriptUrl = String.valueOf(url).replace("\\", "\\\\").replace("'", "\\'")
                .replace("<", "\\x3C");
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b becomes a\'b. "<" becomes \x3C so a "</script>" in the URL cannot
        // close the script element, because the label writes its text unescaped.
        add(new Label("replaceTo", "location.replace('" + scriptUrl + "')").setEscapeModelStrings(false));

        this.get("redirect").remove();
    }

    public FWRedirectPage(final String url, final PageParameters parameters,
            final int waitBeforeRedirectInSeconds) {
        this(URLUtil.urlForQueryString(url, parameters), waitBeforeRedirectInSeconds);
    }
}
