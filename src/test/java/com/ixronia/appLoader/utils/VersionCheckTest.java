package com.ixronia.appLoader.utils;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.PlatformFixture;
import com.ixronia.appLoader.fx.MCTPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Job 10: the news file's application versions against the installed ones; the rules of VersionChecker. */
public class VersionCheckTest {

	/** The OK button of a dialog with the given text opened since pBefore, or null (JavaFX thread). */
	static Button ok(List<Window> pBefore, String pText) {
		for (Window window : Window.getWindows())
			if (!pBefore.contains(window) && window.getScene().getRoot() instanceof DialogPane
					&& pText.equals(((DialogPane) window.getScene().getRoot()).getContentText()))
				return (Button) ((DialogPane) window.getScene().getRoot()).lookupButton(ButtonType.OK);
		return null;
	}

	static void pressOk(List<Window> pBefore, String pText) throws Exception {
		waitFor(() -> ok(pBefore, pText) != null);
		fx(() -> {
			ok(pBefore, pText).fire();
			return null;
		});
	}

	@Test
	public void newerVersionShowsDownloadAndFetchesUpdate() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		installation.start();

		pressOk(before, ATextResource.getText("MESSAGE_UPDATE_DOWNLOAD_ASK"));
		Path update = installation.root.resolve("update/update.zip");
		waitFor(() -> Files.exists(update));
		pressOk(before, ATextResource.getText("MESSAGE_ONE_NEW_VERSION"));
		assertEquals(-1, Files.mismatch(update, installation.root.resolve("server/onlineupdate/extern/update.zip")));
		assertTrue(fx(() -> MCTPlatform.stage.getScene().lookup("#downloadPane").isVisible()));
		assertTrue(Arrays.asList(application("StandInApp").getArgs()).contains("-nv"));
		assertFalse(Arrays.asList(application("StandInApp.check").getArgs()).contains("-nv"));
	}
}
