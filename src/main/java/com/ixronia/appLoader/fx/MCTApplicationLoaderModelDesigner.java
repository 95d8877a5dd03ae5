/*
 * Designer variant of the application loader model. It drops the button wait time. While an
 * application starts, it shows one of three cursor images in a popup centred over the main stage
 * for three seconds. After that it hides the popup, minimises the stage and marks the application
 * ready to start.
 */
package com.ixronia.appLoader.fx;

import com.ixronia.appLoader.MCTProperties;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.stage.Popup;

public class MCTApplicationLoaderModelDesigner extends MCTApplicationLoaderModel
{

   public MCTApplicationLoaderModelDesigner(MCTProperties pProperties)
   {
      super(pProperties);
   }

   private final Popup waitPopup = new Popup();

   @Override
   public void setButtonWaitTime(final MCTApplication application, int waitTime)
   {
      // The waitTime argument is ignored and the selected time is always 0.
      application.setButtonSelectedTime(0);
   }

   @Override
   public void setCursor(final MCTApplication application)
   {
      // nextInt(3) yields 0 to 2, so cursorImagesFiles needs at least three entries. When that
      // list is null, the popup opens empty.
      int randomNumber = randomImage.nextInt(3);
      waitPopup.getContent().clear();
      if (cursorImagesFiles != null) waitPopup.getContent().add(cursorImagesFiles.get(randomNumber));
      waitPopup.centerOnScreen();
      // This overrides centerOnScreen with a position centred on the stage: stage x 100, stage
      // width 800 and popup width 200 give 100 + 400 − 100 = 400.
      waitPopup.setX(MCTPlatform.stage.getX() + MCTPlatform.stage.getWidth()/2 - waitPopup.getWidth()/2);
      waitPopup.setY(MCTPlatform.stage.getY() + MCTPlatform.stage.getHeight()/2 - waitPopup.getHeight()/2);

      Task<Void> task = new Task<Void>()
      {
         @Override
         protected Void call() throws Exception
         {
            // call runs on a worker thread, so the popup and stage are changed only through
            // runLater on the JavaFX thread.
            Platform.runLater(new Runnable()
            {
               @Override
               public void run()
               {
                  waitPopup.show(MCTPlatform.stage);
               }
            });

            try
            {
               Thread.sleep(3000);
            }
            catch (InterruptedException exc)
            {
               // An interrupted wait is only logged, and the popup is still hidden after it.
               exc.printStackTrace();
            }

            Platform.runLater(new Runnable()
            {
               @Override
               public void run()
               {
                  waitPopup.hide();
                  MCTPlatform.stage.setIconified(true);
                  // Ready is set only after the popup is hidden and the stage minimised, so the
                  // start happens after the wait.
                  application.appIsReadyToStart.set(true);

               }
            });
            return null;
         }
      };
      new Thread(task).start();
   }

}
