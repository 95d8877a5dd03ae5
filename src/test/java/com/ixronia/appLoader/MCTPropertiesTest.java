/*
 * Unit tests on new MCTProperties instances, with no platform started.
 */
package com.ixronia.appLoader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The start counts behind the news (every 11th start) and the hints (ten more per program version). */
public class MCTPropertiesTest {

	@Test
	public void newsAskedEveryEleventhStart() {
		MCTProperties properties = new MCTProperties();
		// Starts 1 to 10 answer false, the 11th answers true and the 12th false again, so news is
		// not asked twice in a row.
		for (int start = 1; start <= 10; start++)
			assertFalse(properties.askForNews());
		assertTrue(properties.askForNews());
		assertFalse(properties.askForNews());
	}

	@Test
	public void hintsShownTenMoreTimesPerVersion() throws Exception {
		MCTProperties properties = new MCTProperties();
		// The hints are counted against a new, empty temporary file.
		properties.setPropertiesFile(Files.createTempFile("hints", ".apl").toString());
		properties.setProgramVersion("1.0");
		// hint runs from 0 to 10, which gives eleven true results under version 1.0; the twelfth
		// is false, and after the switch to 1.1 the result is true again.
		for (int hint = 0; hint <= 10; hint++)
			assertTrue(properties.testHintCount());
		assertFalse(properties.testHintCount());
		properties.setProgramVersion("1.1");
		assertTrue(properties.testHintCount());
	}
}
