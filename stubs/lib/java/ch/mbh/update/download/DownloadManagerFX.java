// Stand-in for the maker's update library ch.mbh.update (not served by any registry): the DownloadManager asking
// and telling the user with JavaFX alerts, from any thread.
package ch.mbh.update.download;

import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

public class DownloadManagerFX extends DownloadManager {

	public DownloadManagerFX(String pBaseDir) {
		super(pBaseDir);
	}

	@Override
	protected boolean ask(String pQuestion) throws Exception {
		FutureTask<Boolean> question = new FutureTask<Boolean>(() -> new Alert(AlertType.CONFIRMATION, pQuestion)
				.showAndWait().filter(button -> button == ButtonType.OK).isPresent());
		if (Platform.isFxApplicationThread())
			question.run();
		else
			Platform.runLater(question);
		return question.get();
	}

	@Override
	protected void tell(String pMessage) {
		Platform.runLater(() -> new Alert(AlertType.INFORMATION, pMessage).show());
	}
}
