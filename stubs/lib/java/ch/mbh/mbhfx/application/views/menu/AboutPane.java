// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the About box, icon, program
// name and version, copyright, partner links and the log.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ABrowserControl;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import java.net.URL;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class AboutPane extends VBox {

	protected Hyperlink linkMBH = new Hyperlink("www.partner-b.example");
	protected Hyperlink linkAncotech = new Hyperlink("www.partner-a.example");
	protected Button btnAncotech;

	private final Button mBtnLog = new Button(ATextResource.getText("BUTTON_SHOW_LOG"));
	private final Button mBtnClose = new Button(ATextResource.getText("BUTTON_CLOSE"));
	private final Stage mStage;

	public AboutPane(URL pIcon, String pCopyright, Stage pStage) {
		super(10);
		mStage = pStage;
		setAlignment(Pos.TOP_CENTER);
		setPadding(new Insets(10));
		setPrefWidth(380);
		Label title = new Label(ATextResource.getText("LABEL_MAIN_TITLE"));
		title.setStyle("-fx-font-weight: bold; -fx-font-size: 14pt;");
		if (pIcon != null)
			title.setGraphic(new ImageView(new Image(pIcon.toExternalForm())));
		Label version = new Label(ATextResource.getText("LABEL_VERSION") + " " + ALibGlobals.getProperties().getProgramVersion());
		HBox partnerBox = new HBox(10, linkMBH, linkAncotech);
		partnerBox.setAlignment(Pos.CENTER);
		HBox controlBox = new HBox(10);
		controlBox.setAlignment(Pos.CENTER);
		initControls(controlBox);
		HBox buttonBox = new HBox(5, mBtnLog, mBtnClose);
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		getChildren().addAll(title, version, new Label(pCopyright), partnerBox, controlBox, buttonBox);
		bindControls();
	}

	/**
	 * Hook for the application's own controls (called before bindControls())
	 */
	public void initControls(HBox pHBox) {
	}

	public void bindControls() {
		linkMBH.setOnAction(event -> openLink(linkMBH));
		linkAncotech.setOnAction(event -> openLink(linkAncotech));
		mBtnClose.setOnAction(event -> mStage.close());
		mBtnLog.setOnAction(event -> {
			Stage logStage = new Stage();
			logStage.initOwner(mStage);
			logStage.setTitle(ATextResource.getText("LABEL_LOG_TITLE"));
			logStage.setScene(new Scene(getlogPane(), 700, 500));
			logStage.show();
		});
	}

	private static void openLink(Hyperlink pLink) {
		try {
			ABrowserControl.displayURL("http://" + pLink.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LogPane getlogPane() {
		return new LogPane();
	}

	public String getTitle() {
		return ATextResource.getText("LABEL_ABOUT_TITLE");
	}
}
