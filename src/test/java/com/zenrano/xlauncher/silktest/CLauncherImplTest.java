/*
 * Checks CLauncherImpl end to end by writing configurations and shell-script tests into a JUnit
 * temporary folder, then calling the launcher in the agent's order. The launcher helper loads the
 * given lines as a configuration. The initialized helper adds the four parameters initialize
 * reads, with the folder as test root, and asserts status 1. The script helper writes a named file
 * under that root for run to find.
 */
package com.zenrano.xlauncher.silktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CLauncherImplTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so no script or
	 * configuration carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Loads a configuration holding the given parameter lines into a new launcher, as the agent does. */
	private CLauncherImpl launcher(String... lines) throws Exception {
		File config = folder.newFile();
		Files.write(config.toPath(), Arrays.asList(lines));
		CLauncherImpl launcher = new CLauncherImpl();
		launcher.loadConfiguration(config);
		return launcher;
	}

	private CLauncherImpl initialized(String installPath) throws Exception {
		CLauncherImpl launcher = launcher("[General]", "Test Root Path=" + folder.getRoot(), "[SilkTest]",
				"SilkTest Install Path=" + installPath, "Options (Opt.)=", "Additional arguments (Opt.)=");
		assertEquals(1, launcher.initialize(1, "", "").getStatus());
		return launcher;
	}

	private CReturnStatus run(CLauncherImpl launcher, String name) {
		// Every run in these tests passes an empty test path, test case id 1, index 0 and no
		// parameters.
		return launcher.run(1, "", name, 1, 0, "", new Vector<>(), "");
	}

	private void script(String name, String text) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
	}

	@Test
	public void initializeNeedsAllFourParameters() throws Exception {
		initialized("stubs");
		// The same configuration without its last parameter must fail initialize with status 2,
		// and the first step must name that parameter.
		CReturnStatus status = launcher("[General]", "Test Root Path=x", "[SilkTest]", "SilkTest Install Path=y",
				"Options (Opt.)=").initialize(1, "", "");
		assertEquals(2, status.getStatus());
		assertTrue(status.getExecutionSteps().get(0).getMessage().contains("Additional arguments (Opt.)"));
	}

	@Test
	public void runTurnsEachResultLineIntoAStep() throws Exception {
		CLauncherImpl launcher = initialized(new File("stubs").getAbsolutePath());
		// The four echoed lines must come back as four steps in order with statuses 1, 2, 2 and 6.
		// The run as a whole must report 2 and leave four attachments that exist.
		script("login.t", "echo 'login - Passed'\necho 'logout - Failed'\necho 'an error here'\necho 'Error only'\n");
		assertEquals(1, launcher.preRun(1, "", "login", new Vector<>(), "").getStatus());
		CReturnStatus status = run(launcher, "login");
		Vector<CExecutionStep> steps = status.getExecutionSteps();
		assertEquals(2, status.getStatus());
		assertEquals(4, steps.size());
		short[] expected = { 1, 2, 2, 6 };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], steps.get(i).getStatus());
		assertEquals("login - Passed", steps.get(0).getMessage());
		assertEquals(4, launcher.getAttachments().size());
		for (File attachment : launcher.getAttachments())
			assertTrue(attachment.exists());
		assertEquals(1, launcher.postRun(1, "", "login").getStatus());
		assertEquals(1, launcher.terminate().getStatus());
	}

	@Test
	public void runErrorPaths() throws Exception {
		// A test name with no script behind it gives status 2 and a step saying the file does not
		// exist.
		CReturnStatus missing = run(initialized(new File("stubs").getAbsolutePath()), "missing");
		assertEquals(2, missing.getStatus());
		assertTrue(missing.getExecutionSteps().get(0).getMessage().contains("does not exist"));

		script("login.t", "sleep 1\necho 'fresh - Passed'\n");
		// Compared with a working run, only the install path changes, here to the temporary
		// folder, and that alone makes run fail with status 2.
		CReturnStatus noPartner = run(initialized(folder.getRoot().getPath()), "login");
		assertEquals(2, noPartner.getStatus());
		assertEquals("script interpretation failed", noPartner.getExecutionSteps().get(0).getMessage());

		// the script takes a second, so a stale .txt left in place would be read first
		script("login.txt", "stale - Failed\n");
		CReturnStatus fresh = run(initialized(new File("stubs").getAbsolutePath()), "login");
		// Status 1 and the fresh line show that the stale Failed line played no part in the
		// result.
		assertEquals(1, fresh.getStatus());
		assertEquals("fresh - Passed", fresh.getExecutionSteps().get(0).getMessage());
	}
}
