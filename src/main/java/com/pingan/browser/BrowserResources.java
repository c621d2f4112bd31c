/*
 * Holds integer string-resource identifiers as compile-time constants in a nested class.
 */
package com.pingan.browser;

public final class BrowserResources {
	
	public static final class StringRes2 {
		public final static int app_name = 2131689510;
		public final static int prompt = 2131689838;
		public final static int cancel = 2131689542;
		public final static int ignore = 2131689622;
		public static final int unsafe_link = 2131689916;
	}
}
