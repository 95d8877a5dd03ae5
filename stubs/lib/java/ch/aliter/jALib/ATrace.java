// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): shows the error log, the file named by
// the system property logfilename, to the user.
package ch.aliter.jALib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

public class ATrace {

	public static void showErrorLog() {
		String fileName = System.getProperty("logfilename");
		String log;
		try {
			log = new String(Files.readAllBytes(Path.of(fileName)), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			System.err.println("ATrace: no error log to show (logfilename=" + fileName + ")");
			return;
		}
		Runnable show = () -> {
			TextArea area = new TextArea(log);
			area.setEditable(false);
			area.setPrefSize(700, 400);
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle(text("ALIB_ERROR_LOG_TITLE"));
			alert.setHeaderText(text("ALIB_ERROR_LOG_HEADER") + "\n" + fileName);
			alert.getDialogPane().setContent(area);
			alert.setResizable(true);
			alert.show();
			area.positionCaret(log.length());
		};
		if (Platform.isFxApplicationThread()) {
			show.run();
			return;
		}
		try {
			Platform.runLater(show);
		} catch (IllegalStateException e) {
			System.err.println("ATrace: JavaFX not started, error log is " + fileName);
		}
	}

	/** A text of the library's own bundle, or the key. */
	private static String text(String pKey) {
		try {
			return ResourceBundle.getBundle("resources.ALibResource", ATextResource.getLocale()).getString(pKey);
		} catch (RuntimeException e) {
			return pKey;
		}
	}
}
