/*
 * Runs SilkTest scripts for the launcher framework. initialize reads the test root, the install
 * path, the options and the extra arguments from configuration, and run relies on those fields, so
 * initialize must succeed first. run builds the script path, deletes old output files, starts the
 * partner executable with result export and waits for the .txt result. It then attaches the four
 * output files and turns each line of the .txt into an execution step through parseResultFile.
 */
package com.zenrano.xlauncher.silktest;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xagent.launcher.runner.CRunner;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xlauncher.CTimeoutListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class CLauncherImpl extends CLauncher
                                                           implements IConstantsResults {

	/**
	 * Passed to the CLauncher constructor as the prefix for this launcher's trace output.
	 */
	final static String TRACE_HEADER = "{silk_test     }  ";

	private String testRootPath;
	private String silkTestInstallPath;
	private String silkTestOption;
	private String silkTestArgs;

	/**
	 * Limit in seconds on how long run waits for the .txt result file to appear.
	 */
	private final int TIMEOUT = 600;
	
	/**
	 * Output files of the most recent test; each run call reassigns all four before using them.
	 */
	File resFile;
	File rexFile;
	File toFile;
	File txtFile;

	/*****************************************************************************************************************************************/

	/**
	 * Constructor.
	 * 
	 */
	public CLauncherImpl() {
		super(TRACE_HEADER);
	}

	/**
	 * @see com.zenrano.xagent.launcher.CLauncher#initialize(int, java.lang.String, java.lang.String)
	 */
	public CReturnStatus initialize(int launcherId, String configFilePath, String configPath) {

		// print configuration
		printConfiguration();

		// The first lookup that throws skips the rest, and any fields assigned before it keep
		// their new values.
		try {

			// retrieve mandatory arguments
			testRootPath = getStringParamValue("General", "Test Root Path");
			silkTestInstallPath = getStringParamValue("SilkTest", "SilkTest Install Path");
			silkTestOption = getStringParamValue("SilkTest", "Options (Opt.)");
			silkTestArgs = getStringParamValue("SilkTest", "Additional arguments (Opt.)");
			// Status 1 is the same code parseResultFile returns when it detects no error.
			return new CReturnStatus((short) 1, null);

		} catch (CParamParsingException e) {

			traceln((short) 1, "parsing error during initialization");
			Vector<CExecutionStep> execSteps = new Vector<CExecutionStep>();
			execSteps.add(new CExecutionStep((short) 2, e.getMessage()));
			// return with mandatory params missing (aka outdated config)
			CUtils.showErrorMessage(null, "Error: Outdated configuration",
					"At least one launcher is requiring some missing configuration parameters.<br/>" +
							"This may happen when a launcher is updated and needs new or modified parameters.",
							"Please go to the <b>Configuration</b> tab and create a new configuration for the indicated category<br/>" +
							"(and of course select this new configuration)",
							0);
			// Status 2 carries one step holding the parsing exception's message.
			return new CReturnStatus((short) 2, execSteps);
		}
	}

	/**
	 * @see com.zenrano.xagent.launcher.CLauncher#preRun(int, java.lang.String, java.lang.String,
	 *      java.util.Vector, java.lang.String)
	 */
	public CReturnStatus preRun(int testId, String testPath, String data2, 
			Vector<CAttribute> attributes, String value) {

		// preRun only traces its arguments and always reports status 1.
		traceln((short) 3, "preRun testId=" + testId + " testPath=" + testPath + " [" + data2 + "]...");
		printAttributes(attributes);
		return new CReturnStatus((short) 1);
	}

	/**
	 * @see com.zenrano.xagent.launcher.CLauncher#run(int, java.lang.String, java.lang.String, int, int, java.lang.String,
	 *      java.util.Vector, java.lang.String)
	 */
	public CReturnStatus run(int testId, String testPath, String testName, int testCaseId, int testCaseIndex,
			String data6, Vector<CParam> params, String v8) {

		traceln((short) 3, "run testId=" + testId + " testPath=" + testPath + ":" + testName 
				+ " testcaseIndex=" + testCaseIndex + "...");

		// creates execution steps vector
		Vector<CExecutionStep> execSteps = new Vector<CExecutionStep>();
	
		// An empty testPath drops the extra separator: with root "/tests" and name "login",
		// testPath "" gives "/tests/login.res" and testPath "ui" gives "/tests/ui/login.res".
		resFile = new File(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".res");
		rexFile = new File(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".rex");
		toFile = new File(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".to");
		txtFile = new File(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".txt");
		// Stale outputs are deleted first so waitForFile cannot accept a .txt left over from an
		// earlier run of the same test.
		CFileUtils.deleteFile(resFile);
		CFileUtils.deleteFile(rexFile);
		CFileUtils.deleteFile(toFile);
		CFileUtils.deleteFile(txtFile);
		
		// check test script existence
		File scriptFile = new File(testRootPath + (testPath.length() > 0 ? "/" + testPath : "") + "/" + testName + ".t");
		// A missing script fails the test before any process is started, and the old outputs have
		// already been deleted by this point.
		if (!scriptFile.exists()) {
			execSteps.add(new CExecutionStep((short) 2, "test file " + scriptFile + " does not exist"));
			return new CReturnStatus((short) 2, execSteps);
		}
		
		// launch the execution of the test
		CRunner runner = new CRunner("[" + testId + "] " + testPath + ":" + testName + "." + testCaseIndex,
				CFileUtils.quoteFilePath(silkTestInstallPath + "/" + CUtils.getExecutableName("partner")) + " " + silkTestOption +
									" -resexport -resextract " + silkTestArgs + " "
									+ "-r " + CFileUtils.quoteFilePath(scriptFile.getAbsolutePath()));
		// Only a return value of 2 from requestAction counts as a launch failure; every other
		// value goes on to wait for the results.
		if (runner.requestAction((short) 0, (short) -1) == 2) {
			execSteps.add(new CExecutionStep((short) 2, "script interpretation failed"));
			return new CReturnStatus((short) 2, execSteps);
		}

		// wait for result file txt
		if (CTimeoutListener.waitForFile(txtFile, TIMEOUT) != 1) {
			execSteps.add(new CExecutionStep((short) 2, "timeout of " + TIMEOUT + " seconds to execute the test case expired"));
			return new CReturnStatus((short) 2, execSteps);
		}

		// add test log to attachment
		addAttachment(resFile);	
		// The attachments are added in a fixed order of .res, .rex, .to, then .txt.
		addAttachment(rexFile);	
		addAttachment(toFile);	
		addAttachment(txtFile);

		// parse the result file to get the result 
		return parseResultFile(txtFile, execSteps);
	}

	/**
	 * @see com.zenrano.xagent.launcher.CLauncher#postRun(int, java.lang.String, java.lang.String)
	 */
	public CReturnStatus postRun(int testId, String testPath, String testName) {
		traceln((short) 3, "postRun testId=" + testId + " testPath=" + testPath + ":" + testName + "...");
		return new CReturnStatus((short) 1);
	}

	/**
	 * @see com.zenrano.xagent.launcher.CLauncher#terminate()
	 */
	public CReturnStatus terminate() {
		// terminate releases nothing and always reports status 1.
		return new CReturnStatus((short) 1);
	}

	/**
	 * Parse the result file to return execution results.
	 * @param txtFile Result file as returned by SilkTest
	 * @param execSteps Vector into which the execution steps should be logged
	 * @return CReturnStatus status corresponding to the parsing (COMPLETED means no error detected)
	 */
	private CReturnStatus parseResultFile(File txtFile, Vector<CExecutionStep> execSteps) {
		
		boolean errorDetected = false;
		
		try {

			FileInputStream fstream = new FileInputStream(txtFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

			String strLine;

			while ((strLine = br.readLine()) != null) {
	
				strLine = strLine.trim();
				
				// Echoes each trimmed line to standard output in addition to recording it as a
				// step.
				System.out.println(">" + strLine);
				
				// "Passed" is checked first, so a line holding both "Passed" and "Failed" counts
				// as passed. The "error" match is case-sensitive, so "Error: x" becomes a step of
				// type 6 and does not fail the test, while "Failed: 1" adds a step of type 2 and
				// sets errorDetected.
				if (strLine.indexOf("Passed") >= 0)
					execSteps.add(new CExecutionStep((short) 1, strLine));
				else if ((strLine.indexOf("Failed") >= 0) || (strLine.indexOf("error") >= 0)){
					execSteps.add(new CExecutionStep((short) 2, strLine));
					errorDetected = true;
				}
				else
					execSteps.add(new CExecutionStep((short) 6, strLine));
			}
		
			br.close();
			fstream.close();

		} catch (Exception e) {

			// Any exception, including a .txt that cannot be opened, adds one failure step and
			// marks an error. Steps gathered from lines read before the exception are kept.
			traceln((short) 1, "exception while parsing the result file: " + e);
			execSteps.add(new CExecutionStep((short) 2, "Exception whle parsing the result file: " + e));
			errorDetected = true;
		}

		// A single failing line or one exception is enough to make the whole test return status 2.
		if (errorDetected)
			return new CReturnStatus((short) 2, execSteps);
		else
			return new CReturnStatus((short) 1, execSteps);	
	}
}
