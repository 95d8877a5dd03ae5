/*
 * Launches MCTApplicationLoader with -h in a new JVM using the test's class path, then checks that
 * it exits with 0 and prints the usage, including the -spt choices.
 */
package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** -h prints the usage and ends the program. */
public class HelpTest {

	@Test
	public void helpPrintsUsage() throws Exception {
		String classPath = System.getProperty("java.class.path");
		// The JavaFX jars are picked from the class path by their file names, with a version and a
		// classifier, and joined into a module path for the child JVM.
		String javafx = Arrays.stream(classPath.split(File.pathSeparator)).filter(jar -> jar.matches(".*/javafx-[a-z]+-[0-9.]+-.+\\.jar"))
				.collect(Collectors.joining(File.pathSeparator));
		Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "--module-path", javafx,
				"--add-modules", "javafx.graphics", "-cp", classPath, MCTApplicationLoader.class.getName(), "-h").redirectErrorStream(true).start();
		String output = new String(java.getInputStream().readAllBytes());

		// The full output is the failure message, so a crash or a wrong text shows up in the
		// report.
		assertEquals(0, java.waitFor(), output);
		assertTrue(output.startsWith("usage: ") && output.contains("-spt <fxd> | <fxe>"), output);
	}
}
