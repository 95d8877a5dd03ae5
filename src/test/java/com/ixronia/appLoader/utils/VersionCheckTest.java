/*
 * Two tests of the update check against the news file. The first starts a full installation and
 * answers its dialogs: first the download question, then the new-version message once update.zip
 * has arrived. It then checks the file against the server's copy and that the -nv argument is set
 * only where expected. The second calls VersionChecker directly with six hand-built applications
 * and a local HTTP server to spell out its rules: versions compared number by number, which
 * entries get download buttons or -nv, and when and how the update is asked for. Dialogs are
 * matched by text, and only among windows opened since a snapshot, so an older dialog with the
 * same text is never pressed.
 */
package com.ixronia.appLoader.utils;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.PlatformFixture;
import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The news file's application versions against the installed ones; the rules of VersionChecker. */
public class VersionCheckTest {

	/** The OK button of a dialog with the given text opened since pBefore, or null (JavaFX thread). */
	static Button ok(List<Window> pBefore, String pText) {
		// Skips windows that were in the snapshot, then matches dialogs by their content text.
		for (Window window : Window.getWindows())
			if (!pBefore.contains(window) && window.getScene().getRoot() instanceof DialogPane
					&& pText.equals(((DialogPane) window.getScene().getRoot()).getContentText()))
				return (Button) ((DialogPane) window.getScene().getRoot()).lookupButton(ButtonType.OK);
		// Null means the dialog is not open yet; pressOk polls on this.
		return null;
	}

	static void pressOk(List<Window> pBefore, String pText) throws Exception {
		waitFor(() -> ok(pBefore, pText) != null);
		fx(() -> {
			// The button is looked up again because firing happens inside its own call.
			ok(pBefore, pText).fire();
			return null;
		});
	}

	@Test
	public void newerVersionShowsDownloadAndFetchesUpdate() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// The snapshot is taken before start, so every dialog the platform opens counts as new.
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		installation.start();

