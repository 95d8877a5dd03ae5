/*
 * Turns JavaFX action events into launcher actions. handle passes the event's source on, and when
 * the source is a StartButton its command selects one model call: start an application, open its
 * links, download news or run a version check. Any other source, or an unknown command, returns
 * false. The model comes from setModels and has to be set before the first matching action.
 */
package com.ixronia.appLoader.fx;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.control.ALibActionListener;

import com.ixronia.appLoader.fx.layout.gui.StartButton;
import com.ixronia.appLoader.utils.MCTKeys;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class MCTActionListener extends ALibActionListener implements EventHandler<ActionEvent>, MCTKeys
{
   private MCTApplicationLoaderModel mApplicationLoaderModel;

   public MCTActionListener()
   {
      super();
   }

   @Override
   public void handle(ActionEvent event)
   {
      // getSource is typed Object, so this calls the Object overload below and not the AWT one.
      extendedActionPerformed(event.getSource());
   }

   /**
    * AWT action events are not handled here; returning false leaves them to other handlers.
    */
   protected boolean extendedActionPerformed(java.awt.event.ActionEvent pEvent)
   {
      return false;
   }

   public boolean extendedActionPerformed(Object source)
   {
      StartButton button = null;
      // Minus one reaches the default branch, so sources that are not StartButtons are rejected.
      int theCommand =-1;

      if (source instanceof StartButton)
      {
         button = (StartButton)source;
         theCommand = button.getCommand();
      }
       
      try
      {
         switch (theCommand)
         {
            case ACTION_START_APPLICATION:
               // Only the two application actions use the button's application name.
               mApplicationLoaderModel.actionStartApplication(button.getApplicationName());
               break;
            case ACTION_APPLICATION_LINKS:
               mApplicationLoaderModel.actionApplicationLinksDesigner(button.getApplicationName());
               break;
            case ACTION_NEWS:
               mApplicationLoaderModel.downloadNews();
               break;
            case ACTION_VERSION_CHECK:
               mApplicationLoaderModel.actionApplicationVersionCheck();
               break;
            default:
               return false;
         }
      }
      catch (Exception ex)
      {
         // A failing action is printed and the error log is shown, and the method still returns
         // true, because the event counted as handled.
         ex.printStackTrace();
         ATrace.showErrorLog();
      }

      return true;
   }

   protected void extendedPropertyChange(PropertyChangeEvent pPropertyChangeEvent)
   {
      // Properties change Action
   }

   public MCTApplicationLoaderModel getApplicationLoaderModel()
   {
      return mApplicationLoaderModel;
   }

   /**
    * Item events are not handled here.
    */
   protected boolean extendedItemStateChanged(ItemEvent itemEvent)
   {
      return false;
   }

   public void setModels(MCTApplicationLoaderModel pApplicationLoaderModel)
   {
      mApplicationLoaderModel = pApplicationLoaderModel;
   }
}
