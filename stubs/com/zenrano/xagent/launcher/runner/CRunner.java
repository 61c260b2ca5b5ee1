// Stands in for the test agent's process runner.
package com.zenrano.xagent.launcher.runner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CRunner {

	private final String name;
	private final String commandLine;

	public CRunner(String name, String commandLine) {
		this.name = name;
		this.commandLine = commandLine;
	}

	/**
	 * Action 0, the only one the launcher asks for, starts the command line, split at spaces where
	 * a double-quoted part is one argument, and waits up to timeout seconds (not at all when
	 * negative) for it to end.
	 * @return 1 when the process started, 2 when it could not be run
	 */
	public short requestAction(short action, short timeout) {
		List<String> command = new ArrayList<String>();
		Matcher part = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(commandLine);
		while (part.find())
			command.add(part.group(1) != null ? part.group(1) : part.group(2));
		System.out.println(name + ": " + commandLine);
		try {
			Process process = new ProcessBuilder(command).inheritIO().start();
			if (timeout >= 0)
				process.waitFor(timeout, TimeUnit.SECONDS);
		} catch (IOException e) {
			return 2;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 1;
	}
}
