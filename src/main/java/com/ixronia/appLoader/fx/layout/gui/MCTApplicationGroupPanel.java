/*
 * The base class for a row of application start buttons that shows a tooltip window beside a
 * hovered button. It holds one action listener for button pushes and one tooltip Stage. On each
 * hover the previous tooltip is closed first. Then, if the tooltip property is on, a new tooltip
 * is built from the application's description lines and optional icon, positioned relative to the
 * button's window, and shown with a grow-in animation.
 */
package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ALibGlobals;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.MCTActionListener;
import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.utils.MCTKeys;

import javafx.animation.Interpolator;
import javafx.animation.ScaleTransition;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class MCTApplicationGroupPanel extends HBox {

    /**
     * Needed for transport the push events on buttons further on to the MCT main panel
     */
    protected MCTActionListener mActionListener = null;

    /**
     * Starts as an unshown Stage so that the first close() in onMouseEntered has something to act
     * on. showTooltipDlg replaces it with each new tooltip.
     */
    protected Stage dialog = new Stage();
	
	/**
	 * Register an action listener object to get informed whenever one of the buttons of this panel is pushed. At the moment only one can be added.
	 * 
	 * @param pActionListener
	 *            the action listener object to register
	 */
	public void addActionListener(MCTActionListener pActionListener) {
		// A second call replaces the first listener rather than adding to it.
		mActionListener = pActionListener;
	}

	
    protected void createTooltipDlg(MCTApplication pApplication, HBox startButtonPane, ImageView imgView) {
		VBox vbox = new VBox(4);
        Label line1 = new Label(pApplication.getDescriptionLine1());
        if (line1 != null && line1.getText() != null) {
            line1.setStyle("-fx-font-size:12; -fx-font-family: Arial; -fx-font-weight: bold;");
            line1.setPrefWidth(130);
    		if (pApplication.getTitleColour() != null) {
    			// The title colour is stored without the hash, for example "FF0000" becomes
    			// "#FF0000".
    			line1.setTextFill(Color.valueOf("#" + pApplication.getTitleColour()));
    		}
            line1.setWrapText(true);
            vbox.getChildren().add(line1);
        }
        Label line2 = new Label(pApplication.getDescriptionLine2());
        line2.setStyle("-fx-font-size:12; -fx-font-family: Arial; -fx-font-weight: bold;");
        line2.setWrapText(true);
        line2.setPrefWidth(120);
        vbox.getChildren().add(line2);
        HBox hbox = new HBox(5);
        hbox.setPadding(new Insets(8, 8, 8, 8));
        hbox.setStyle("-fx-background-color: #0a3680, -fx-inner-border, linear-gradient(#d3e1ff, #0a3680);");

		if (imgView != null) {
			hbox.getChildren().addAll(imgView, vbox);
		} else {
			hbox.getChildren().add(vbox);
		}

        double posX;
        double posY;
        
        // For non-URL applications, the tooltip sits 40 pixels below the button pane. With the
        // window at (100,50), the parent's layoutX at 20, the pane's layoutY at 10 and its height
        // at 60, it opens at (120,160).
        if(!MCTKeys.APPLICATION_TYPE_URL.equals(pApplication.getApplicationType())){
	        posX = startButtonPane.getScene().getWindow().getX()
	                + startButtonPane.getParent().getLayoutX();
	        posY = startButtonPane.getScene().getWindow().getY()
	                + startButtonPane.getLayoutY() + startButtonPane.getHeight() + 40;
        }
        else{
        	// URL applications place the tooltip 100 pixels further left and compute its vertical
        	// position from the application panel height plus the browser pane height, minus 90.
        	double height = pApplication.getApplicationPanel().getHeight();
        	height += pApplication.getApplicationPanel().getMainFrame().getBrowserPane().getHeight();
        	posX = startButtonPane.getScene().getWindow().getX()
        			+ startButtonPane.getParent().getLayoutX() - 100 ;
        	posY = startButtonPane.getScene().getWindow().getY()
        			+ startButtonPane.getLayoutY() + height - 90;
       	
        }

        showTooltipDlg(posX, posY, hbox, pApplication);

    }

    private void showTooltipDlg(double posX, double posY, Pane content, MCTApplication pApplication) {
        // A fresh Stage is made each time so that closing the field always targets the newest
        // tooltip.
        dialog = new Stage();
        dialog.initOwner(MCTPlatform.stage);
        dialog.initStyle(StageStyle.UNDECORATED);

        Scene dialogScene = new Scene(content);
        dialog.setScene(dialogScene);
        dialog.setX(posX);
        dialog.setY(posY);
        /*
         * Scale the overlay.
         */
        ScaleTransition scaleTransition = new ScaleTransition(Duration.seconds(.4), content);
        scaleTransition.setInterpolator(Interpolator.EASE_BOTH);
        scaleTransition.setToX(1);
        scaleTransition.setToY(1);
        // The content grows from nothing to full size over 0.4 seconds. The animation starts just
        // before the window is shown.
        scaleTransition.setFromX(0);
        scaleTransition.setFromY(0);
        scaleTransition.playFromStart();

        dialog.show();
        
        
    }

	
	protected void onMouseEntered(MCTApplication pApplication, HBox startButtonPane, ImageView tooltipIcon) {
		dialog.close();

		 // The tooltip flag is read from the global properties on every hover, so switching it
		 // takes effect on the next hover.
		 if (((MCTProperties) ALibGlobals.getProperties()).isTooltipOn()) {
			 createTooltipDlg(pApplication, startButtonPane, tooltipIcon);
		 }
	}
}
