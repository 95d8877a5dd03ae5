/*
 * Sets up the designer layout: a designer application panel is assigned before the inherited
 * initialize runs. textInit acts only when the application list has a default start application;
 * it then runs the inherited text setup and fires that application's start button as if it were
 * clicked.
 */
package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.utils.MCTKeys;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

public class PlatformLayoutDesignerController extends PlatformLayoutController {
	@Override
	@FXML
	protected void initialize() {
		mApplicationPanel = new MCTApplicationPanelDesigner(this);
		super.initialize();
	}
	
	@Override
	public void textInit() {
		if (mActionListener.getApplicationLoaderModel().getApplicationList() != null
				&& mActionListener.getApplicationLoaderModel().getApplicationList().get(MCTKeys.DEFAULT_START_APPLICATION) != null) {
			super.textInit();

			
			Button btn = (Button) mActionListener.getApplicationLoaderModel().getApplicationList()
					.get(MCTKeys.DEFAULT_START_APPLICATION).getStartButton();

			// Execute button
			btn.fire();
		}		
	}
}
