/*
 * A Wicket page that adds a label with id "title", showing the INDEX_PAGE_TITLE setting, and a
 * SessionExtendablePanel with id "sessionExtend"; the page markup must contain both ids.
 */
package com.talbemex.example;

import com.talbemex.config.Config;
import com.talbemex.config.ConfigKey;
import com.talbemex.web.page.FWWebPage;
import com.talbemex.web.page.sessionextend.SessionExtendablePanel;
import com.talbemex.wicket.Label;

import org.apache.wicket.request.mapper.parameter.PageParameters;

/**
 * The example home page: the configured title and the session keep-alive panel.
 */
public class HomePage extends FWWebPage {

    private static final long serialVersionUID = 1L;

    public HomePage(final PageParameters params) {
        super(params);
        initComponent();
    }

    @Override
    protected void initComponent() {
        // The title is read from config when the page is built, so each new page instance picks up
        // an edited value, and a missing key passes null.
        add(new Label("title", Config.getString(ConfigKey.INDEX_PAGE_TITLE)));
        add(new SessionExtendablePanel("sessionExtend"));
    }

    @Override
    public void initPage() {
    }

    @Override
    protected void onReload() {
    }
}
