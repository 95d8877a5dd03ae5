package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTActionListener;
import com.ixronia.appLoader.fx.MCTApplication;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.layout.HBox;

/**
 * MCTApplicationPanel
 * Provides access to the panels for application icons and menus  
 **/
public class MCTApplicationPanel extends HBox {
	/**
	 * Null until addActionListener. The subclasses pass the listener on when they create group
	 * panels, so it must be set before applications are added.
	 */
	protected MCTActionListener mActionListener = null;
	protected Map <String, MCTApplicationGroupPanelDesigner> mGroupList = new HashMap<>(4);
	protected PlatformLayoutController mMainFrame = null;
	protected HBox headerPane;
	
	/**
	 * The subclasses cast mainFrame to their own controller type, so it must match the panel type.
	 */
	public MCTApplicationPanel(PlatformLayoutController mainFrame) {
		mMainFrame=mainFrame;
	
	}
	
	/***
	 * Sets the listener for buttons; a single listener is kept
	 * @param pActionListener the listener
	 */
	public void addActionListener(MCTActionListener pActionListener){
	    mActionListener=pActionListener;
	}
	
	public MCTActionListener getActionListener(){
	    return mActionListener;
	}
	

	public void setHeaderPane(HBox headerPane) {
		this.headerPane=headerPane;
		
	}
	public HBox getHeaderPane() {
		return headerPane;
	}


	/***
	 * Adds an application; implemented by the concrete panels
	 * @param pApplication the application
	 */
	public void addApplication(MCTApplication pApplication) {
	}
	
	public PlatformLayoutController getMainFrame() {
		return mMainFrame;
	}

}
