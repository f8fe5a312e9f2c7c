/*
 * Uses a WicketTester from TestSupport to check page behaviour shared through FWWebPage: URL
 * mounting and response encoding, the error page reached from a failing handler, and the script
 * written by FWRedirectPage. It also covers parameter lookup order, cache headers, versioned
 * script and style links, the reload and authentication hooks, and the session extend script
 * driven by configuration. TestPage supplies its markup inline and binds its links to methods
 * named after the component id with an _OnClick suffix. The tester is destroyed after every test.
 */
package com.talbemex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbemex.TestSupport;
import com.talbemex.example.HomePage;
import com.talbemex.web.page.FWRedirectPage;
import com.talbemex.web.page.FWWebPage;
import com.talbemex.web.page.error.DefaultErrorPage;
import com.talbemex.wicket.Link;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

public class PagesTest {

	private WicketTester tester = TestSupport.newTester();

	@After
	public void destroy() {
		tester.destroy();
	}

	public static class TestPage extends FWWebPage implements IMarkupResourceStreamProvider {
		private static final long serialVersionUID = 1L;
		/**
		 * Counters record how often the reload and authentication hooks ran; the tests read them
		 * directly.
		 */
		int reloads;
		int authentications;

		public TestPage(PageParameters params) {
			super(params);
			// These own values are looked up after the request parameters, so a request "a" hides
			// the own "a" while "b" comes from here.
			pageParameters.add("a", "own").add("b", "own");
			// Any nocache parameter, whatever its value, turns caching off and changes the
			// Cache-Control header.
			setDisableCache(!params.get("nocache").isNull());
			add(new Link("fail", this));
			add(new Link("away", this));
		}

		void fail_OnClick() {
			// The message holds markup and a newline so the error page's escaping and line breaks
			// can be checked.
			throw new IllegalStateException("<b>bad</b>\nsecond line");
		}

		void away_OnClick() {
			// The target and parameters are joined into "list?&id=5", the same form
			// urlForQueryString produces.
			redirectToUrl("list", new PageParameters().add("id", "5"));
		}

		@Override
		public void renderHead(IHeaderResponse response) {
			super.renderHead(response);
			// Both links are rendered with a "?1" suffix, as the cache test checks.
			renderHeadForJavaScript(response, "js/app.js");
			renderHeadForCss(response, "css/app.css");
		}

		@Override
		public void onAuthenticateUser() {
			authentications++;
		}

		@Override
		protected void onReload() {
			reloads++;
		}

		@Override
		protected void initComponent() {
		}

		@Override
		public void initPage() {
		}

		@Override
		public IResourceStream getMarkupResourceStream(MarkupContainer container, Class<?> containerClass) {
			return new StringResourceStream("<html><head></head><body><a wicket:id=\"fail\">f</a>"
					+ "<a wicket:id=\"away\">a</a></body></html>");
		}
	}

	@Test
	public void mountsPagesFromUrlMappingInUtf8() {
		tester.executeUrl("index");
		tester.assertRenderedPage(HomePage.class);
		tester.assertContains("Talbemex Example");
		assertEquals("UTF-8", tester.getApplication().getRequestCycleSettings().getResponseRequestEncoding());
	}

	@Test
	public void exceptionInHandlerEndsOnEscapedErrorPage() {
		tester.startPage(TestPage.class);
		tester.clickLink("fail");
		tester.assertRenderedPage(DefaultErrorPage.class);
		// assertContains takes a regular expression. The tag characters must appear escaped, the
		// space after the colon as &nbsp; and the newline as <br/>.
		tester.assertContains("java.lang.IllegalStateException:&nbsp;&lt;b&gt;bad&lt;/b&gt;<br/>second");
		assertFalse(tester.getLastResponseAsString().contains("<b>bad"));
	}

	@Test
	public void redirectPageReplacesLocationWithEscapedUrl() {
		tester.startPage(new FWRedirectPage("list?id=5", new PageParameters().add("name", "a b")));
		// Backslashes escape regex characters. The redirect is done by a location.replace script,
		// with no meta refresh tag.
		tester.assertContains("location.replace\\('list\\?&id=5&name=a\\+b'\\)");
		assertFalse(tester.getLastResponseAsString().contains("http-equiv"));

		tester.startPage(new FWRedirectPage("it's.html"));
		// A single quote in the URL is escaped with a backslash inside the script's quoted string.
		tester.assertContains("location.replace\\('it\\\\'s.html'\\)");
	}

	@Test
	public void getParameterLooksUpRequestThenOwnThenPosted() {
		// A posted field qualified by the form name is found by its bare name "c", with
		// surrounding spaces trimmed.
		tester.getRequest().setParameter("form:c", "  posted ");
		TestPage page = tester.startPage(TestPage.class, new PageParameters().add("a", "request"));
		assertEquals("request", page.getParameter("a"));
		assertEquals("own", page.getParameter("b"));
		assertEquals("posted", page.getParameter("c"));
	}

	@Test
	public void cacheHeadersAndVersionedResources() {
		tester.startPage(TestPage.class);
		assertEquals("private", tester.getLastResponse().getHeader("Cache-Control"));
		tester.assertContains("js/app.js\\?1");
		tester.assertContains("css/app.css\\?1");

		tester.startPage(TestPage.class, new PageParameters().add("nocache", "1"));
		assertEquals("no-cache, no-store", tester.getLastResponse().getHeader("Cache-Control"));
	}

	@Test
	public void redirectToUrlFromHandler() {
		tester.startPage(TestPage.class);
		// Redirects are not followed, so the Location of the response can be read.
		tester.setFollowRedirects(false);
		tester.clickLink("away");
		assertEquals("list?&id=5", tester.getLastResponse().getRedirectLocation());
	}

	@Test
	public void reloadAndAuthenticationRunForExistingPage() {
		TestPage page = tester.startPage(TestPage.class);
		assertEquals(0, page.reloads);
		assertEquals(0, page.authentications);
		// Starting the same instance again counts as a reload, running onReload once and
		// authenticating at least once.
		tester.startPage(page);
		assertEquals(1, page.reloads);
		assertTrue(page.authentications > 0);
	}

	@Test
	public void sessionExtendIntervalFollowsSettings() throws Exception {
		tester.startPage(HomePage.class);
		// With the test settings the interval is 450000. A limit of 399 gives 300000, an empty
		// limit gives 1200000, and disabling the feature writes no call at all.
		tester.assertContains("extendSession\\('session-extend', 450000, true\\)");
		assertEquals("extendSession('session-extend', 300000, true)", TestSupport.withConfig(this::extendScript,
				"idleTimeout.extendSession.limit", "399"));
		assertEquals("extendSession('session-extend', 1200000, true)", TestSupport.withConfig(this::extendScript,
				"idleTimeout.extendSession.limit", ""));
		assertNull(TestSupport.withConfig(this::extendScript, "idleTimeout.extendSession.enable", "false"));
	}

	/**
	 * Cuts the first extendSession call out of the response up to its first closing parenthesis,
	 * or returns null when there is none.
	 */
	private String extendScript() {
		tester.startPage(HomePage.class);
		String response = tester.getLastResponseAsString();
		int start = response.indexOf("extendSession('");
		return start < 0 ? null : response.substring(start, response.indexOf(")", start) + 1);
	}
}
