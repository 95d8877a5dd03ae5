// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the settings popup with the
// buttons language, settings, document check and about.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ATextResource;

import java.lang.reflect.Field;
import java.net.URL;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public class SettingsDialog extends VBox {

	public SettingsDialog() {
		super(5);
		setPadding(new Insets(10));
		setPrefWidth(240);
		setStyle("-fx-background-color: white; -fx-border-color: lightgray; -fx-effect: dropshadow(gaussian, gray, 8, 0, 2, 2);");
	}

	public void initControls(Class<?> pIconClass, ISettingsDialog pHandler) {
		getChildren().setAll(
				createButton("LABEL_SETTINGS_LANGUAGE", icon(pIconClass, "language.png"), pHandler::handleLanguage),
				createButton("LABEL_SETTINGS_PROPERTIES", icon(pIconClass, "settings18.png"), pHandler::handleDefaulValues),
				createButton("LABEL_SETTINGS_DOCUMENT_CHECK", versionCheckIcon(pIconClass, pHandler), pHandler::handleHelpVersionCheck),
				createButton("LABEL_SETTINGS_ABOUT", icon(pIconClass, "about.png"), pHandler::handleHelpAbout));
	}

	private Button createButton(String pTextId, Image pIcon, Runnable pAction) {
		Button button = new Button(ATextResource.getText(pTextId));
		if (pIcon != null)
			button.setGraphic(new ImageView(pIcon));
		button.setAlignment(Pos.CENTER_LEFT);
		button.setMaxWidth(Double.MAX_VALUE);
		button.setOnAction(event -> {
			getScene().getWindow().hide(); // close the popup before the chosen dialog opens
			pAction.run();
		});
		return button;
	}

	private static Image icon(Class<?> pIconClass, String pName) {
		URL url = pIconClass.getResource("icons/" + pName);
		return url != null ? new Image(url.toExternalForm()) : null;
	}

	// the platform keeps the current document check icon (plain or warning) in its field imgVersionChk
	private static Image versionCheckIcon(Class<?> pIconClass, ISettingsDialog pHandler) {
		for (Class<?> type = pHandler.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField("imgVersionChk");
				field.setAccessible(true);
				if (field.get(pHandler) instanceof Image)
					return (Image) field.get(pHandler);
			} catch (Exception e) {
				// not declared here
			}
		}
		return icon(pIconClass, "checkforupdates.png");
	}
}
