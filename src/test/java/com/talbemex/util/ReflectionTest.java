/*
 * Checks that Reflection resolves a handler by name and by the runtime types of the arguments,
 * including private methods declared on a superclass. It also checks that lookup failures and
 * checked exceptions thrown by the handler become RuntimeException.
 */
package com.talbemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ReflectionTest {

	static class Base {
		@SuppressWarnings("unused")
		private String save_OnSubmit(String text, int count) {
			return text + count;
		}
	}

	static class Handler extends Base {
		void fail_OnSubmit() throws IOException {
			throw new IOException("checked");
		}
	}

	@Test
	public void findsInheritedPrivateHandlerByArguments() {
		assertEquals("a3", Reflection.invokeRetMethod(new Handler(), "save_OnSubmit", "a", 3));
		// A null argument still matches the String parameter; string concatenation then prints it
		// as "null".
		assertEquals("null3", Reflection.invokeRetMethod(new Handler(), "save_OnSubmit", null, 3));
	}

	@Test
	public void missingHandlerAndCheckedExceptionBecomeRuntimeExceptions() {
		try {
			// Arguments in the wrong order match no method, and the message names the class and
			// method as Class#method.
			Reflection.invokeMethod(new Handler(), "save_OnSubmit", 3, "a");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(Handler.class.getName() + "#save_OnSubmit"));
		}
		try {
			Reflection.invokeMethod(new Handler(), "fail_OnSubmit");
			fail();
		} catch (RuntimeException e) {
			// The handler's checked exception is kept as the cause of the RuntimeException.
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
