package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.mbh.mbhfx.application.views.menu.LogPane;

import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.utils.MCTKeys;

import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class AboutPane extends ch.mbh.mbhfx.application.views.menu.AboutPane {
	
	public AboutPane(Stage stage) {
		super(MCTPlatform.class.getResource("icons/platform.gif"),MCTKeys.COPYRIGHT_DATE, stage);
	}
	
	/**
	 * Must run before bindControls, which sets the action on the button created here.
	 */
	public void initControls(HBox hbox) {
		Image image = new Image(MCTPlatform.class.getResourceAsStream("icons/logoAncotech.gif"));
		ImageView ancoView = new ImageView(image);
		btnAncotech = new Button();
		btnAncotech.setGraphic(ancoView);
		btnAncotech.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		
		hbox.getChildren().addAll(btnAncotech); 
	}
	
	@Override
	public void bindControls() {
		super.bindControls();
		linkMBH.setOnAction(event -> MCTPlatform.getHostService().showDocument("http://www.partner-b.example"));
		linkAncotech.setOnAction(event -> MCTPlatform.getHostService().showDocument("http://www.partner-a.example"));
		
		btnAncotech.setOnAction(event -> MCTPlatform.getHostService().showDocument("http://www.partner-a.example"));
	}
	
	/**
	 * Returns a new LogDlgPane on each call, so separate calls never share a pane.
	 */
	public LogPane getlogPane() {
		return new LogDlgPane();
	}
}
