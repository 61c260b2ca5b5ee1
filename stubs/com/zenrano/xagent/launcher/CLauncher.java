// Stands in for the test agent's launcher base class, which the agent hands to every launcher it loads.
package com.zenrano.xagent.launcher;

import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public abstract class CLauncher {

	private final String traceHeader;
	private final Map<String, Map<String, String>> params = new LinkedHashMap<String, Map<String, String>>();
	private final Vector<File> attachments = new Vector<File>();

	public CLauncher(String traceHeader) {
		this.traceHeader = traceHeader;
	}

	public abstract CReturnStatus initialize(int launcherId, String configFilePath, String configPath);

	public abstract CReturnStatus preRun(int testId, String data1, String data2, Vector<CAttribute> attributes, String value);

	public abstract CReturnStatus run(int testId, String testPath, String testName, int testCaseId, int testCaseIndex,
			String data6, Vector<CParam> params, String v8);

	public abstract CReturnStatus postRun(int testId, String testPath, String testName);

	public abstract CReturnStatus terminate();

	public void traceln(short level, String message) {
		System.out.println(traceHeader + message);
	}

	/**
	 * Reads a configuration of "[Category]" lines, each followed by its "Name=value" lines.
	 */
	public void loadConfiguration(File file) throws IOException {
		Map<String, String> category = null;
		for (String line : Files.readAllLines(file.toPath())) {
			line = line.trim();
			int equals = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]"))
				category = params.computeIfAbsent(line.substring(1, line.length() - 1), k -> new LinkedHashMap<String, String>());
			else if (equals > 0 && category != null)
				category.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
		}
	}

	public String getStringParamValue(String category, String name) throws CParamParsingException {
		Map<String, String> values = params.get(category);
		if (values == null || !values.containsKey(name))
			throw new CParamParsingException("missing parameter '" + name + "' in category [" + category + "]");
		return values.get(name);
	}

	public void printConfiguration() {
		params.forEach((category, values) -> values.forEach((name, value) ->
				traceln((short) 3, "[" + category + "] " + name + "=" + value)));
	}

	public void printAttributes(Vector<CAttribute> attributes) {
		for (CAttribute attribute : attributes)
			traceln((short) 3, "attribute " + attribute.getName() + "=" + attribute.getValue());
	}

	public void addAttachment(File file) {
		attachments.add(file);
	}

	public Vector<File> getAttachments() {
		return attachments;
	}
}
