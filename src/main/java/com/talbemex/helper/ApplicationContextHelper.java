/*
 * When this class is a Spring bean, Spring calls setApplicationContext, which stores the context
 * in a static field; getBean then looks beans up by name for code outside Spring.
 */
package com.talbemex.helper;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring的ApplicationContext，供静态取得Bean。
 */
public class ApplicationContextHelper implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public static Object getBean(String name) {
        // Only usable after Spring has set the context.
        return context.getBean(name);
    }
}
