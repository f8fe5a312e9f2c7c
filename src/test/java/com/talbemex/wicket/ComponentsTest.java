/*
 * Drives the project's Wicket components on test pages with inline markup, through WicketTester.
 * Each component is bound to the page as its target. Its events call page methods named after the
 * component id with a suffix such as _OnSubmit, _OnClick, _OnChange, _AjaxEvent, _AjaxSubmit,
 * _AjaxAutoComplete or _DataBound, passing any extra arguments given when it was built. Handlers
 * append to the calls list, so each test asserts which handlers ran, in what order and with what
 * values. Other tests check rendered markup for links, labels, images, grids and includes, and the
 * tester from TestSupport is destroyed after each test.
 */
package com.talbemex.wicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talbemex.TestSupport;
import com.talbemex.util.Row;
import com.talbemex.wicket.ajax.AjaxLink;
import com.talbemex.wicket.ajax.AjaxSubmitLink;
import com.talbemex.wicket.ajax.AutoCompleteText;
import com.talbemex.wicket.component.ChoicesDataProvider;
import com.talbemex.wicket.component.GridDataProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.extensions.ajax.markup.html.autocomplete.AbstractAutoCompleteBehavior;
import org.apache.wicket.extensions.markup.html.captcha.CaptchaImageResource;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.file.File;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.util.value.ValueMap;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComponentsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WicketTester tester = TestSupport.newTester();

	@After
	public void destroy() {
		tester.destroy();
	}

	/** A page holding the components, with its handlers recording each call. */
	public static class ComponentsPage extends WebPage implements IMarkupResourceStreamProvider {
		private static final long serialVersionUID = 1L;
		/**
		 * Each handler appends one entry, and the tests compare the whole list through toString,
		 * so order matters.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * The second argument is the model value: getHiddenValue gives the posted value while
		 * getModelObject still returns "model".
		 */
		final Hidden token = new Hidden("token", "model");
		final FileUpload upload = new FileUpload("upload");
		/**
		 * Preselected on value "2"; with the flag true, a plain selection calls gender_OnChange
		 * right away.
		 */
		final DropDown gender = new DropDown("gender", "2", ChoicesDataProvider.getChoices("gender"), true, this);
		/**
		 * With no preselected value, getSelectedValue gives "A"; its change reaches the page
		 * through Ajax once enabled below.
		 */
		final DropDown status = new DropDown("status", ChoicesDataProvider.getChoices("status"), false, this);
		/**
		 * Starts checked; agree_OnChange reads the model after the listener has run.
		 */
		final CheckBox agree = new CheckBox("agree", true, this);
		final CheckBox notify = new CheckBox("notify", false, this);
		final CheckBox confirm = new CheckBox("confirm", false, this);
		/**
		 * Shares the gender choices and renders one checked radio input for value "2";
		 * form_OnSubmit reads the submitted value from its model.
		 */
		final Radio kind = new Radio("kind", "2", ChoicesDataProvider.getChoices("gender"));
		/**
		 * The text is escaped by default, while the raw label built with false below writes it
		 * unescaped.
		 */
		final Label safe = new Label("safe", "<i>x</i>");
		/**
		 * Each ValueMap entry becomes a tag attribute, and the id already in the markup becomes
		 * the markup id.
		 */
		final Container box = new Container("box", new ValueMap("class=boxed,title=Box"));
		/**
		 * Filled later with only two rows but a count of ten, so paging follows the count rather
		 * than the list size.
		 */
		final GridDataProvider dynamic = new GridDataProvider();

		public ComponentsPage() {
			// "formArg" is passed to form_OnSubmit(String) on a normal submit.
			Form form = new Form("form", this, "formArg");
			add(form);
			// The title is required, so submits meant to reach form_OnSubmit set it first. The
			// save and go buttons run their own handlers without it, and form_OnSubmit is not
			// called for them.
			form.add(new TextField<String>("title", Model.of("")).setRequired(true), token, upload, gender, status, agree, notify,
					confirm, kind);
			// "btnArg" goes to save_OnSubmit, and the image path is written as the src attribute.
			form.add(new Button("save", this, "btnArg"), new ImageButton("go", "img/go.png", this));
			// "extra" goes to auto_AjaxAutoComplete as its second argument, after the typed input.
			form.add(new AjaxSubmitLink("send", this), new AutoCompleteText("auto", this, "extra"));
			status.setAjaxChangeEnable(true);
			// A status change repaints the safe label in the Ajax response; the Ajax link below
			// does the same.
			status.addTargetComponent(safe);
			notify.setAjaxClickEnable(true);
			// notify is set for an Ajax click and calls notify_AjaxEvent, while confirm is set for
			// an Ajax submit and calls confirm_AjaxSubmit.
			confirm.setAjaxSubmitEnable(true);

			// The plain link points at a URL built from "list" and its parameters; the link with
			// no target renders a javascript:void(0); href.
			add(new Link("plain", "list", new PageParameters().add("q", "a b")), new Link("empty"));
			// The 7 is passed to click_OnClick(int).
			add(new Link("click", this, 7));
			Link guard = new Link("guard", this);
			// The script's result decides whether the link follows its listener URL, as the
			// rendered onclick shows.
			guard.setOnCilckJs("confirm('sure?')");
			add(guard);
			AjaxLink ajax = new AjaxLink("ajax", this);
			ajax.addTargetComponent(safe);
			add(ajax);

			Label off = new Label("off", "off");
			off.setDisabled(true);
			Label on = new Label("on", "on");
			on.setDisabled(true);
			// Turning it back off removes even the disabled attribute written in the markup.
			on.setDisabled(false);
			add(safe, new Label("raw", "<i>x</i>", false), off, on, box, new Image("logo", "img/", "logo.png"));
			add(new CaptchaImage("captcha", new CaptchaImageResource("ABCD")));

			List<Row> rows = new ArrayList<Row>();
			for (String name : Arrays.asList("a", "b", "c", "d", "e")) {
				Row row = new Row();
				row.put("NAME", name);
				rows.add(row);
			}
			// Two rows per page, with "p" passed to rows_DataBound for every item.
			add(new GridView("rows", new GridDataProvider(rows), 2, this, new Object[] { "p" }));
			dynamic.setDynamicList(rows.subList(0, 2));
			dynamic.setCount(10);
			add(new GridView("dyn", dynamic, 2, this, new Object[] { "p" }));
		}

		void form_OnSubmit(String arg) {
			// getValue returns the choice value, so the default radio gives "2" and the first
			// choice gives "1".
			calls.add("form:" + arg + ":" + kind.getModelObject().getValue());
			if (upload.getFileUpload() != null) {
				try {
					// The bytes and the stream are read one after the other, and both must give
					// the file contents.
					calls.add("upload:" + upload.getFileName() + ":" + upload.getFileSize() + ":"
							+ new String(upload.getBytes(), StandardCharsets.UTF_8) + ":"
							+ IOUtils.toString(upload.getInputStream(), StandardCharsets.UTF_8));
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
		}

		void save_OnSubmit(String arg) {
			calls.add("save:" + arg + ":" + token.getHiddenValue() + ":" + token.getModelObject());
		}

		void go_OnSubmit() {
			calls.add("go");
		}

		void send_AjaxSubmit() {
			calls.add("send");
		}

		void click_OnClick(int value) {
			calls.add("click:" + value);
		}

		void ajax_AjaxClick() {
			calls.add("ajax");
		}

		void gender_OnChange() {
			calls.add("gender:" + gender.getSelectedValue());
		}

		void status_AjaxEvent() {
			calls.add("status");
		}

		void agree_OnChange() {
			calls.add("agree:" + agree.getModelObject());
		}

		void notify_AjaxEvent() {
			calls.add("notify");
		}

		void confirm_AjaxSubmit() {
			calls.add("confirm");
		}

		Iterator<String> auto_AjaxAutoComplete(String input, String extra) {
			calls.add("auto:" + input + ":" + extra);
			// Two suggestions are built from the input; an empty input produces no call and no
			// list items.
			return Arrays.asList(input + "1", input + "2").iterator();
		}

		void rows_DataBound(Item<Row> item, String param) {
			// Appends the extra parameter to the NAME value, so row "a" renders as "ap".
			item.add(new Label("name", item.getModelObject().getString("NAME") + param));
		}

		void dyn_DataBound(Item<Row> item, String param) {
			rows_DataBound(item, param);
		}

		@Override
		public IResourceStream getMarkupResourceStream(MarkupContainer container, Class<?> containerClass) {
			return new StringResourceStream("<html><body><form wicket:id=\"form\">"
					+ "<input type=\"text\" wicket:id=\"title\"/><input type=\"hidden\" wicket:id=\"token\"/>"
					+ "<input type=\"file\" wicket:id=\"upload\"/><select wicket:id=\"gender\"></select>"
					+ "<select wicket:id=\"status\"></select><input type=\"checkbox\" wicket:id=\"agree\"/>"
					+ "<input type=\"checkbox\" wicket:id=\"notify\"/><input type=\"checkbox\" wicket:id=\"confirm\"/>"
					+ "<span wicket:id=\"kind\"></span><input type=\"submit\" wicket:id=\"save\"/>"
					+ "<input type=\"image\" wicket:id=\"go\"/><a wicket:id=\"send\">send</a>"
					+ "<input type=\"text\" wicket:id=\"auto\"/></form>"
					+ "<a wicket:id=\"plain\">p</a><a wicket:id=\"empty\">e</a><a wicket:id=\"click\">c</a>"
					+ "<a wicket:id=\"guard\">g</a><a wicket:id=\"ajax\">a</a>"
					+ "<span wicket:id=\"safe\"></span><span wicket:id=\"raw\"></span><span wicket:id=\"off\"></span>"
					+ "<span wicket:id=\"on\" disabled=\"disabled\"></span><div wicket:id=\"box\" id=\"myBox\"></div>"
					+ "<img wicket:id=\"logo\"/><img wicket:id=\"captcha\"/>"
					+ "<ul><li wicket:id=\"rows\"><span wicket:id=\"name\"></span></li></ul>"
					+ "<ul><li wicket:id=\"dyn\"><span wicket:id=\"name\"></span></li></ul></body></html>");
		}
	}

	private ComponentsPage start() {
		return tester.startPage(ComponentsPage.class);
	}

	@Test
	public void formAndButtonsCallOnSubmitHandlers() {
		ComponentsPage page = start();
		tester.assertContains("<input type=\"image\" wicket:id=\"go\" src=\"img/go.png\"");
		FormTester form = tester.newFormTester("form");
		form.setValue("title", "x");
		form.submit();
		FormTester skipping = tester.newFormTester("form");
		skipping.setValue("token", "posted");
		skipping.submit("save");
		tester.newFormTester("form").submit("go");
		assertEquals("[form:formArg:2, save:btnArg:posted:model, go]", page.calls.toString());
	}

	@Test
	public void links() {
		ComponentsPage page = start();
		// Expressions are regular expressions; the "&" between query parts is HTML-escaped to
		// &amp; and the space is encoded as "+".
		tester.assertContains("href=\"list\\?&amp;q=a\\+b\"");
		tester.assertContains("<a wicket:id=\"empty\" id=\"empty\" href=\"javascript:void\\(0\\);\"");
		// The listener URL is assigned only when confirm returns true.
		tester.assertContains("onclick=\"var m=confirm\\(&#039;sure\\?&#039;\\);if\\(m\\)\\{this.href=&#039;[^&]+ILinkListener-guard&#039;;\\}\"");
		tester.clickLink("click");
		assertEquals("[click:7]", page.calls.toString());
	}

	@Test
	public void ajaxLinksCallHandlersAndRepaintTargets() {
		ComponentsPage page = start();
		tester.clickLink("ajax", true);
		tester.assertComponentOnAjaxResponse(page.safe);
		// The submit link sits inside the form, so its path carries the form prefix.
		tester.clickLink("form:send", true);
		assertEquals("[ajax, send]", page.calls.toString());
	}

	@Test
	public void dropDownSelection() {
		ComponentsPage page = start();
		DropDown gender = page.gender;
		assertEquals("2", gender.getSelectedValue());
		// Value "2" is the second choice, index 1, shown as "Female".
		assertEquals(1, gender.getSelectedIndex());
		assertEquals("Female", gender.getSelectedDisplay());
		gender.setSelectedIndex(0);
		assertEquals("1", gender.getSelectedValue());
		// An unknown value leaves the first choice selected, displayed as "Male".
		gender.setSelectedValue("unknown");
		assertEquals("Male", gender.getSelectedDisplay());
		assertEquals("A", page.status.getSelectedValue());
		assertEquals("Female", ChoicesDataProvider.getChoicesDisplay("gender", "2"));
		// An unknown value displays as an empty string.
		assertEquals("", ChoicesDataProvider.getChoicesDisplay("gender", "9"));
	}

	@Test
	public void choiceChangesCallHandlers() {
		ComponentsPage page = start();
		FormTester form = tester.newFormTester("form");
		// The selection alone calls gender_OnChange, before any submit.
		form.select("gender", 1);
		form = tester.newFormTester("form");
		form.setValue("agree", "true");
		tester.executeListener(page.agree);
		tester.executeAjaxEvent(page.status, "change");
		tester.assertComponentOnAjaxResponse(page.safe);
		tester.executeAjaxEvent(page.notify, "click");
		tester.executeAjaxEvent(page.confirm, "click");
		assertEquals("[gender:2, agree:true, status, notify, confirm]", page.calls.toString());
	}

	@Test
	public void radioRendersChoicesAndKeepsSelection() {
		ComponentsPage page = start();
		tester.assertContains("<input name=\"kind\" type=\"radio\" checked=\"checked\" value=\"2\"");
		tester.assertContains("Male</label>");
		FormTester form = tester.newFormTester("form");
		form.setValue("title", "x");
		// Index 0 selects the choice with value "1", which form_OnSubmit records.
		form.select("kind", 0);
		form.submit();
		assertEquals("[form:formArg:1]", page.calls.toString());
	}

	@Test
	public void autoCompleteOffersHandlerChoices() {
		ComponentsPage page = start();
		AutoCompleteText auto = (AutoCompleteText) tester.getComponentFromLastRenderedPage("form:auto");
		AbstractAutoCompleteBehavior behavior = auto.getBehaviors(AbstractAutoCompleteBehavior.class).get(0);
		// The typed text is taken from the "q" request parameter.
		tester.getRequest().setParameter("q", "bo");
		tester.executeBehavior(behavior);
		tester.assertContains("bo1");
		tester.assertContains("bo2");
		tester.getRequest().setParameter("q", "");
		tester.executeBehavior(behavior);
		// An empty input neither renders suggestions nor reaches the handler, so only one call is
		// recorded.
		assertFalse(tester.getLastResponseAsString().contains("<li"));
		assertEquals("[auto:bo:extra]", page.calls.toString());
	}

	@Test
	public void gridViewBindsRowsPerPage() {
		start();
		// The first page shows rows a and b with "p" appended.
		tester.assertContains("<li wicket:id=\"rows\" id=\"rows-0\"><span wicket:id=\"name\" id=\"name\">ap</span></li>"
				+ "<li wicket:id=\"rows\" id=\"rows-1\"><span wicket:id=\"name\" id=\"name\">bp</span></li></ul>");
		GridView rows = (GridView) tester.getComponentFromLastRenderedPage("rows");
		// Pages count from zero, so page 2 at two rows per page holds only the fifth row.
		rows.setCurrentPage(2);
		tester.startPage(rows.getPage());
		tester.assertContains("id=\"rows-0\"><span wicket:id=\"name\" id=\"name\">ep</span></li></ul>");
		GridView dyn = (GridView) tester.getComponentFromLastRenderedPage("dyn");
		// Ten counted rows at two per page give five pages, though the list holds only two.
		assertEquals(5, dyn.getPageCount());
		tester.assertContains("id=\"dyn-1\"><span wicket:id=\"name\" id=\"name\">bp</span></li></ul>");
	}

	@Test
	public void displayComponents() {
		ComponentsPage page = start();
		tester.assertContains("<span wicket:id=\"safe\" id=\"safe\">&lt;i&gt;x&lt;/i&gt;</span>");
		tester.assertContains("<span wicket:id=\"raw\" id=\"raw\"><i>x</i></span>");
		tester.assertContains("<span wicket:id=\"off\" id=\"off\" disabled=\"disabled\">");
		tester.assertContains("<span wicket:id=\"on\" id=\"on\">on</span>");
		// Attribute order is not fixed, so either order is accepted.
		tester.assertContains("<div wicket:id=\"box\" id=\"myBox\" (class=\"boxed\" title=\"Box\"|title=\"Box\" class=\"boxed\")>");
		tester.assertContains("<img wicket:id=\"logo\" id=\"logo\" src=\"img/logo.png\"/>");
		assertEquals("safe", page.safe.getMarkupId());
		assertEquals("myBox", page.box.getMarkupId());
		assertEquals("ABCD", ((CaptchaImage) tester.getComponentFromLastRenderedPage("captcha")).getCaptcha());
	}

	@Test
	public void fileUploadGivesSubmittedFile() throws Exception {
		ComponentsPage page = start();
		java.io.File file = folder.newFile("hello.txt");
		Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		FormTester form = tester.newFormTester("form");
		form.setValue("title", "x");
		form.setFile("upload", new File(file), "text/plain");
		form.submit();
		// Index 0 is the form entry and index 1 the upload entry: name, five bytes, then the
		// contents read from the bytes and from the stream.
		assertEquals("upload:hello.txt:5:hello:hello", page.calls.get(1));
	}

	public static class HiddenPage extends WebPage implements IMarkupResourceStreamProvider {
		private static final long serialVersionUID = 1L;
		/**
		 * Without a model value, getHiddenValue returns what the form posted.
		 */
		final Hidden ref = new Hidden("ref");
		String submitted;

		public HiddenPage() {
			add(new Form("form", this).add(ref));
		}

		void form_OnSubmit() {
			submitted = ref.getHiddenValue();
		}

		@Override
		public IResourceStream getMarkupResourceStream(MarkupContainer container, Class<?> containerClass) {
			return new StringResourceStream("<html><body><form wicket:id=\"form\">"
					+ "<input type=\"hidden\" wicket:id=\"ref\"/></form></body></html>");
		}
	}

	@Test
	public void hiddenWithoutValueTakesPostedValue() {
		HiddenPage page = tester.startPage(HiddenPage.class);
		FormTester form = tester.newFormTester("form");
		form.setValue("ref", "posted");
		form.submit();
		assertEquals("posted", page.submitted);
	}

	public static class IncludePage extends WebPage implements IMarkupResourceStreamProvider {
		private static final long serialVersionUID = 1L;

		public IncludePage() {
			// The file name is resolved against the include.static.html.baseURL setting.
			add(new Include("inc", "part.html"));
		}

		@Override
		public IResourceStream getMarkupResourceStream(MarkupContainer container, Class<?> containerClass) {
			return new StringResourceStream("<html><body><div wicket:id=\"inc\"></div></body></html>");
		}
	}

	@Test
	public void includeReadsHtmlUnderConfiguredBaseUrl() throws Exception {
		Files.write(new java.io.File(folder.getRoot(), "part.html").toPath(),
				"<p>static part</p>".getBytes(StandardCharsets.UTF_8));
		// withConfig applies the setting only while the page is started, pointing it at the
		// temporary folder that holds part.html.
		TestSupport.withConfig(() -> tester.startPage(IncludePage.class),
				"include.static.html.baseURL", "file://" + folder.getRoot().getPath());
		tester.assertContains("<p>static part</p>");
	}
}
