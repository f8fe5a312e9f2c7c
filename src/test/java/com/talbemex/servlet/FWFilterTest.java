/*
 * Drives FWFilter with Spring mock requests that share one session, runs it against the real
 * Spring context, and reads the recorded values back through the "context" bean as a FullContext.
 * Each request is bound to the thread, and the previous one is completed before the next, so
 * request- and session-scoped values behave as in a container. The tests cover request recording,
 * forwarded headers, extension filtering, error handling, the root forward and rewriting of
 * redirects.
 */
package com.talbemex.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbemex.TestSupport;
import com.talbemex.context.FullContext;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class FWFilterTest {

	private MockServletContext servletContext = new MockServletContext();
	/**
	 * One session serves every request in a test, so values the filter keeps in the session carry
	 * over to the next request.
	 */
	private MockHttpSession session = new MockHttpSession(servletContext);
	private XmlWebApplicationContext spring;
	private ServletRequestAttributes bound;

	@Before
	public void startSpring() {
		spring = TestSupport.startSpring(servletContext);
	}

	@After
	public void close() {
		// Completes and unbinds the last request so its thread binding does not leak into the next
		// test.
		unbind();
		spring.close();
	}

	private FWFilter filter(String... initParameters) throws Exception {
		MockFilterConfig config = new MockFilterConfig(servletContext);
		for (int i = 0; i < initParameters.length; i += 2) {
			// Init parameters are given as name/value pairs.
			config.addInitParameter(initParameters[i], initParameters[i + 1]);
		}
		FWFilter filter = new FWFilter();
		// Reading settings at init is what lets extensionListsComeFromConfig wrap only filter
		// creation in withConfig and still see the overrides afterwards.
		filter.init(config);
		return filter;
	}

	/** A request on the shared session, bound to the thread as RequestContextListener does. */
	private MockHttpServletRequest request(String uri, String queryString) {
		// Completing the previous request first lets the session state it changed be written back
		// before the new request is bound.
		unbind();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", uri);
		request.setQueryString(queryString);
		request.setSession(session);
		bound = new ServletRequestAttributes(request);
		RequestContextHolder.setRequestAttributes(bound);
		return request;
	}

	private void unbind() {
		if (bound != null) {
			// requestCompleted must run before the reset, so destruction callbacks and accessed
			// session attributes are handled while the request is still bound.
			bound.requestCompleted();
			RequestContextHolder.resetRequestAttributes();
			bound = null;
		}
	}

	private FullContext context() {
		// Fetched again after each binding, so values come from the request that is bound at that
		// moment.
		return (FullContext) spring.getBean("context");
	}

	@Test
	public void recordsEachRequestAndKeepsLastAccessInSession() throws Exception {
		FWFilter filter = filter();
		// The raw query "id=5&name=a%20b" is kept encoded in the URL and decoded only by
		// getQueryString.
		MockHttpServletRequest request = request("/index", "id=5&name=a%20b");
		request.addHeader("host", "www.example.com");
		request.addHeader("user-agent", "JUnit");
		// Only the first entry of the comma-separated forwarded-for list becomes the remote
		// address.
		request.addHeader("x-forwarded-for", "203.0.113.7, 198.51.100.1");
		// The forwarded host becomes the server name, while getHost keeps the host header.
		request.addHeader("X-FORWARDED-HOST", "proxy.example.com");
		// The forwarded proto header makes isSecure true, yet getRequestURLWithQS still starts
		// with http and uses the host header.
		request.addHeader("X_FORWARDED_PROTO", "https");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);

		assertNotNull(chain.getRequest());
		FullContext context = context();
		// An empty context path gives the application ID "root" and the context root "/".
		assertEquals("root", context.getApplicationID());
		assertEquals("/", context.getContextRoot());
		assertEquals("/index", context.getRequestURI());
		assertEquals("http://www.example.com/index?id=5&name=a%20b", context.getRequestURLWithQS());
		assertEquals("a b", context.getQueryString("name"));
		assertNull(context.getQueryString("other"));
		assertEquals("www.example.com", context.getHost());
		assertEquals("GET", context.getMethod());
		assertEquals("JUnit", context.getUserAgent());
		assertEquals("203.0.113.7", context.getRemoteAddr());
		assertEquals("proxy.example.com", context.getServerName());
		assertTrue(context.isSecure());
		assertNotNull(context.getRequestStartTime());

		// Without extra headers the mock defaults apply, and with no query string the recorded URL
		// has no '?'.
		filter.doFilter(request("/next", null), new MockHttpServletResponse(), new MockFilterChain());

		context = context();
		assertEquals("http://localhost/next", context.getRequestURLWithQS());
		assertEquals("localhost", context.getServerName());
		assertEquals("127.0.0.1", context.getRemoteAddr());
		// the first request's values were kept in the session
		request("/third", null);
		// Binding a third request without filtering it exposes what the filter stored in the
		// session during /next: its URI, its URL and an access time within the last minute.
		assertEquals("/next", context().getLastAccessURI());
		assertEquals("http://localhost/next", context().getLastAccessURLWithQS());
		assertTrue(System.currentTimeMillis() - context().getLastAccessTime().getTime() < 60000);
	}

	@Test
	public void refusesJspPassesStaticFilesAndAnswersSessionExtend() throws Exception {
		FWFilter filter = filter();
		MockFilterChain chain = new MockFilterChain();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The extension check ignores case, so ".JSP" is refused: the chain is never called and
		// the body stays empty.
		filter.doFilter(request("/admin/x.JSP", null), response, chain);
		assertNull(chain.getRequest());
		assertEquals("", response.getContentAsString());

		chain = new MockFilterChain();
		// Static files pass down the chain but are not recorded, so the request URI stays null.
		filter.doFilter(request("/css/site.css", null), new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
		assertNull(context().getRequestURI());

		chain = new MockFilterChain();
		// The session-extend path, matching the shipped auto-request URL setting, is answered by
		// the filter itself, so the chain is not called, but the request is still recorded.
		filter.doFilter(request("/index/session-extend", null), new MockHttpServletResponse(), chain);
		assertNull(chain.getRequest());
		assertEquals("/index/session-extend", context().getRequestURI());
	}

	@Test
	public void extensionListsComeFromConfig() throws Exception {
		// The overrides apply only while the filter is created, yet php stays refused and svg
		// stays static afterwards.
		FWFilter filter = TestSupport.withConfig(() -> filter(),
				"filtering.excludeExtensions", "jsp,jspx,php",
				"filtering.static.resources.extensions", "css,jpg,gif,png,js,ico,html,svg");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request("/x.php", null), new MockHttpServletResponse(), chain);
		assertNull(chain.getRequest());
		chain = new MockFilterChain();
		filter.doFilter(request("/logo.svg", null), new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
		assertNull(context().getRequestURI());
	}

	@Test
	public void failureInChainAnswersServerError() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A checked exception from the chain, and also an Error, becomes a 500 status instead of
		// propagating out of doFilter.
		filter().doFilter(request("/index", null), response, (req, res) -> {
			throw new IOException("broken");
		});
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response.getStatus());
		response = new MockHttpServletResponse();
		filter().doFilter(request("/index", null), response, (req, res) -> {
			throw new AssertionError("broken");
		});
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response.getStatus());
	}

	@Test
	public void rootIsForwardedToHomepage() throws Exception {
		MockFilterChain chain = new MockFilterChain();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// "/" is forwarded to the homepage init parameter, and the chain is not called.
		filter("homepage", "/index").doFilter(request("/", null), response, chain);
		assertEquals("/index", response.getForwardedUrl());
		assertNull(chain.getRequest());
	}

	@Test
	public void relativeRedirectBecomesAbsoluteOnForwardedHost() throws Exception {
		// "next?x=1" resolves against /app/page to /app/next; the scheme comes from the forwarded
		// proto header and the host from the forwarded host.
		FilterChain redirecting = (req, res) -> ((HttpServletResponse) res).sendRedirect("next?x=1");
		MockHttpServletRequest request = request("/app/page", null);
		request.addHeader("X-FORWARDED-HOST", "proxy.example.com");
		request.addHeader("X_FORWARDED_PROTO", "https");
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter().doFilter(request, response, redirecting);
		assertEquals("https://proxy.example.com/app/next?x=1", response.getRedirectedUrl());

		request = request("/app/page", null);
		request.addHeader("X-FORWARDED-HOST", "proxy.example.com");
		response = new MockHttpServletResponse();
		// An absolute location gets only its host swapped, with http kept since no proto header is
		// sent; the encoded path, query and fragment pass through untouched.
		filter().doFilter(request, response, (req, res) -> ((HttpServletResponse) res).sendRedirect("http://localhost/app/a%20b?q=x%26y#c%20d"));
		assertEquals("http://proxy.example.com/app/a%20b?q=x%26y#c%20d", response.getRedirectedUrl());

		request = request("/app/page", null);
		request.addHeader("X-FORWARDED-HOST", "proxy.example.com");
		response = new MockHttpServletResponse();
		// With httpServletResponseWrapper set to false the response is not wrapped, so the
		// relative location reaches the client exactly as given.
		filter("httpServletResponseWrapper", "false").doFilter(request, response, redirecting);
		assertEquals("next?x=1", response.getRedirectedUrl());
	}
}
