/*
 * Test helpers. startSpring builds the Spring web context from applicationContext.xml on the class
 * path and registers it as the root context of a servlet context. newTester wires that context
 * into a WicketTester over ExampleApplication. withConfig swaps settings for the duration of a
 * body; because Config re-reads the file on every lookup, the override takes effect immediately,
 * including for objects created before the body ran.
 */
package com.talbemex;

import com.talbemex.config.Config;
import com.talbemex.example.ExampleApplication;
import com.talbemex.example.HomePage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

import org.apache.wicket.protocol.http.WicketFilter;
import org.apache.wicket.protocol.http.mock.MockServletContext;
import org.apache.wicket.util.tester.WicketTester;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Starts the real applicationContext.xml as ContextLoaderListener does, and runs code under
 * changed settings.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static XmlWebApplicationContext startSpring(ServletContext servletContext) {
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setConfigLocation("classpath:applicationContext.xml");
		context.setServletContext(servletContext);
		// refresh loads the beans, so it must come after the config location and servlet context
		// are set.
		context.refresh();
		// Code that looks up the root web application context on the servlet context finds this
		// one.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		return context;
	}

	/** WicketTester over ExampleApplication with Spring on its servlet context, as in web.xml. */
	public static WicketTester newTester() {
		ExampleApplication application = new ExampleApplication();
		MockServletContext servletContext = new MockServletContext(application, null);
		startSpring(servletContext);
		final MockFilterConfig filterConfig = new MockFilterConfig(servletContext, "wicket");
		// The homepageClassName init parameter names HomePage; the anonymous WicketFilter exists
		// only to hand this config to the application.
		filterConfig.addInitParameter("homepageClassName", HomePage.class.getName());
		application.setWicketFilter(new WicketFilter() {
			@Override
			public FilterConfig getFilterConfig() {
				return filterConfig;
			}
		});
		return new WicketTester(application, servletContext);
	}

	/**
	 * Runs body with the shipped config.properties changed by the given key/value pairs: a copy is
	 * written to the test classes folder, which comes first on the class path, and removed after.
	 */
	public static <T> T withConfig(Callable<T> body, String... keyValues) throws Exception {
		Properties properties = new Properties();
		// The shipped values are loaded first, so keys that are not overridden keep their shipped
		// values in the copy.
		try (InputStream in = Config.class.getClassLoader().getResourceAsStream("config.properties")) {
			properties.load(in);
		}
		// keyValues is read as name/value pairs, e.g. ("a", "1", "b", "2") sets a=1 and b=2; an
		// odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			properties.setProperty(keyValues[i], keyValues[i + 1]);
		}
		// The code source location of this test class is the test classes directory.
		File override = new File(new File(TestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				"config.properties");
		try (OutputStream out = new FileOutputStream(override)) {
			properties.store(out, null);
		}
		try {
			return body.call();
		} finally {
			// Deleting in finally restores the shipped settings even when the body throws.
			override.delete();
		}
	}
}
