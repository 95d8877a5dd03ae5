/*
 * Adds applications as start buttons to the row. Each button is labelled with the application's
 * first description line, tinted with its title colour, and wired so that a click on the button or
 * its pane goes to the registered action listener. Hovering enlarges the button and shows the
 * tooltip. Leaving closes the tooltip and restores the scale.
 */
package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.utils.MCTKeys;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.layout.HBox;

public class MCTApplicationGroupPanelDesigner  extends MCTApplicationGroupPanel {

	public void addApplication(MCTApplication pApplication) {
		final StartButton startButtonFX = (StartButton) pApplication.getStartButton();
		startButtonFX.init();
		startButtonFX.getStyleClass().add("appPanel");
		startButtonFX.setText(pApplication.getDescriptionLine1());
		// The listener is read when the event fires, so addActionListener must be called before
		// the first click.
		startButtonFX.setOnAction(e -> mActionListener.extendedActionPerformed(startButtonFX));
		HBox startButtonPane = new HBox();
		startButtonPane.setSpacing(20);
		startButtonPane.getChildren().add(startButtonFX);
		
		startButtonFX.setOnMouseEntered(e ->{
			startButtonFX.setCursor(Cursor.HAND);
			startButtonFX.setHoverEffect();
			onMouseEntered(pApplication, startButtonPane, startButtonFX.getTooltipIcon());
		});
		startButtonFX.setOnMouseExited(e -> {
			dialog.close();
			startButtonFX.resetTransition();
			});
		
		startButtonPane.setOnMouseClicked( e -> {
			mActionListener.extendedActionPerformed(startButtonFX);
			startButtonFX.resetTransition();
		});
		
		if (pApplication.getTitleColour() != null) {
			startButtonFX.setStyle("-fx-background-color: #" + pApplication.getTitleColour() +";");
		}
		
		
		this.getChildren().add(startButtonPane);
		// Spacing and padding are set again on every added application, with the same values each
		// time.
		this.setSpacing(20);
		this.setPadding(new Insets(10, 10, 0, 20));
		// URL-type applications get zero padding on their button.
		if(MCTKeys.APPLICATION_TYPE_URL.equals(pApplication.getApplicationType())){
			startButtonFX.setPadding(new Insets(0,0,0,0));
		}
	}

}
