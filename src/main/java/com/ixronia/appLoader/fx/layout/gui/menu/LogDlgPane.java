/*
 * Log pane that reads its file path from the logfilename system property and hides the send
 * button.
 */
package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.mbh.mbhfx.application.views.menu.LogPane;

public class LogDlgPane extends LogPane {

	public String getLogFilePath() {
		return System.getProperty("logfilename");
	}
	
	public void bindControls() {
		btnSend.setVisible(false);
	}

}
