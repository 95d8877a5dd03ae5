/*
 * For each of four dialog title keys, fires the settings button on the JavaFX thread and takes the
 * first popup showing. It then fires the button at the same index in the popup's SettingsDialog.
 * It waits for a stage with the matching localised title and hides every window with that title
 * before the next round. The buttons are thus expected in the order of the titles array.
 */
package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhfx.application.views.menu.SettingsDialog;

import com.ixronia.appLoader.PlatformFixture;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The settings button opens the popup whose buttons open language, settings, document check and about. */
public class SettingsPopupTest {

	@Test
	public void settingsButtonOpensPopupWithFourDialogs() throws Exception {
		PlatformFixture.install("CH").start();
		String[] titles = { "LANGUAGE_CHOICE_TITLE", "LABEL_PROPERTIES_TITLE", "LABEL_DOKU_UPDATE_LIST", "LABEL_ABOUT_TITLE" };
		for (int ii = 0; ii < titles.length; ii++) {
			// An effectively final copy of the loop index for the lambda.
			int index = ii;
			String title = ATextResource.getText(titles[ii]);
			Popup popup = PlatformFixture.fx(() -> {
				((Button) MCTPlatform.stage.getScene().lookup("#btnSettings")).fire();
				// get(0) throws if no popup is showing, which fails the test.
				return (Popup) Window.getWindows().filtered(w -> w instanceof Popup && w.isShowing()).get(0);
			});
			SettingsDialog dialog = (SettingsDialog) popup.getContent().get(0);
			// The popup must hold exactly one button per title.
			assertEquals(titles.length, dialog.getChildren().size());
			// the language dialog waits in showAndWait
			Platform.runLater(() -> ((Button) dialog.getChildren().get(index)).fire());
			PlatformFixture.waitFor(() -> Window.getWindows().stream()
					.anyMatch(w -> w instanceof Stage && title.equals(((Stage) w).getTitle())));
			// Copied so the windows are hidden from a fixed list taken before any of them closes.
			List<Window> opened = new ArrayList<>(PlatformFixture.windows(title));
			PlatformFixture.fx(() -> {
				opened.forEach(Window::hide);
				return null;
			});
		}
	}
}
