// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): shows the log file with a
// reload button. Sending the log by e-mail is not rebuilt (btnSend stays disabled).
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ATextResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class LogPane extends VBox {

	protected Button btnSend = new Button(ATextResource.getText("BUTTON_SEND_LOG"));

	private final TextArea mTextLog = new TextArea();
	private final Button mBtnReload = new Button(ATextResource.getText("BUTTON_RELOAD"));

	public LogPane() {
		super(5);
		setPadding(new Insets(10));
		mTextLog.setEditable(false);
		VBox.setVgrow(mTextLog, Priority.ALWAYS);
		btnSend.setDisable(true);
		mBtnReload.setOnAction(event -> loadLog());
		HBox buttonBox = new HBox(5, mBtnReload, btnSend);
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		getChildren().addAll(mTextLog, buttonBox);
		bindControls();
		loadLog();
	}

	public String getLogFilePath() {
		return System.getProperty("logfilename");
	}

	public void bindControls() {
	}

	private void loadLog() {
		String path = getLogFilePath();
		try {
			mTextLog.setText(new String(Files.readAllBytes(new File(path).toPath()), Charset.defaultCharset()));
			mTextLog.positionCaret(mTextLog.getLength());
		} catch (IOException | RuntimeException e) {
			mTextLog.setText(ATextResource.getText("LABEL_LOG_NOT_FOUND") + " " + path);
		}
	}
}
