/*
 * Engineer variant of the application loader model. It builds one group panel per name and a
 * toggle button that selects it. The first call puts a shared button row into the application
 * panel. Each button takes its text and tooltip keys and its icons from the panel name, and joins
 * one toggle group so that only one button can be selected. Each group panel gets the panel's
 * action listener and a background image, and is registered under the button's text.
 */
package com.ixronia.appLoader.fx;

import ch.mbh.mbhfx.scene.control.TooltipFX;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.MCTApplicationGroupPanelEngineer;
import com.ixronia.appLoader.fx.layout.gui.MCTApplicationPanelEngineer;
import com.ixronia.appLoader.fx.layout.gui.PanelButton;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class MCTApplicationLoaderModelEngineer extends MCTApplicationLoaderModel
{
   private HBox   mButtonBox = null;
   /**
    * One toggle group shared by all menu buttons, so selecting one deselects the rest.
    */
   private ToggleGroup  mPanelButtonGroup = new ToggleGroup();

   public MCTApplicationLoaderModelEngineer(MCTProperties pProperties)
   {
      super(pProperties);
   }

   public MCTApplicationGroupPanelEngineer createGroupPanel(String panelName)
   {
      // The button row is created lazily on the first call. mApplicationPanel has to be an
      // MCTApplicationPanelEngineer for the casts below to succeed.
      if ( mButtonBox==null )
      {
         mButtonBox = new HBox(20.0);
         mButtonBox.setAlignment(Pos.CENTER_LEFT);
         mButtonBox.setPadding(new Insets(7,0,2,20));
         ((MCTApplicationPanelEngineer)mApplicationPanel).getChildren().add(mButtonBox);
      }

      PanelButton btn = createMenuButton(panelName);
      btn.setId(panelName);
      mButtonBox.getChildren().add(btn);

      // The panel name "tools" gives "icons/toolsBg30.png".
      String bgImageName = String.format("icons/%sBg30.png", panelName);

      // The panel is registered with setAppViewEntry under the button's text before it is
      // returned, so the button and panel are linked by that text.
      MCTApplicationGroupPanelEngineer groupPanel = new MCTApplicationGroupPanelEngineer(panelName);
      groupPanel.addActionListener(((MCTApplicationPanelEngineer)mApplicationPanel).getActionListener());
      groupPanel.setBackgroundBrowserImage(bgImageName);

      ((MCTApplicationPanelEngineer)mApplicationPanel).setAppViewEntry(btn.getText(), groupPanel);
      
      return groupPanel;
   }

   private PanelButton createMenuButton(String menuButtonName)
   {
      final PanelButton btn = new PanelButton();
      btn.setUserData(menuButtonName);
      
      // "tools" gives the text key "BUTTON_TOOLS" and the tooltip key "TOOLTIP_BUTTON_TOOLS".
      btn.setTextID("BUTTON_"+menuButtonName.toUpperCase());
      TooltipFX  toolTip = new TooltipFX("TOOLTIP_BUTTON_"+menuButtonName.toUpperCase());
      btn.setTooltip(toolTip);

      // Icons are resolved relative to the MCTPlatform class, for example
      // "icons/tools.selected.png". getResource returns null when the file is missing, so both
      // icons must exist.
      Image image = new Image(MCTPlatform.class.getResource( String.format("icons/%s.selected.png", menuButtonName)).toExternalForm());
      ImageView imgView = new ImageView(image);
      imgView.setPreserveRatio(true);
      // Both icons are scaled to 52 px wide and keep their aspect ratio.
      imgView.setFitWidth(52);
      imgView.setSmooth(true);
         
      btn.setSelectedIcon(imgView);
      
      image = new Image(MCTPlatform.class.getResource( String.format("icons/%s.unselected.png", menuButtonName)).toExternalForm());
      imgView = new ImageView(image);
      imgView.setPreserveRatio(true);
      imgView.setFitWidth(52);
      imgView.setSmooth(true);
         
      btn.setUnselectedIcon(imgView);

      btn.setId(menuButtonName);
      // Adding the button to the inherited menuButtons list keeps it reachable outside this class.
      menuButtons.add(btn);

      btn.setToggleGroup(mPanelButtonGroup);

      return btn;
   }

   @Override
   public void setButtonWaitTime(MCTApplication application, int waitTime)
   {
      // As in the designer model, waitTime is ignored and the selected time is always 0.
      application.setButtonSelectedTime(0);
   }
}
