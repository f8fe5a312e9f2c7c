/*
 * Wicket application base. At startup it sets the request, response and markup encoding, mounts
 * each bundle entry as a path for a page class, enables Spring injection into components, and adds
 * the subclass's request-cycle listener. Startup stops with a RuntimeException when a mapped or
 * home page class is blank or can't be loaded.
 */
package com.talbemex.web;

import com.talbemex.web.page.FWWebPage;
import com.talbemex.web.page.error.DefaultErrorPage;

import java.util.ResourceBundle;

import org.apache.wicket.Page;
import org.apache.wicket.core.request.mapper.CryptoMapper;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.request.cycle.IRequestCycleListener;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;
import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统中专用的WebApplication，实现了静态url映射，所有的Page都在url_mapping.properties中定义。
 * 子类可以重写getRequestCycleListener()，返回其项目对应的RequestCycleListener实例。
 * getHomePage()使用web.xml中filter的homepageClassName初始参数。
 * */
public abstract class FWWebApplication extends WebApplication {
    /**
     * Loaded once when the class initializes. If no url_mapping bundle is on the classpath,
     * ResourceBundle.getBundle throws and the class can't be initialized.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("url_mapping");
    private static final String HOMEPAGE_CLASS_NAME = "homepageClassName";
    private static final String DEFAULT_CHARSET = "UTF-8";
    
    private String charset = null;
    private boolean cryptoMapper = false;
    
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void init() {
        super.init();
        logger.debug("****** FWWebApplication#init() ******");
        // Uses a charset that a subclass set before init runs; otherwise UTF-8.
        super.getRequestCycleSettings().setResponseRequestEncoding(Strings.isEmpty(getCharset())?DEFAULT_CHARSET:getCharset());
        super.getMarkupSettings().setDefaultMarkupEncoding(Strings.isEmpty(getCharset())?DEFAULT_CHARSET:getCharset());
        for (String key : bundle.keySet()) {
            // Each key is the mount path, and its value is the fully qualified name of the page
            // class.
            mountPage(key, getPageClass(key));
        }
        super.getComponentInstantiationListeners().add(new SpringComponentInjector(this));
        IRequestCycleListener listener = getRequestCycleListener();
        // Subclasses may return null to register no listener at all.
        if (listener != null) {
            getRequestCycleListeners().add(listener);
        }

    }

    @SuppressWarnings("unchecked")
    private Class<? extends Page> getPageClass(String key) {
        String pageClass = bundle.getString(key);
        if (!Strings.isEmpty(pageClass)) {
            try {
                return (Class<? extends Page>)Class.forName(pageClass);
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException("在url_mapping.properties文件设定的" + key + "所对应的Page类不能被找到。", ex);
            }
        } else {
            throw new RuntimeException("在url_mapping.properties文件设定的" + key + "所对应的Page类没有设定。");
        }
    }

    protected IRequestCycleListener getRequestCycleListener() {
        // By default, any unhandled exception is shown on DefaultErrorPage.
        return new FWRequestCycleListener() {

            @Override
            protected FWWebPage createErrorPage(Throwable cause) {
                return new DefaultErrorPage(cause);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public Class<? extends Page> getHomePage() {
        // Reads the init parameter of the Wicket filter. A blank value or an unknown class name
        // both end in a RuntimeException rather than a fallback page.
        String homePage = getWicketFilter().getFilterConfig().getInitParameter(HOMEPAGE_CLASS_NAME);
        if (!Strings.isEmpty(homePage)) {
            try {
                return (Class<? extends Page>)Class.forName(homePage);
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException("在web.xml设定的homepage所对应的Page类不能被找到。", ex);
            }
        } else {
            throw new RuntimeException("在web.xml没有设定homepage");
        }
    }

    protected String getCharset() {
        return charset;
    }

    protected void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Passing true wraps the current root mapper in a CryptoMapper so generated URLs are
     * encrypted. Passing false only records the flag and leaves any earlier wrap in place.
     */
    protected void setCryptoMapper(boolean cryptoMapper) {
        this.cryptoMapper = cryptoMapper;
        if(cryptoMapper){
            setRootRequestMapper(new CryptoMapper(getRootRequestMapper(),this));
        }
    }

    protected boolean isCryptoMapper() {
        return cryptoMapper;
    }

}
