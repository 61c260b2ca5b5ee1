// Stands in for the test agent's wait for a launcher's output.
package com.zenrano.xlauncher;

import java.io.File;

public class CTimeoutListener {

	/**
	 * @return 1 when the file exists within the given seconds, 0 when the time runs out
	 */
	public static int waitForFile(File file, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!file.exists()) {
			if (System.currentTimeMillis() >= end)
				return 0;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return 0;
			}
		}
		return 1;
	}
}
