package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhfx.scene.control.TooltipFX;

import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

/**
 * PanelButton is a toggle button for the menu.
 * 
 * It is a special purpose button class for the menu. It allows simply adding Icon-Sets
 * and is able to react dynamically on language change events (by reading identifiers
 * from the {@link ATextResource}).
 *  
 */	
public class PanelButton extends ToggleButton implements Observer {
	/**
	 * Key into ATextResource; while it is null, language changes leave the text untouched.
	 */
	private String mTextID;
	
	private ImageView mSelectedIcon;
	private ImageView mUnselectedIcon;
	
   public PanelButton () {
	   super();
	   
	   // Only the graphic is shown, so text set by update is kept but not displayed.
	   setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
	   setPadding(new Insets(0,0,0,0));
	   setBorder(null);
       setBackground(null);
       
       setAlignment(Pos.CENTER);
       
    // change icon on state change
       
	   selectedProperty().addListener((observable, oldValue, newValue ) -> {
		   if (newValue) {
			   setGraphic(mSelectedIcon);
		   }
		   else {
			   setGraphic(mUnselectedIcon);
		   }
	   });
	   
	   // Every button registers itself, so each one is updated on every language change.
	   ATextResource.addObserver(this);
   }

   /**
    * @return the mTextID
    */
   public String getTextID() {
	   return mTextID;
   }

   /**
    * @param textID the mTextID to set
    */
   public void setTextID(String textID) {
	   this.mTextID = textID;
   }

   /**
    * @param selectedIcon the mSelectedIcon to set
    */
   public void setSelectedIcon(ImageView selectedIcon) {
	   this.mSelectedIcon = selectedIcon;
   }

   /**
    * @param unselectedIcon the mUnselectedIcon to set
    */
   public void setUnselectedIcon(ImageView unselectedIcon) {
	   this.mUnselectedIcon = unselectedIcon;
	   
	   // The unselected icon is shown at once, whatever the current selection.
	   setGraphic(mUnselectedIcon);
   }

   /* (non-Javadoc)
    * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
    */
   @Override
   public void update(Observable o, Object arg) {
	   if (mTextID != null) {
		   setText(ATextResource.getText(mTextID));
	   }
	   
       Tooltip toolTip = getTooltip();
       // Only a TooltipFX can refresh its text; a plain Tooltip keeps its old text.
       if (toolTip != null && toolTip instanceof TooltipFX) {
           ((TooltipFX)toolTip).refreshText();
       }
   }
}
