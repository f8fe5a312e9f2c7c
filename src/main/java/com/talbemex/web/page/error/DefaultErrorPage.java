/*
 * Error page that shows a fixed title and the full stack trace of the given throwable.
 */
package com.talbemex.web.page.error;

import com.talbemex.util.StringUtils;
import com.talbemex.web.page.FWWebPage;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.string.Strings;

public class DefaultErrorPage extends FWWebPage {

    private static final long serialVersionUID = 1L;

    public DefaultErrorPage(final Throwable e) {
        final Label title = new Label("title", "Default System Error");
        add(title);

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        String errorMsg = e.toString();
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "System Error !! Message is none...";
        }

        // The trace is markup-escaped first, with spaces escaped too so indentation survives, and
        // only then are newlines turned into <br/>; in the opposite order those tags would be
        // escaped as well. Model escaping is turned off so the tags reach the browser.
        Label lbl =
            new Label("detailMsg", Strings.escapeMarkup(sw.toString(), true).toString().replaceAll(
                    "\n", "<br/>"));
        lbl.setEscapeModelStrings(false);
        add(lbl);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initComponent() {
    }

    @Override
    public void initPage() {
    }
}
