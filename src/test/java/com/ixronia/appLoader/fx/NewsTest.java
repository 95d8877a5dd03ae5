/*
 * Checks the news file the platform fetches at start from the fixture's served folder and copies
 * to data/news.txt in the home folder. Some tests start a fixture installation and wait for that
 * copy. Others build a loader model from MCTProperties holding only the fixture's home folder and
 * call testNewsAndVersions and downloadNews directly, without a start. Properties saved to
 * data/properties.apl before a start are the ones that start reads. The offline case points the
 * HTTP proxy port at a port nothing listens on.
 */
package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.model;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.PlatformFixture;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The news file fetched from the application centre at start; when it is fetched, and offline. */
public class NewsTest {
	/**
	 * Relative to the fixture root; the host test moves this file to the folder its changed host
	 * expects.
	 */
	private static final String SERVER_NEWS = "server/applicationCenter/platformNews/download/news.txt";

	/**
	 * Returns null when the file can't be read, so comparing with a missing local copy gives false
	 * inside waitFor instead of throwing.
	 */
	static List<String> lines(Path pFile) {
		try {
			return Files.readAllLines(pFile);
		} catch (IOException e) {
			return null;
		}
	}

	/** A loader model of the installation, as the platform creates it. */
	static MCTApplicationLoaderModel newModel(PlatformFixture pInstallation) {
		// Only the home folder is set; every other property keeps its default.
		MCTProperties properties = new MCTProperties();
		properties.setHomeDir(pInstallation.home.toString());
		return new MCTApplicationLoaderModel(properties);
	}

	@Test
	public void startStoresTheServersNews() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();

		List<String> served = lines(installation.root.resolve(SERVER_NEWS));
		// The copy may finish after start returns, so the comparison is polled until both files
		// hold the same lines.
		waitFor(() -> served.equals(lines(installation.home.resolve("data/news.txt"))));
	}

	@Test
	public void automaticCheckOffFetchesNewsOnlyEveryEleventhStart() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		MCTProperties properties = new MCTProperties();
		properties.setAutomaticVersionCheck(false);
		properties.setPropertiesFile(installation.home.resolve("data/properties.apl").toString());
		properties.saveProperties();
		installation.start();
		waitFor(() -> model().hasDocumentChanges().get() > 0); // the news thread is past the news
		// With the automatic check off, the first start leaves no local news.
		assertFalse(Files.exists(installation.home.resolve("data/news.txt")));

		// Ten calls to askForNews, saved before the next start; after that start the news file
		// appears.
		for (int start = 1; start < 11; start++)
			properties.askForNews();
		properties.saveProperties();
		installation.start();
		waitFor(() -> Files.exists(installation.home.resolve("data/news.txt")));
	}

	@Test
	public void newsFetchedWhenItsVersionDiffers() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		MCTApplicationLoaderModel model = newModel(installation);

		assertTrue(model.testNewsAndVersions()); // no local news yet
		assertTrue(model.downloadNews());
		assertFalse(model.testNewsAndVersions());
		// A local news file whose text version differs from the server's makes the test report
		// that news must be fetched again.
		Files.writeString(installation.home.resolve("data/news.txt"), "default.text.version=2023.1\n");
		assertTrue(model.testNewsAndVersions());
	}

	@Test
	public void applicationCentreHostLeavesOutItsFolder() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// With the application centre host set in init.cfg, the news is looked for under
		// server/platformNews, without the applicationCenter folder.
		Files.writeString(installation.root.resolve("system/config/init.cfg"),
				"\napplicationcenter.prod=http://applicationCenter.vendor.example\n", StandardOpenOption.APPEND);
		Path news = installation.root.resolve("server/platformNews/download/news.txt");
		Files.createDirectories(news.getParent());
		Files.move(installation.root.resolve(SERVER_NEWS), news);

		assertTrue(newModel(installation).downloadNews());
		assertTrue(lines(news).equals(lines(installation.home.resolve("data/news.txt"))));
	}

	@Test
	public void missingNewsOrServerLeavesTheLocalNews() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		MCTPlatform platform = new MCTPlatformEngineer();
		// Checked before the proxy port changes, so the later false result comes from that change.
		assertTrue(platform.internetIsAvailable());

		Files.delete(installation.root.resolve(SERVER_NEWS));
		MCTApplicationLoaderModel model = newModel(installation);
		// With the server news deleted, nothing counts as newer, the download fails and no local
		// file is written.
		assertFalse(model.testNewsAndVersions());
		assertFalse(model.downloadNews());
		assertFalse(Files.exists(installation.home.resolve("data/news.txt")));

		// The socket closes on leaving the block, so its port is free and nothing listens there
		// when the proxy points at it.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		assertFalse(platform.internetIsAvailable());
	}
}
