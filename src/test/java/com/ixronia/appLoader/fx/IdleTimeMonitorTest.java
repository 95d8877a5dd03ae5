package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.PlatformFixture;

import javafx.util.Duration;

import org.junit.jupiter.api.Test;

/** The idle rule of the designer's slider popup: idle once the time since the last input exceeds the duration. */
public class IdleTimeMonitorTest {

	@Test
	public void idleAfterDurationWithoutInput() throws Exception {
		PlatformFixture.install("CH"); // starts the JavaFX toolkit the monitor's task needs
		// Idle after 2.5 s without input.
		IdleTimeMonitor monitor = new IdleTimeMonitor(Duration.millis(2500));
		monitor.setLastActionTime(System.currentTimeMillis());
		monitor.start();
		try {
			Thread.sleep(1500); // checked once a second: at 1 s not idle
			assertFalse(monitor.isIdling().get());
			Thread.sleep(2000); // at 3 s idle
			assertTrue(monitor.isIdling().get());
			// New input clears the idle state at the next check.
			monitor.setLastActionTime(System.currentTimeMillis());
			Thread.sleep(1000); // at 4 s, 0.5 s after the input, not idle
			assertFalse(monitor.isIdling().get());
		} finally {
			monitor.stop();
		}
	}
}
