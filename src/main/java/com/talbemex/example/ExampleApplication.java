package com.talbemex.example;

import com.talbemex.web.FWWebApplication;

/**
 * The example web application started by web.xml. Everything comes from FWWebApplication.
 */
public class ExampleApplication extends FWWebApplication {
}
