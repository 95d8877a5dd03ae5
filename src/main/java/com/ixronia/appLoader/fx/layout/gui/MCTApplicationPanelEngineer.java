/*
 * Routes each engineer application to up to two places. URL applications get their own group panel
 * in the main frame's link pane, and every application with a platform menu is added as a row to
 * that menu's group panel. viewPanes holds one group panel per menu name: the loader model creates
 * it on first use, or setAppViewEntry stores it beforehand. showPanel then swaps the chosen
 * panel's view into the browser pane.
 */
package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTApplicationLoaderModelEngineer;
import com.ixronia.appLoader.utils.MCTKeys;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;

public class MCTApplicationPanelEngineer extends MCTApplicationPanel {
	/**
	 * Keyed by platform menu name; the first panel stored for a name stays, because neither method
	 * here replaces an entry.
	 */
	private Map <String, MCTApplicationGroupPanelEngineer> viewPanes = new HashMap<>();
	
	public MCTApplicationPanelEngineer(PlatformLayoutController mainFrame) {
		super(mainFrame);
	}

	@Override
	public void addApplication(MCTApplication pApplication) {
		
		// Each URL application gets a new panel, which takes mActionListener at this point, so the
		// listener must be set before applications are added.
		if (pApplication.getApplicationType().equals(MCTKeys.APPLICATION_TYPE_URL)) {
			MCTApplicationGroupPanelEngineer viewPanel = new MCTApplicationGroupPanelEngineer(pApplication.getPlatformMenu());
			viewPanel.setPadding(new Insets(15,0,15,15));
			viewPanel.addActionListener(mActionListener);
			viewPanel.addApplication(pApplication);
			((PlatformLayoutEngineerController)mMainFrame).getLinkPane().getChildren().add(viewPanel);
		}

		//
		// URL applications are added both to the link pane
		// and to the panel of their menu
		//
		String platformMenu = pApplication.getPlatformMenu();
		if (platformMenu != null) {
		
			//
			// The panel of a menu is created on first use,
			// then the sub menu application is added.
			//
			if (!viewPanes.containsKey(platformMenu) ) {

				// The cast requires the loader model to be the engineer model.
				MCTApplicationLoaderModelEngineer model = (MCTApplicationLoaderModelEngineer) mActionListener.getApplicationLoaderModel();
				MCTApplicationGroupPanelEngineer viewPane = model.createGroupPanel(platformMenu);
				
				viewPanes.put(platformMenu, viewPane);
				viewPane.addSubMenuApplication(pApplication);			
			}
			else {
				viewPanes.get(platformMenu).addSubMenuApplication(pApplication);
			}
		}
	}

	public void setAppViewEntry(String viewName, MCTApplicationGroupPanelEngineer viewPane) {
		if (!viewPanes.containsKey(viewName)) {
			viewPanes.put(viewName, viewPane);
		}
	}
	
	public MCTApplicationGroupPanelEngineer getAppViewEntry(String viewName) {
		return viewPanes.get(viewName);
	}
	
	public void showPanel(String appViewName) {
		// Clearing first leaves exactly one view in the browser pane.
		mMainFrame.getBrowserPane().getChildren().clear();
		mMainFrame.getBrowserPane().getChildren().add(viewPanes.get(appViewName).getAppView());
	}
	
}
