/*
 * Opens the properties dialog on the JavaFX thread and picks pages by selecting items of its tree.
 * It edits the first matching controls of each page and presses every button carrying the
 * localised save text. The owner name must reach owner.properties at once. A second start must
 * then read the news check and tooltip flags as false and pass the chosen folder to StandInApp
 * after "-ad".
 */
package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.PlatformFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The settings pages save owner data, address folder, news check and tooltips; the next start obeys them. */
public class SettingsTest {

	@Test
	public void settingsAreSavedAndObeyed() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();
		// The folder must exist before it is typed into the address field.
		Path addresses = Files.createDirectories(installation.root.resolve("myAddresses"));
		PlatformFixture.fx(() -> {
			PlatformFixture.model().mFrame.handleDefaulValues();
			return null;
		});
		List<Window> windows = PlatformFixture.windows(ATextResource.getText("LABEL_PROPERTIES_TITLE"));
		Parent pane = ((Stage) windows.get(windows.size() - 1)).getScene().getRoot();
		PlatformFixture.fx(() -> {
			((TextField) page(pane, 1, 0).lookup(".text-field")).setText("Example Engineering");
			// Each page is saved before the next is selected, so no edit waits on another page.
			save(pane);
			Parent general = page(pane, 0, 0);
			((RadioButton) general.lookupAll(".radio-button").toArray()[1]).setSelected(true);
			((TextField) general.lookup(".text-field")).setText(addresses.toString());
			((CheckBox) general.lookup(".check-box")).setSelected(false);
			save(pane);
			((CheckBox) page(pane, 0, 1).lookup(".check-box")).setSelected(false);
			save(pane);
			return null;
		});
		assertTrue(installation.read("system/config/owner.properties").contains("Example Engineering"));

		installation.start();
		assertFalse(MCTPlatform.mProperties.isAutomaticVersionCheck());
		assertFalse(MCTPlatform.mProperties.isTooltipOn());
		List<String> args = Arrays.asList(PlatformFixture.application("StandInApp").getArgs());
		// The folder comes back with a trailing separator, for example ".../myAddresses/" on Unix.
		assertEquals(addresses + File.separator, args.get(args.indexOf("-ad") + 1));
	}

	/** Shows the settings page pIndex of group pGroup (0 system, 1 user) */
	@SuppressWarnings("unchecked")
	private static Parent page(Parent pPane, int pGroup, int pIndex) {
		// The dialog's tree: the root's children are the groups, and their children the pages.
		TreeView<Object> tree = (TreeView<Object>) pPane.lookup(".tree-view");
		// Throws if the group or page index is out of range.
		TreeItem<Object> item = tree.getRoot().getChildren().get(pGroup).getChildren().get(pIndex);
		// Selecting the item switches the pane's content, so later lookups on the same pane find
		// the chosen page's controls.
		tree.getSelectionModel().select(item);
		return pPane;
	}

	private static void save(Parent pPane) {
		String save = ATextResource.getText("BUTTON_SAVE");
		// Every matching button fires, not just the first.
		for (Node node : pPane.lookupAll(".button"))
			if (node instanceof Button && save.equals(((Button) node).getText()))
				((Button) node).fire();
	}
}
