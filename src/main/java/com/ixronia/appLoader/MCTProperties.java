/*
 * Holds the launcher's saved settings on top of ALibProperties: a start counter, the automatic
 * version check and tooltip switches, the global address path and whether the user set it, an
 * ignore-updates switch, and a hint counter tied to the program version. askForNews and
 * testHintCount are the only methods with logic, and both change state as a side effect of being
 * asked. Only testHintCount saves the properties itself.
 */
package com.ixronia.appLoader;

import ch.aliter.jALib.properties.dao.ALibProperties;

import com.ixronia.appLoader.utils.MCTKeys;

import java.io.Serializable;

public class MCTProperties extends ALibProperties implements Serializable
{
   /**
    * The fixed serialVersionUID lets Java serialization read back instances stored earlier, as
    * long as the fields stay compatible.
    */
   static final long serialVersionUID = -7755467800057584703L;
   private int     mStartCount = 0;
   private boolean mIsAutomaticVersionCheck = true;
   protected String  mAddressPathGlobal;
   private boolean mAddressPathGlobalUserDefined;

   private boolean mIgnoreUpdates;
   //Variablen für das anzeigen von Erklärungen / Bescheribungen
   private String  mOldVersion;
   private int mHintCount;
   private boolean mTooltipOn = true;

   public void setAddressPathGlobal(String pAddressPathGlobal)
   {
      mAddressPathGlobal = pAddressPathGlobal;
   }

   public String getAddressPathGlobal()
   {
      return mAddressPathGlobal;
   }

   public void setAddressPathGlobalUserDefined(boolean userDefined)
   {
      mAddressPathGlobalUserDefined = userDefined;
   }

   public boolean isAddressPathGlobalUserDefined()
   {
      return mAddressPathGlobalUserDefined;
   }

   public void setAutomaticVersionCheck(boolean pAutomaticVersionCheck)
   {
      mIsAutomaticVersionCheck = pAutomaticVersionCheck;
      
   }
   public boolean isAutomaticVersionCheck()
   {
      return mIsAutomaticVersionCheck;
   }

   public void setTooltipOn(boolean tooltipOn)
   {
      mTooltipOn = tooltipOn;
   }

   public boolean isTooltipOn()
   {
      return mTooltipOn;
   }

   /**
    * Counts each call and returns true only once the count passes 10, then resets it to 0;
    * starting from 0, the eleventh call is the first to return true. Nothing is saved here, so the
    * count outlasts a restart only if the caller saves the properties.
    */
   public boolean askForNews()
   {
      mStartCount++;

      if (mStartCount > 10)
      {
         mStartCount=0;
         return true;
      }
      else
      {
         return false;
      }
    }

   public void setIgnoreUpdates(boolean pIgnoreUpdates)
   {
      mIgnoreUpdates = pIgnoreUpdates;
   }

   public boolean ignoreUpdates()
   {
      return mIgnoreUpdates;
   }

   public String getProjectFileExtension()
   {
      return MCTKeys.FILE_EXTENSION;
   }

   @Override
   public long getAccessBitUserIntern()
   {
      // Both access-bit getters override ALibProperties with fixed masks.
      return 0x2000;
   }

   @Override
   public long getAccessBitUserDevelopment()
   {
      return 0x10000000;
   }

   /**
    * The first call, or the first call after the program version changes, stores the version, sets
    * the count to 10 and returns true. Later calls each lower it by one and return true, so the
    * count goes 10 to 0 over ten calls. After that the method returns false until the version
    * changes, which gives eleven true results per version.
    */
   public boolean testHintCount()
   {
      String newVersion = getProgramVersion();
      if (mOldVersion!=null && mOldVersion.equals(newVersion))
      {
         if (mHintCount>0)
         {
            mHintCount--;
            saveProperties();
            return true;
         }
         else
         {
            return false;
         }
      }
      else
      {
         mOldVersion = newVersion;
         mHintCount = 10;
         saveProperties();
         return true;
      }
   }

   @Override
   public String toString()
   {
      return MCTKeys.PROGRAM_NAME.trim();
   }
}
