/*
 * Starts the launcher from the command line. main reads -hd for the home directory and -lib for
 * the library directory, and -h prints usage and exits. It then sets the archive path and hands
 * every argument unchanged to JavaFX's launch. JavaFX then calls start on a new instance, which
 * passes the raw arguments, the stage, the archive path, host services and the context class
 * loader to MCTPlatform.startPlatformFX.
 */
package com.ixronia.appLoader.fx;

import com.ixronia.appLoader.utils.MCTKeys;

import java.io.File;
import java.util.List;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.stage.Stage;

/**
 * Startklasse des Launchers
 */

public class MCTApplicationLoader extends Application implements MCTKeys
{
   /**
    * Static because launch builds a separate Application instance, and start can read only what
    * main stored in static fields.
    */
   private static String mHomeDir = null;
   protected static String mArchivePath = null;
   
   public static void main(String[] pArgs)
   {
      for ( int ii = 0; ii < pArgs.length; ii++ )
      {
         // Each option consumes the next argument as its value, so "-hd x" sets the home directory
         // to x.
         if (pArgs[ii].equals("-hd"))
         {
            mHomeDir = pArgs[++ii];
         }
         else if ( pArgs[ii].equals("-lib") )
         {
            // A value of libs becomes "libs" plus the separator, for example "libs/" on Unix.
            mArchivePath = new StringBuilder().append(pArgs[++ii]).append(File.separator).toString();
         }
         else if ( pArgs[ii].equals("-h") )
         {
            System.out.println("usage: com.ixronia.appLoader.MCTApplicationLoader [-hd <homeDir>] [-lib <libDir>] [-fx] [<filename>]");
            System.out.println("    -hd <homeDir>      = the home directory");
            System.out.println("    -lib <libDir>      = the directory of the libraries");
            System.out.println("    -spt <fxd> | <fxe> = software platform type written in JavaFX (fxd = designer, fxe = engineer, ...)");
            System.out.println("    <filename>         = call the application directly that corresponds with the files name");

            System.exit(0);
         }
      }

      try
      {
         // The archive path is built from the home directory only when -lib was not given: the
         // home directory, or user.dir without -hd, then PATH_LIB, then a separator.
         if (mArchivePath == null)
         {
            if (mHomeDir == null)
            {
               mHomeDir = System.getProperty("user.dir");
            }
            mArchivePath = mHomeDir + PATH_LIB + File.separator;
         }
         // Recognised options are passed on as well, and getRaw in start gets them all again.
         launch(pArgs);

      }
      catch (Exception ex)
      {
         System.out.println("Exception in main method: "+ex.getMessage());
         ex.printStackTrace();

         System.exit(-1);
      }
   }

   @Override
   public void start(Stage primaryStage) throws Exception
   {
      // getRaw keeps the arguments exactly as given, including a trailing file name.
      List<String>  params = this.getParameters().getRaw();
      String[] args = params.toArray(new String[0]);
      HostServices hostservice = this.getHostServices();
      
      ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
      MCTPlatform.startPlatformFX(currentThreadClassLoader, primaryStage, mArchivePath, args, hostservice);
   }
}
