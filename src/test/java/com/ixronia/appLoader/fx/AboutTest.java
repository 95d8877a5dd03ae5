package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.PlatformFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The about box shows icon, version, copyright and partner links, and the log. */
public class AboutTest {

	@Test
	public void aboutShowsVersionCopyrightLinksAndLog() throws Exception {
		Path log = Files.createTempFile("platform", ".log");
		Files.writeString(log, "platform started\n");
		// Set before start() with a single line, which is exactly the text the log window is
		// expected to show.
		System.setProperty("logfilename", log.toString());
		PlatformFixture.install("CH").start();
		PlatformFixture.fx(() -> {
			PlatformFixture.model().mFrame.handleHelpAbout();
			return null;
		});
		// The toolkit lives for the whole test run, so windows left by earlier tests may be listed
		// too; the last one in the list is used.
		List<Window> abouts = PlatformFixture.windows(ATextResource.getText("LABEL_ABOUT_TITLE"));
		Parent about = ((Stage) abouts.get(abouts.size() - 1)).getScene().getRoot();
		// lookupAll("*") walks the whole scene graph, and Labeled covers labels, buttons and
		// links, so their texts all land in one list.
		List<Labeled> labels = PlatformFixture.fx(() -> about.lookupAll("*").stream().filter(Labeled.class::isInstance)
				.map(Labeled.class::cast).collect(Collectors.toList()));
		List<String> texts = labels.stream().map(Labeled::getText).collect(Collectors.toList());
		String version = ATextResource.getText("LABEL_VERSION") + " " + MCTPlatform.mProperties.getProgramVersion();
		assertTrue(texts.containsAll(List.of(version, "© 2002-2020", "www.partner-a.example", "www.partner-b.example")));
		// The title is found by its text, and its graphic must be an ImageView whose image URL
		// ends with icons/platform.gif.
		Labeled title = labels.get(texts.indexOf(ATextResource.getText("LABEL_MAIN_TITLE")));
		assertTrue(((ImageView) title.getGraphic()).getImage().getUrl().endsWith("icons/platform.gif"));

		PlatformFixture.fx(() -> {
			((Button) labels.get(texts.indexOf(ATextResource.getText("BUTTON_SHOW_LOG")))).fire();
			return null;
		});
		List<Window> logs = PlatformFixture.windows(ATextResource.getText("LABEL_LOG_TITLE"));
		Parent logPane = ((Stage) logs.get(logs.size() - 1)).getScene().getRoot();
		assertEquals("platform started\n", PlatformFixture.fx(() -> ((TextArea) logPane.lookup(".text-area")).getText()));
		// sending the log is not offered
		String send = ATextResource.getText("BUTTON_SEND_LOG");
		// A send button may exist but be hidden; the check fails only if a visible button has that
		// text.
		assertFalse(PlatformFixture.fx(() -> logPane.lookupAll(".button").stream()
				.anyMatch(n -> send.equals(((Button) n).getText()) && n.isVisible())));
	}
}
