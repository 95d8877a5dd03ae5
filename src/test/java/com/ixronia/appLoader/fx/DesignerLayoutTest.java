package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.model;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.PlatformFixture;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The designer layout shows the applications in one line and opens the documentation centre at start. */
public class DesignerLayoutTest {

	@Test
	public void startShowsApplicationsInLineAndDocumentation() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		List<Window> opened = new ArrayList<>();
		// Registered on the JavaFX thread before start(), so windows opened during the start are
		// captured too.
		ListChangeListener<Window> listener = change -> {
			while (change.next())
				opened.addAll(change.getAddedSubList());
		};
		fx(() -> {
			Window.getWindows().addListener(listener);
			return null;
		});
		installation.start("-spt", "fxd");

		assertEquals("fxd", MCTPlatform.platformType);
		// The node added to the application panel is each start button's grandparent.
		assertTrue(fx(() -> model().mApplicationPanel.getChildren().containsAll(List.of(
				((Node) application("StandInApp").getStartButton()).getParent().getParent(),
				((Node) application("StandInApp.check").getStartButton()).getParent().getParent()))));
		StackPane browser = fx(() -> model().mFrame.getBrowserPane());
		// Polls until the first child is a WebView whose location ends with index_ plus the
		// locale's language and .html; String.valueOf turns a location not set yet into "null"
		// instead of failing.
		waitFor(() -> browser.getChildren().get(0) instanceof WebView && String.valueOf(((WebView) browser.getChildren().get(0))
				.getEngine().getLocation()).endsWith("/anco-doc/documents/index_" + ATextResource.getLocale().getLanguage() + ".html"));

		// the input of the start reset the idle time: no slider popup (a window with a WebView) at the monitor's first checks
		Thread.sleep(2500);
		// The listener is removed in the same JavaFX call that reads opened, so no window can be
		// added during the check.
		assertFalse(fx(() -> {
			Window.getWindows().removeListener(listener);
			return opened.stream().anyMatch(w -> w != MCTPlatform.stage && w.getScene().getRoot().lookup(".web-view") != null);
		}));
	}
}
