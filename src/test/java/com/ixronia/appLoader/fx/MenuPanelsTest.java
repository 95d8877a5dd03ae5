package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.model;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.PlatformFixture;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

/** Each menu button of the engineer layout shows its own group panel in the browser pane. */
public class MenuPanelsTest {

	/** Whether the start button of the application is shown in the pane (JavaFX thread). */
	static boolean shows(StackPane pPane, String pApplication) {
		// Walks up the parents of the start button. The result is false when the button is outside
		// the pane or has no parent.
		for (Node node = (Node) application(pApplication).getStartButton(); node != null; node = node.getParent())
			if (node == pPane)
				return true;
		return false;
	}

	@Test
	public void menuButtonsShowTheirPanels() throws Exception {
		PlatformFixture.install("CH").start();
		StackPane browser = fx(() -> model().mFrame.getBrowserPane());

		for (String menu : List.of("documentation", "engineer")) {
			// Menu buttons are told apart by their user data, not their text.
			ToggleButton button = model().getMenuButtons().stream().filter(b -> menu.equals(b.getUserData())).findFirst().orElseThrow();
			boolean documents = menu.equals("documentation");
			// Documentation shows only the documentation button; engineer shows only the two
			// StandInApp buttons.
			assertTrue(fx(() -> {
				button.fire();
				return button.isSelected() && shows(browser, "doc-json.php") == documents && shows(browser, "StandInApp") != documents
						&& shows(browser, "StandInApp.check") != documents;
			}), menu);
		}
	}
}
