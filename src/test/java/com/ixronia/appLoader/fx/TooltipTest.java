/*
 * Starts the platform with "-spt fxd" and hovers StandInApp's start button by firing synthetic
 * mouse events on the JavaFX thread. hover reports the label texts of windows that opened on
 * entering. With tooltips on these are the title and second description line; after
 * setTooltipOn(false) none appear.
 */
package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixronia.appLoader.PlatformFixture;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.EventType;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Hovering a start button shows its title and description, unless tooltips are off. */
public class TooltipTest {

	@Test
	public void hoverShowsTitleAndDescriptionWhenTooltipsOn() throws Exception {
		PlatformFixture.install("CH").start("-spt", "fxd");
		MCTApplication application = PlatformFixture.application("StandInApp");
		Button button = (Button) application.getStartButton();

		// The labels must come in this order: title first, then the second description line.
		assertEquals(List.of(application.getTitleString(), application.getDescriptionLine2()), hover(button));
		MCTPlatform.mProperties.setTooltipOn(false);
		assertEquals(List.of(), hover(button));
	}

	/** The texts of the windows the mouse entering the button opens */
	private static List<String> hover(Button pButton) throws Exception {
		return PlatformFixture.fx(() -> {
			// A copy, so windows opened by the event can be told apart from earlier ones.
			List<Window> before = new ArrayList<>(Window.getWindows());
			pButton.fireEvent(mouse(MouseEvent.MOUSE_ENTERED));
			List<String> texts = Window.getWindows().stream().filter(w -> !before.contains(w))
					.flatMap(w -> w.getScene().getRoot().lookupAll(".label").stream())
					.map(n -> ((Label) n).getText()).collect(Collectors.toList());
			// Leaving the button closes what the enter opened before the next hover.
			pButton.fireEvent(mouse(MouseEvent.MOUSE_EXITED));
			return texts;
		});
	}

	private static MouseEvent mouse(EventType<MouseEvent> pType) {
		// Zero coordinates, no mouse button, no click, no modifier or button flags, and a null
		// pick result.
		return new MouseEvent(pType, 0, 0, 0, 0, null, 0, false, false, false, false, false, false, false, false, false, false, null);
	}
}
