/*
 * Engineer layout controller that assigns an engineer application panel before the inherited
 * initialize runs.
 */
package com.ixronia.appLoader.fx.layout.gui;

import javafx.fxml.FXML;

public class PlatformLayoutEngineerController extends PlatformLayoutController {
	@Override
	@FXML
	protected void initialize() {
		mApplicationPanel = new MCTApplicationPanelEngineer(this);
		super.initialize();
	}
}
