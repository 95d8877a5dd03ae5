package com.ixronia.appLoader;

import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTApplicationLoaderModel;
import com.ixronia.appLoader.fx.MCTPlatform;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

import standin.server.FileServer;

/**
 * A sample installation for one test: target/sample (laid out by the build from stubs/) copied to a temporary folder,
 * its server files served by the stand-in server as the JVM's http proxy, and the platform started on it the way
 * MCTApplicationLoader starts it.
 */
public class PlatformFixture {
	/**
	 * Static because the JavaFX toolkit can be started only once per JVM. Later installs reuse it.
	 */
	private static boolean fxStarted = false;
	private static HttpServer server = null;

	public final Path root;
	public final Path home;

	private PlatformFixture(Path pRoot) {
		root = pRoot;
		home = pRoot.resolve("applicationLoader");
	}

	/** A new installation; pUsageCountry null leaves init.cfg without one (first start). */
	public static PlatformFixture install(String pUsageCountry) throws Exception {
		startFx();
		Path root = Files.createTempDirectory("platform");
		Path sample = Paths.get("target", "sample");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Files.walk yields a folder before its contents, so every folder exists before
				// files are copied into it.
				Path copy = root.resolve(sample.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(copy);
				else
					Files.copy(file, copy);
			}
		}
		// The leading newline puts the key on its own line even when init.cfg has no final
		// newline.
		if (pUsageCountry != null)
			Files.writeString(root.resolve("system/config/init.cfg"), "\nusage.country=" + pUsageCountry + "\n", StandardOpenOption.APPEND);
		// Only one file server runs at a time. The previous test's server is stopped before the
		// next one starts.
		if (server != null)
			server.stop(0);
		// Port 0 lets the system choose a free port. The port actually bound is read back for the
		// proxy setting.
		server = FileServer.start(root.resolve("server").toFile(), 0);
		// With this proxy, plain http requests of the platform go to the file server, whatever
		// host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new PlatformFixture(root);
	}

	/** Starts the platform with -hd and the given arguments on the JavaFX thread, as MCTApplicationLoader.start does. */
	public void start(String... pArgs) throws Exception {
		// -hd comes first, followed by the caller's own arguments.
		List<String> args = new ArrayList<>(Arrays.asList("-hd", home.toString()));
		args.addAll(Arrays.asList(pArgs));
		fx(() -> {
			// The lib path is passed with a trailing separator.
			MCTPlatform.startPlatformFX(Thread.currentThread().getContextClassLoader(), new Stage(),
					root.resolve("system/lib") + File.separator, args.toArray(new String[0]), null);
			return null;
		});
	}

	public static MCTApplicationLoaderModel model() {
		return MCTPlatform.getApplicationLoaderModel();
	}

	public static MCTApplication application(String pName) {
		return model().getApplicationList().get(pName);
	}

	/** Runs the call on the JavaFX thread and waits for its result. */
	public static <T> T fx(Callable<T> pCall) throws Exception {
		// An exception from the call is passed back and rethrown by get, wrapped in an
		// ExecutionException. Calling this on the JavaFX thread itself would block until the 60 s
		// timeout, because runLater cannot run until this call returns.
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(pCall.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	/** Waits until the condition holds (checked on the JavaFX thread), at most 20 s. */
	public static void waitFor(BooleanSupplier pCondition) throws Exception {
		// The condition is polled every 100 ms. It is checked once more after the deadline before
		// the error is thrown.
		long end = System.currentTimeMillis() + 20000;
		while (!fx(pCondition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			Thread.sleep(100);
		}
	}

	/** The windows showing whose title is the given one. */
	public static List<Window> windows(String pTitle) throws Exception {
		// Only stages count, and the title must match exactly.
		return fx(() -> Window.getWindows().filtered(w -> w instanceof Stage && pTitle.equals(((Stage) w).getTitle())));
	}

	public String read(String pPath) throws IOException {
		return Files.readString(root.resolve(pPath));
	}

	private static synchronized void startFx() throws InterruptedException {
		if (fxStarted)
			return;
		CompletableFuture<Void> started = new CompletableFuture<>();
		// Implicit exit is off so that closing a test's last window does not stop the toolkit for
		// later tests. join waits until the toolkit is running.
		Platform.startup(() -> started.complete(null));
		Platform.setImplicitExit(false);
		started.join();
		fxStarted = true;
	}
}