		pressOk(before, ATextResource.getText("MESSAGE_UPDATE_DOWNLOAD_ASK"));
		Path update = installation.root.resolve("update/update.zip");
		waitFor(() -> Files.exists(update));
		pressOk(before, ATextResource.getText("MESSAGE_ONE_NEW_VERSION"));
		// Files.mismatch gives -1 only when the downloaded file and the server's copy are
		// byte-for-byte equal.
		assertEquals(-1, Files.mismatch(update, installation.root.resolve("server/onlineupdate/extern/update.zip")));
		assertTrue(fx(() -> MCTPlatform.stage.getScene().lookup("#downloadPane").isVisible()));
		// The -nv argument goes to StandInApp but not to the StandInApp.check entry.
		assertTrue(Arrays.asList(application("StandInApp").getArgs()).contains("-nv"));
		assertFalse(Arrays.asList(application("StandInApp.check").getArgs()).contains("-nv"));
	}

	@Test
	public void versionsComparedNumberByNumber() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		MCTProperties properties = new MCTProperties();
		properties.setHomeDir(installation.home.toString());
		// With updates ignored, the first check must not ask for update.zip; the later check that
		// no update folder exists relies on this.
		properties.setIgnoreUpdates(true);
		// Port 0 takes any free port. Each request's query is recorded and answered with 404, so
		// the test sees what the checker asks for while nothing is downloaded.
		HttpServer updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> asked = new ArrayList<>();
		updates.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		updates.start();
		// The leading newline keeps the appended key on its own line even if init.cfg does not end
		// with one.
		Files.writeString(installation.root.resolve("system/config/init.cfg"), "\nonlineupdate.extern=http://127.0.0.1:"
				+ updates.getAddress().getPort() + "/update.zip\n", StandardOpenOption.APPEND);
		Path news = installation.home.resolve("data/news.txt");
		// Against the installed versions below: 1.0.10 beats 1.0.9 because the parts are compared
		// as numbers (as text it would sort lower). 1.0 equals 1.0, 2.0.x does not beat 2, and 0.9
		// is older. A missing installed version counts as older. 3.1 beats 3.0, and notInstalled
		// is skipped. That gives three newer entries.
		String newsText = "status.application.name.1=newer\nstatus.application.version.1=1.0.10\n"
				+ "status.application.download.1=http://newer/\nstatus.application.name.2=same\nstatus.application.version.2=1.0\n"
				+ "status.application.name.3=padded\nstatus.application.version.3=2.0.x\n"
				+ "status.application.name.4=older\nstatus.application.version.4=0.9\n"
				+ "status.application.name.5=unversioned\nstatus.application.version.5=1.0\n"
				+ "status.application.download.5=http://unversioned/\nstatus.application.name.6=listings\n"
				+ "status.application.version.6=3.1\nstatus.application.download.6=http://listings/\n"
				+ "status.application.name.7=notInstalled\nstatus.application.version.7=9\n";
		Files.writeString(news, newsText);
		HashMap<String, MCTApplication> applications = new HashMap<>();
		String[][] installed = { { "newer", "1.0.9" }, { "same", "1.0" }, { "padded", "2" }, { "older", "1.0" },
				{ "unversioned", null }, { "listings", "3.0" } };
		for (String[] version : installed) {
			MCTApplication application = new MCTApplication(version[0], "java.ext", properties);
			application.setVersion(version[1]);
			application.setArgumentString("");
			// The argument list is built from an empty string, so any -nv found in getArgs later
			// was added by the check.
			application.buildArgumentList(true);
			applications.put(version[0], application);
		}
		for (String name : List.of("same", "listings")) {
			applications.get(name).setTitleDe(name);
			applications.get(name).setTitleEn(name);
			// Titles are set only for same and listings so their description lines can be checked
			// after the check.
			applications.get(name).textInit();
		}
		List<String> downloads = new ArrayList<>();
		// The override records the URLs instead of adding buttons to a window.
		PlatformLayoutController frame = new PlatformLayoutController() {
			@Override
			public void addDownloadButton(String pUrl) {
				downloads.add(pUrl);
			}
		};

		// The result counts the newer entries: newer, unversioned and listings. The 20-second
		// timeout fails the test if the check hangs.
		assertEquals(3, assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> new VersionChecker().actionVersionCheck(properties, applications, frame)));
		// listings is newer and has a download URL but gets no button; it shows its version in its
		// description line instead.
		assertEquals(List.of("http://newer/", "http://unversioned/"), downloads);
		for (String[] version : installed)
			assertEquals(List.of("newer", "unversioned", "listings").contains(version[0]),
					Arrays.asList(applications.get(version[0]).getArgs()).contains("-nv"), version[0]);
		assertFalse(Files.exists(installation.root.resolve("update")));
		assertEquals("same", applications.get("same").getDescriptionLine1());
		assertTrue(applications.get("listings").getDescriptionLine1().startsWith("listings ("));

		// With no news file, the check finds nothing (0) and asks for no update, even with updates
		// no longer ignored.
		Files.delete(news);
		properties.setIgnoreUpdates(false);
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> new VersionChecker().actionVersionCheck(properties, applications, frame)));
		assertFalse(Files.exists(installation.root.resolve("update")));

		// the update is asked for every installed application of the news file
		Files.writeString(news, newsText);
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		// The check runs on another thread because it waits on the download question, which this
		// thread must press.
		CompletableFuture<Integer> check = CompletableFuture.supplyAsync(
				() -> new VersionChecker().actionVersionCheck(properties, applications, frame));
		pressOk(before, ATextResource.getText("MESSAGE_UPDATE_DOWNLOAD_ASK"));
		assertEquals(3, check.get(20, TimeUnit.SECONDS));
		updates.stop(0);
		// There is one request, naming the six installed applications of the news file in its
		// order, joined by ';'. notInstalled is left out.
		assertEquals(List.of("application=newer;same;padded;older;unversioned;listings"), asked);
	}
}
