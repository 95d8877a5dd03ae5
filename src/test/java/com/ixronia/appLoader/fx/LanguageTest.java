package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhfx.application.views.menu.LanguageDlg;

import com.ixronia.appLoader.PlatformFixture;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The language chosen changes the texts and application titles and is kept for the next start. */
public class LanguageTest {

	@Test
	public void chosenLanguageChangesTitlesAndIsKept() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// news up to date: no news download at start reloads the texts while the language changes
		Files.copy(installation.root.resolve("server/applicationCenter/platformNews/download/news.txt"),
				installation.home.resolve("data/news.txt"));
		installation.start();
		String title = ATextResource.getText("LANGUAGE_CHOICE_TITLE");
		// the language dialog waits in showAndWait
		Platform.runLater(PlatformFixture.model().mFrame::handleLanguage);
		PlatformFixture.waitFor(() -> Window.getWindows().stream()
				.anyMatch(w -> w instanceof Stage && title.equals(((Stage) w).getTitle())));
		List<Window> dialogs = PlatformFixture.windows(title);
		// The last dialog with this title is taken, in case earlier tests left one open.
		Stage dialog = (Stage) dialogs.get(dialogs.size() - 1);
		// Choosing a language button must also close the dialog.
		PlatformFixture.fx(() -> {
			((LanguageDlg) dialog.getScene().getRoot()).getChildrenUnmodifiable().stream().map(Button.class::cast)
					.filter(b -> b.getText().equals("Italiano")).findFirst().orElseThrow().fire();
			return null;
		});
		assertFalse(PlatformFixture.fx(dialog::isShowing));
		assertItalian();

		// A second start of the same installation must read the kept language.
		installation.start();
		assertItalian();
	}

	private static void assertItalian() throws Exception {
		assertEquals("it", ATextResource.getLocale().getLanguage());
		// Application titles follow the language chosen.
		assertEquals("Documentazione", PlatformFixture.application("doc-json.php").getTitleString());
		// the titles shown beside the start buttons of the engineer panel
		assertEquals(Set.of("Designer sostitutivo", "Verifica sostitutiva"), PlatformFixture.fx(() -> MCTPlatform.stage.getScene()
				.getRoot().lookupAll(".subMenuText").stream().map(n -> ((Label) n).getText()).collect(Collectors.toSet())));
	}
}
