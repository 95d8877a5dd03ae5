package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTApplication;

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
				&& mActionListener.getApplicationLoaderModel().getApplicationList().get("doc-json.php") != null) {
			super.textInit();

			
			Button btn = (Button) ((MCTApplication) mActionListener.getApplicationLoaderModel().getApplicationList()
					.get("doc-json.php")).getStartButton();

			// Execute button
			btn.fire();
		}		
	}
}
