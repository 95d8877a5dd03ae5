package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.PlatformFixture;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Starting an application from its button or for a file, and stopping it. */
public class StartApplicationTest {

	/** The texts of the stand-in application windows showing that were started in this installation (JavaFX thread). */
	static List<String> shown(PlatformFixture pInstallation) {
		// Texts without the fixture root come from other installations and are left out.
		return Window.getWindows().stream().filter(w -> w.getScene().getRoot() instanceof TextArea)
				.map(w -> ((TextArea) w.getScene().getRoot()).getText())
				.filter(t -> t.contains(pInstallation.root.toString())).collect(Collectors.toList());
	}

	static void press(String pApplication) throws Exception {
		fx(() -> {
			((Button) application(pApplication).getStartButton()).fire();
			return null;
		});
	}

	static boolean running(String pApplication) throws Exception {
		// invoke(null) works because isRunning is static; the result is cast to Boolean.
		return (Boolean) application(pApplication).getApplicationClass().getMethod("isRunning").invoke(null);
	}

	@Test
	public void buttonStartsApplicationOnce() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();

		press("StandInApp");
		waitFor(() -> shown(installation).size() == 1);
		String arguments = fx(() -> shown(installation).get(0));
		// Going by the expected text, each argument stands on its own line and a value follows
		// indented by two spaces.
		assertTrue(arguments.contains("-hd\n  " + installation.root.resolve("StandInApp") + File.separator + "\n"), arguments);
		assertTrue(arguments.contains("-spf\n") && arguments.contains("-L\n  de,en,fr,it\n"), arguments);
		assertTrue(arguments.contains("system/lib/standinModule.jar"), arguments);
		assertFalse(arguments.contains("-mode"), arguments);

		// Pressing StandInApp again must not open a second window, while StandInApp.check opens
		// one, giving two in all.
		press("StandInApp");
		press("StandInApp.check");
		waitFor(() -> shown(installation).size() >= 2);
		// Gives a late extra window time to appear before the count is checked.
		Thread.sleep(500);
		assertTrue(running("StandInApp"));
		List<String> windows = fx(() -> shown(installation));
		assertEquals(2, windows.size());
		// Only the check variant gets "-mode check", with the same module jar.
		assertTrue(windows.stream().anyMatch(t -> t.contains("-mode\n  check\n") && t.contains("standinModule.jar")));
	}

	@Test
	public void closeStopsApplications() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();
		press("StandInApp");
		waitFor(() -> shown(installation).size() == 1);

		assertNotNull(MCTPlatform.stage.getOnCloseRequest());
		assertTrue(fx(() -> PlatformFixture.model().actionStopAllApplications()));
		waitFor(() -> shown(installation).isEmpty());
		assertFalse(running("StandInApp"));
	}

	@Test
	public void fileOpensWithItsApplication() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start("x.mct");

		waitFor(() -> shown(installation).size() == 1);
		String arguments = fx(() -> shown(installation).get(0));
		// Started for a file, the application gets the file name but no "-spf", and the platform
		// window stays hidden.
		assertTrue(arguments.contains("\n  x.mct\n") && !arguments.contains("-spf"), arguments);
		assertFalse(fx(() -> MCTPlatform.stage.isShowing()));
	}
}
