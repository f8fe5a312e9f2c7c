/*
 * Abstract base for the application's Wicket pages. The params constructor snapshots request
 * parameters into a map keyed by the last colon segment of each name. getParameter looks a key up
 * in the page's own PageParameters, then in the protected pageParameters set, then in that map,
 * and finally in the servlet request. setHeaders picks cache headers from disableCache,
 * onBeforeRender calls the subclass's onReload when FWRequestCycleListener reports a reload, and
 * onAfterRender marks later renders as post-backs.
 */
package com.talbemex.web.page;

import com.talbemex.config.Config;
import com.talbemex.context.FullContext;
import com.talbemex.helper.ApplicationContextHelper;
import com.talbemex.util.URLUtil;
import com.talbemex.web.FWRequestCycleListener;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.protocol.http.servlet.ServletWebRequest;
import org.apache.wicket.request.IRequestParameters;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.flow.RedirectToUrlException;
import org.apache.wicket.request.http.WebResponse;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.settings.IJavaScriptLibrarySettings;
import org.apache.wicket.util.convert.IConverter;
import org.apache.wicket.util.time.Time;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FWWebPage extends WebPage {

    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(FWWebPage.class);

    /**
     * Null when the request carried no parameters; it is filled only at construction and not
     * refreshed on later requests.
     */
    private HashMap<String, String> postParameters = null;

    /**
     * Starts empty after the params constructor; getParameter consults it only after the page's
     * own parameters.
     */
    protected PageParameters pageParameters = null;

    private boolean disableCache = false;

    /**
     * False until the first render of this page instance finishes.
     */
    private boolean postBack = false;

    /**
     * Leaves both parameter fields null; getPostParameter tolerates the null map.
     */
    protected FWWebPage() {
    }

    protected FWWebPage(final PageParameters params) {
        super(params);
        this.postParameters = getPostParameters();
        this.pageParameters = new PageParameters();
    }

    protected abstract void initComponent();

    public abstract void initPage();

    /**
     * With disableCache the response is dated now, expires at the Unix epoch and carries no-cache
     * and no-store, so browsers refetch the page. Otherwise it is only marked private; the XHTML
     * content type is set in both cases.
     */
    @Override
    protected void setHeaders(WebResponse response) {

        // case of cache disable
        if (disableCache) {
            response.setDateHeader("Date", Time.now());
            response.setDateHeader("Expires", Time.START_OF_UNIX_TIME);
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Cache-Control", "no-cache, no-store");
        } else {
            response.setHeader("Cache-Control", "private");
        }
        response.setContentType("application/xhtml+xml; charset=UTF-8");
    }

    /**
     * The first source with a non-null value wins and is converted to a string with the page
     * locale. Only values from the post map are trimmed, and if no source has the key, the servlet
     * request's null result is what gets converted.
     */
    public String getParameter(String key) {

        // getConverter(null) is cast to an Object converter so values from all four sources go
        // through one call.
        @SuppressWarnings("unchecked") IConverter<Object> converter =
            (IConverter<Object>) getConverter(null);

        if (!getPageParameters().get(key).isNull()) {
            return converter.convertToString(getPageParameters().get(key), getLocale());
        }

        if (!pageParameters.get(key).isNull()) {
            return converter.convertToString(pageParameters.get(key), getLocale());
        }

        if (getPostParameter(key) != null) {
            return converter.convertToString(getPostParameter(key), getLocale());
        }

        RequestCycle requestCycle = RequestCycle.get();
        HttpServletRequest request = ((ServletWebRequest) requestCycle.getRequest()).getContainerRequest();

        return converter.convertToString(request.getParameter(key), getLocale());
    }

    @Override
    public void renderHead(IHeaderResponse response) {
        IJavaScriptLibrarySettings javaScriptSettings =
            getApplication().getJavaScriptLibrarySettings();

        response.render(JavaScriptHeaderItem.forReference(javaScriptSettings.getJQueryReference()));
    }

    protected void renderHeadForJavaScript(IHeaderResponse response, String url) {
        renderHeadForJavaScript(response, url, null);
    }

    protected void renderHeadForJavaScript(IHeaderResponse response, String url, String condition) {
        // The js.version config value becomes the query string, so changing it changes every
        // script URL: "app.js" with version 3 gives "app.js?3"; CSS uses css.version the same way.
        response.render(JavaScriptHeaderItem.forUrl(url + "?" + Config.getString("js.version"),
                null, false, null, condition));
    }

    protected void renderHeadForCss(IHeaderResponse response, String url) {
        renderHeadForCss(response, url, null);
    }

    protected void renderHeadForCss(IHeaderResponse response, String url, String media) {
        renderHeadForCss(response, url, media, null);
    }

    protected void renderHeadForCss(IHeaderResponse response, String url, String media,
            String condition) {
        response.render(CssHeaderItem.forUrl(url + "?" + Config.getString("css.version"), media,
                condition));
    }

    /**
     * Wicket names form fields by colon-separated component paths, so only the part after the last
     * colon is kept: "form:panel:name" becomes "name". Names sharing a last segment collide, and
     * the one iterated later wins. Returns null rather than an empty map when there are no
     * parameters.
     */
    protected HashMap<String, String> getPostParameters() {
        HashMap<String, String> requestMap = null;
        IRequestParameters requestParameters = getRequest().getRequestParameters();
        if (!requestParameters.getParameterNames().isEmpty()) {
            requestMap = new HashMap<String, String>();
            for (String parameter : requestParameters.getParameterNames()) {
                requestMap.put(
                        parameter.indexOf(":") > -1 ? parameter.substring(parameter.lastIndexOf(":") + 1) : parameter,
                        requestParameters.getParameterValue(parameter).toString());
            }
            return requestMap;
        } else {
            return requestMap;
        }
    }

    protected final String getPostParameter(String key) {
        String value = null;
        if (postParameters != null) {
            value = postParameters.get(key);
        }

        return (value != null) ? value.trim() : value;
    }

    /**
     * Only the page's own parameters and the post map are emptied; the pageParameters field and
     * the servlet request are untouched, so getParameter can still find keys there.
     */
    protected final void clearParameter() {
        getPageParameters().overwriteWith(new PageParameters());
        if (postParameters != null) {
            postParameters.clear();
        }
    }

    public final void redirectToUrl(final String redirectUrl, final PageParameters parameters) {
        // Wicket handles this exception by sending the redirect, so nothing after a redirectToUrl
        // call runs.
        throw new RedirectToUrlException(URLUtil.urlForQueryString(redirectUrl, parameters));
    }

    public final void redirectToUrl(final String redirectUrl) {
        redirectToUrl(redirectUrl, null);
    }

    public void onAuthenticateUser() {
        if (logger.isDebugEnabled()) {
            logger.debug(getClass().getName() + "#onAuthenticateUser()");
        }
    }

    @Override
    protected void onBeforeRender() {

        // onReload runs before super.onBeforeRender so its changes to components are in place
        // before children prepare to render.
        if (FWRequestCycleListener.isPageReload()) {
            onReload();
        }

        super.onBeforeRender();
    }

    @Override
    protected void onAfterRender() {
        super.onAfterRender();
        // Set after rendering, so isPostBack is false during the first render and true for later
        // requests handled by this page instance, unless setPostBack resets it.
        this.postBack = true;
    }

    protected abstract void onReload();

    protected void setPostBack(boolean postBack) {
        this.postBack = postBack;
    }

    protected boolean isPostBack() {
        return postBack;
    }

    protected void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    protected FullContext getAppContext() {
        // A "context" bean of another type fails here with ClassCastException.
        return (FullContext) ApplicationContextHelper.getBean("context");
    }

    protected HttpSession getAppSession() {

        RequestCycle requestCycle = getRequestCycle();

        HttpServletRequest request =
            ((ServletWebRequest) requestCycle.getRequest()).getContainerRequest();

        return request.getSession();
    }

    /**
     * Removes every attribute from the HTTP session; getSession() creates the session first if
     * none exists.
     */
    protected void initAppSession() {

        Enumeration<String> em = getAppSession().getAttributeNames();

        while (em.hasMoreElements()) {
            getAppSession().removeAttribute(em.nextElement());
        }
    }
}
