/*
 * Drives a CLauncherImpl through the test agent's calls, with the configuration file, test path
 * and test name taken from the arguments. It loads the configuration and calls initialize,
 * stopping unless initialize reports status 1, then calls preRun, run, postRun and terminate in
 * order, printing the attachments right after run.
 */
import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xlauncher.silktest.CLauncherImpl;

import java.io.File;
import java.util.Vector;

/**
 * Does the test agent's part: java -cp target/classes example/RunTest.java CONFIG_FILE TEST_PATH TEST_NAME
 */
public class RunTest {

	public static void main(String[] args) throws Exception {
		CLauncherImpl launcher = new CLauncherImpl();
		launcher.loadConfiguration(new File(args[0]));
		if (print("initialize", launcher.initialize(1, args[0], "")) != 1)
			return;
		print("preRun", launcher.preRun(1, args[1], args[2], new Vector<>(), ""));
		print("run", launcher.run(1, args[1], args[2], 1, 0, "", new Vector<>(), ""));
		System.out.println("attachments: " + launcher.getAttachments());
		print("postRun", launcher.postRun(1, args[1], args[2]));
		print("terminate", launcher.terminate());
	}

	/**
	 * Prints the call's status and one line per execution step, then returns the status so main
	 * can stop after a failed initialize.
	 */
	static short print(String call, CReturnStatus status) {
		System.out.println(call + ": status " + status.getStatus());
		for (CExecutionStep step : status.getExecutionSteps())
			System.out.println("  step " + step.getStatus() + ": " + step.getMessage());
		return status.getStatus();
	}
}
