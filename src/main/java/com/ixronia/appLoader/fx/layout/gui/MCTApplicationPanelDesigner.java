package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.utils.MCTKeys;

public class MCTApplicationPanelDesigner extends MCTApplicationPanel {
	

	public MCTApplicationPanelDesigner(PlatformLayoutController mainFrame) {
		super(mainFrame);
	}

	/***
	 * 
	 * Adds an application to the panel or to the link pane, depending on the application type
	 * 
	 * @param pApplication the application
	 */
	@Override
	public void addApplication(MCTApplication pApplication) {
		// Each application gets its own group panel. The listener is copied now, so a later
		// addActionListener does not reach this panel.
		MCTApplicationGroupPanelDesigner groupPanelFX = new MCTApplicationGroupPanelDesigner();
        groupPanelFX.addActionListener(mActionListener);
		
        //
        // Start buttons are added
        // to the application panel (common bottom line) or to
        // the document pane, depending on the start button type.
        //
        if (!pApplication.getApplicationType().equals(MCTKeys.APPLICATION_TYPE_URL)) {
		    getChildren().add(groupPanelFX);
		}
		else {
			((PlatformLayoutDesignerController)mMainFrame).getLinkPane().getChildren().add(groupPanelFX);
		}

		// The panel is attached before it is filled. URL applications need mMainFrame to be a
		// PlatformLayoutDesignerController, and the application type must not be null.
		groupPanelFX.addApplication(pApplication);
	}

}
