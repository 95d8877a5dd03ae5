package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javafx.util.Duration;

import org.junit.jupiter.api.Test;

/** The idle rule of the designer's slider popup: idle once the time since the last input exceeds the duration. */
public class IdleTimeMonitorTest {

	@Test
	public void idleAfterDurationWithoutInput() throws Exception {
		IdleTimeMonitor monitor = new IdleTimeMonitor(Duration.millis(2500));
		monitor.setLastActionTime(System.currentTimeMillis());
		monitor.start();
		try {
			Thread.sleep(1500);
			assertFalse(monitor.isIdling().get());
			waitFor(() -> monitor.isIdling().get());
			monitor.setLastActionTime(System.currentTimeMillis());
			waitFor(() -> !monitor.isIdling().get());
		} finally {
			monitor.stop();
		}
	}
}
