// Stands in for the test agent's file helpers.
package com.zenrano.xcommon.utils;

import java.io.File;

public class CFileUtils {

	public static void deleteFile(File file) {
		if (file.exists())
			file.delete();
	}

	public static String quoteFilePath(String path) {
		return "\"" + path + "\"";
	}
}
