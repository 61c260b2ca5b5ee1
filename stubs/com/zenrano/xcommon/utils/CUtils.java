// Stands in for the test agent's helpers; its error dialog prints on standard error instead.
package com.zenrano.xcommon.utils;

import java.awt.Component;

public class CUtils {

	public static String getExecutableName(String name) {
		return System.getProperty("os.name").startsWith("Windows") ? name + ".exe" : name;
	}

	public static void showErrorMessage(Component parent, String title, String message, String hint, int type) {
		System.err.println(title + "\n" + message + "\n" + hint);
	}
}
