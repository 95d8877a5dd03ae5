// Stand-in for an installed engineering application that the Software Platform starts through its own class loader
// (MCTApplication): shows the arguments it got and whether its module (standinModule.jar) is on its class path.
package standin.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

public class StandInApp {

	private static final String MODULE_CLASS = "standin.module.StandInModule";
	private static final List<String> VALUE_OPTIONS = List.of("-hd", "-ud", "-ad", "-l", "-L", "-mode");

	private static volatile boolean running = false;
	private static Stage stage = null;

	/**
	 * Started by the platform on the JavaFX thread (the toolkit is already running) or on its own from the command line.
	 */
	public static void main(String[] args) {
		running = true;
		Runnable show = () -> showWindow(args);
		try {
			Platform.runLater(show);
		} catch (IllegalStateException notStarted) {
			Platform.startup(show);
		}
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Called by the platform when it ends: closes the window.
	 */
	public static boolean programExit() {
		if (Platform.isFxApplicationThread()) {
			close();
		} else if (running) {
			Platform.runLater(StandInApp::close);
		}
		return true;
	}

	/**
	 * Asked by the platform at start: the registration state kept in the install folder (-hd).
	 */
	public static Map<String, String> getProjectManagerInformation(String[] args) {
		Properties registration = new Properties();
		String home = option(args, "-hd");
		if (home != null) {
			try (InputStream in = new FileInputStream(new File(home, "registration.properties"))) {
				registration.load(in);
			} catch (Exception e) {
				// not registered
			}
		}
		HashMap<String, String> info = new HashMap<>();
		info.put("isRegistered", registration.getProperty("isRegistered", "false"));
		return info;
	}

	private static void showWindow(String[] args) {
		String language = option(args, "-l");
		ResourceBundle texts = ResourceBundle.getBundle("standin.app.StandInText",
				language != null ? new Locale(language) : Locale.getDefault(), StandInApp.class.getClassLoader());
		String mode = option(args, "-mode");
		String suffix = mode != null ? "." + mode : "";

		StringBuilder text = new StringBuilder(texts.getString("STANDIN_DESCRIPTION" + suffix).replace("<br>", "\n")).append("\n\n");
		text.append(texts.getString("STANDIN_ARGUMENTS")).append('\n');
		for (int ii = 0; ii < args.length; ii++) {
			text.append("  ").append(args[ii]).append('\n');
			if (!args[ii].startsWith("-") && (ii == 0 || !VALUE_OPTIONS.contains(args[ii - 1]))) {
				text.append("  -> ").append(texts.getString("STANDIN_FILE")).append(' ').append(args[ii]).append('\n');
			}
		}
		text.append('\n').append(texts.getString("STANDIN_MODULE")).append(' ').append(MODULE_CLASS).append(": ");
		try {
			Class<?> module = Class.forName(MODULE_CLASS, true, StandInApp.class.getClassLoader());
			text.append(module.getProtectionDomain().getCodeSource().getLocation());
		} catch (ClassNotFoundException e) {
			text.append(texts.getString("STANDIN_MODULE_MISSING"));
		}

		TextArea area = new TextArea(text.toString());
		area.setEditable(false);
		area.setWrapText(true);
		stage = new Stage();
		stage.setTitle(texts.getString("STANDIN_TITLE" + suffix));
		stage.setScene(new Scene(area, 640, 360));
		stage.setOnHidden(e -> running = false);
		stage.show();
	}

	private static void close() {
		if (stage != null) {
			stage.close();
		}
		running = false;
	}

	private static String option(String[] args, String name) {
		String value = null;
		for (int ii = 0; ii < args.length - 1; ii++) {
			if (args[ii].equals(name)) {
				value = args[ii + 1];
			}
		}
		return value;
	}
}
