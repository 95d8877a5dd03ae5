/*
 * Starts a CH sample installation with no extra arguments and checks the platform type, the stage
 * title, the sample applications and the menu buttons. A second test builds a ButtonLinePane and a
 * BlinkingAnimation directly on the JavaFX thread, with no platform started.
 */
package com.ixronia.appLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.fx.layout.gui.BlinkingAnimation;
import com.ixronia.appLoader.fx.layout.gui.ButtonLinePane;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;

/** The engineer layout lists the installed applications, the default applications and the menus; its button lines. */
public class StartEngineerTest {

	@Test
	public void startShowsApplicationsAndMenus() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();

		// Without -spt the platform type is "fxe".
		assertEquals("fxe", MCTPlatform.platformType);
		assertTrue(PlatformFixture.fx(() -> MCTPlatform.stage.getTitle()).startsWith("Software Platform "));
		assertNotNull(PlatformFixture.application("StandInApp").getStartButton());
		assertNotNull(PlatformFixture.application("StandInApp.check").getStartButton());
		assertNotNull(PlatformFixture.application("doc-json.php"));
		// orElseThrow fails the test if no menu button carries the user data "engineer".
		ToggleButton engineer = PlatformFixture.fx(() -> PlatformFixture.model().getMenuButtons().stream()
				.filter(b -> "engineer".equals(b.getUserData())).findFirst().orElseThrow());
		assertTrue(engineer.isSelected());
		assertEquals(2, PlatformFixture.model().getMenuButtons().size());
	}

	@Test
	public void buttonLineAndBlinking() throws Exception {
		PlatformFixture.install("CH");
		// install only starts the toolkit and the server here; the installation itself is never
		// started.
		ButtonLinePane line = PlatformFixture.fx(() -> new ButtonLinePane(0));
		HBox first = new HBox();
		HBox second = new HBox();
		PlatformFixture.fx(() -> {
			line.init();
			line.addControls(first);
			line.addControls(second);
			return null;
		});
		// init puts the title label first, and each addControls call appends its box in call
		// order.
		assertEquals(List.of(line.titleLabel, first, second), line.getChildren());

		// stopped before the delayed start: it never blinks
		BlinkingAnimation blinking = new BlinkingAnimation();
		Button button = new Button();
		PlatformFixture.fx(() -> {
			// The first stop comes before any start, so stopping an idle animation must not fail.
			blinking.stopProcess();
			blinking.startProcess(button);
			blinking.stopProcess();
			return null;
		});
		// The 3.8 s wait gives a delayed start time to run if the second stop had not cancelled
		// it; an opacity of exactly 1.0 shows the button never faded.
		Thread.sleep(3800);
		assertEquals(1.0, PlatformFixture.fx(button::getOpacity));
	}
}
