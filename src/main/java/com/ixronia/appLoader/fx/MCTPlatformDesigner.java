/*
 * Designer variant of the launcher: it uses the designer layout and model, starts the default
 * application's button after startup, and shows an idle popup. An idle monitor triggers the popup
 * on the FX thread. Any event on the main stage records activity and hides the popup. The popup is
 * built once, then moved and resized over the controller's browser pane each time it is shown.
 */
package com.ixronia.appLoader.fx;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;

import java.net.URL;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

public class MCTPlatformDesigner extends MCTPlatform {

	/**
	 * Built on first use in showIdleDialog and reused after that.
	 */
	private Stage idlePopup = null;
	private HBox adPane = null;
	private StackPane imagePane = new StackPane();

	@Override
	public MCTApplicationLoaderModel createApplicationLoaderModel(MCTProperties properties) {
		return new MCTApplicationLoaderModelDesigner(properties);
	}

	@Override
	public String getPlatformType() {
		return PLATFORM_TYPE_FX_DESIGNER;
	}

	@Override
	protected FXMLLoader loadFXMLFile() throws Exception {
		URL fxmlURL = MCTPlatform.class.getResource("/com/ixronia/appLoader/fx/layout/gui/PlatformLayoutDesigner.fxml");
		return new FXMLLoader(fxmlURL);
	}

	@Override
	protected void launchDefaultApplication() {
		// launch the documentation center by default, just in Designer
		if ((getApplicationList() != null) && (getApplicationList().get(DEFAULT_START_APPLICATION) != null)) {
			Button btn = (Button) getApplicationList().get(DEFAULT_START_APPLICATION).getStartButton();
			btn.fire();
		}
	}

	@Override
	protected void configureIdleTimePopup(PlatformLayoutController controller) {

		Duration idleDuration = new Duration(SCREEN_SAVER_WAITTIME);
		IdleTimeMonitor idleMonitor = new IdleTimeMonitor(idleDuration);
		idleMonitor.start();

		// Reacts only when the state turns to idling, and moves the popup display onto the FX
		// thread.
		idleMonitor.isIdling().addListener((InvalidationListener) observable -> {

			if (idleMonitor.isIdling().get()) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {

						showIdleDialog(controller);

					}

				});
			}
		});

		// Any event on the main stage counts as activity, resets the idle clock and hides the
		// popup.
		stage.addEventFilter(Event.ANY, new EventHandler<Event>() {

			@Override
			public void handle(Event e) {
				idleMonitor.setLastActionTime(System.currentTimeMillis());
				if (idlePopup != null)
					idlePopup.hide();
			}

		});
	}

	private void showIdleDialog(PlatformLayoutController controller) {
		int imageWidth = 500;
		int imageHeight = 361;
		if (idlePopup == null) {

			WebView webview = new WebView();
			webview.setPrefWidth(imageWidth);
			webview.setPrefHeight(imageHeight);
			WebEngine webEngine = webview.getEngine();
			adPane = new HBox();
			String url = "";
			// force to take the documentation application slider
			MCTApplication app = mModel.getApplicationList().get(DEFAULT_START_APPLICATION);
			if (app != null) {

				String urlStr = "file:///" + app.getInstallPath() + "../" + DOCUMENT_APPLICATION_PATH + "/slider/slider.html";
				url = urlStr.replace("\\", "/");
				webEngine.load(url);
				webview.toBack();
			}

			imagePane.getChildren().add(webview);

			adPane.getChildren().add(imagePane);

			idlePopup = new Stage();
			idlePopup.initStyle(StageStyle.UNDECORATED);

			idlePopup.setScene(new Scene(adPane));

			idlePopup.initModality(Modality.WINDOW_MODAL);

			idlePopup.initOwner(stage);

			// Hides the popup on the first event other than its own showing and shown events, so
			// the show itself does not close it.
			idlePopup.addEventFilter(Event.ANY, new EventHandler<Event>() {

				@Override
				public void handle(Event e) {
					if ((idlePopup != null) && (idlePopup.isShowing()) && (!e.getEventType().getName().equals(WindowEvent.WINDOW_SHOWN.getName()))
							&& (!e.getEventType().getName().equals(WindowEvent.WINDOW_SHOWING.getName())))
						idlePopup.hide();
				}

			});

		}

		adPane.setStyle("-fx-background-color: grey");
		// The window height minus the scene height and the scene's Y offset: the window edge below
		// the scene.
		double insetY = stage.getScene().getWindow().getHeight() - stage.getScene().getHeight() - stage.getScene().getY();
		double insetX = stage.getScene().getWindow().getWidth() - stage.getScene().getWidth() - stage.getScene().getX();

		adPane.setPrefHeight(controller.getBrowserPane().getHeight() + insetY);
		adPane.setPrefWidth(controller.getBrowserPane().getWidth());

		idlePopup.setX(stage.getScene().getWindow().getX() + insetX);
		// Placed below the application panel, so it covers the browser pane.
		idlePopup.setY(stage.getScene().getWindow().getY() + stage.getScene().getY() + controller.getApplicationPanel().getHeight() + insetY);

		// Centers the 500x361 web view in the browser pane; the int halves make 180 vertically.
		// For a 900x600 pane, the top padding is 300-180=120 and the side padding is 450-250=200.
		imagePane.setPadding(new Insets((controller.getBrowserPane().getHeight()) / 2 - imageHeight / 2, (controller.getBrowserPane().getWidth()) / 2 - imageWidth / 2,
				(controller.getBrowserPane().getHeight()) / 2 - imageHeight / 2 + insetY - 1, (controller.getBrowserPane().getWidth()) / 2 - imageWidth / 2));

		// The popup is shown only while the main stage is visible and not minimized.
		if ((!stage.isIconified()) && (stage.isShowing()) && (idlePopup != null)) {

			try {
				idlePopup.toBack();
				idlePopup.show();
			} catch (Exception ex) {
				System.err.println("MCTPlatformFX.showIdlDialog() can't show popup: " + ex.getMessage());
			}

		}

	}
}
