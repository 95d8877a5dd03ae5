/*
 * Fires the doc-json.php start button on a started CH installation, waits for the built-in browser
 * to finish loading, and compares both the loaded URL and the model's open-document URL with the
 * local index file for the locale's language.
 */
package com.ixronia.appLoader.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.PlatformFixture;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

import javafx.concurrent.Worker;
import javafx.scene.control.Button;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

/** The documentation centre's button shows its page, in the language in use, in the built-in browser. */
public class DocumentationCentreTest {

	@Test
	public void documentButtonShowsPageInBrowser() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();
		MCTApplicationLoaderModel model = PlatformFixture.model();

		WebView browser = PlatformFixture.fx(() -> {
			((Button) PlatformFixture.application("doc-json.php").getStartButton()).fire();
			// The browser pane's first child is taken as the WebView right after the button fires.
			return (WebView) model.mFrame.getBrowserPane().getChildren().get(0);
		});
		PlatformFixture.waitFor(() -> browser.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED);

		Path page = installation.root.resolve("anco-doc/documents/index_" + ATextResource.getLocale().getLanguage() + ".html");
		assertEquals(page, path(PlatformFixture.fx(() -> browser.getEngine().getLocation())));
		// the "external browser" button opens the page shown
		assertEquals(page, path(model.getOpenDocumentUrl()));
	}

	/**
	 * Turns a file: URL into a normalized Path, so equal files compare equal even if the URL holds
	 * ".." or escaped characters; File(URI) throws for any URI that is not a file, which fails the
	 * test.
	 */
	private static Path path(String pUrl) {
		return new File(URI.create(pUrl)).toPath().normalize();
	}
}
