package com.ixronia.appLoader.utils;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.update.core.util.UpdateParameter;
import ch.mbh.update.download.DownloadManager;
import ch.mbh.update.download.DownloadManagerFX;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Implements MCTKeys only to use its constants without a prefix.
 */
public class VersionChecker implements MCTKeys {
	private static final String MESSAGE_NEW_VERSION_KEY = "MESSAGE_NEW_VERSION";
	private static final String MESSAGE_UPDATE_DOWNLOAD_SUCCESSFULL_KEY = "MESSAGE_UPDATE_DOWNLOAD_SUCCESSFULL";
	
	
	/**
	 * Ermittelt aus den Versionsnummern von den installierten und den neusten Applications
	 * die nicht aktuellen Versionen.
	 * @param	pProperties		- Haupt Properties (User-Rechte, Links, etc)
	 * @param	pApplicationList - Alle installierten Applications.
	 * @param	pFrame			- Layout Controller für die Download Buttons
	 * @return							- Anzahl der nicht aktuellen Versionen
	 */
	public int actionVersionCheck(MCTProperties pProperties, HashMap<String, MCTApplication> pApplicationList, 
			PlatformLayoutController pFrame) {
		int newVersions = 0;
		try {
			 String newsFile = FILE_DEFAULT_TEXT;
			 long accessKey = pProperties.getAccessKey();
			 // Users with this access bit read a separate news file.
			 if((accessKey & ACCESS_ANCOTECH_USER) != 0) newsFile = FILE_DEFAULT_ANCOTECH_TEXT;
			 String newName = null;
			 String newUrl = null;
			 String newVersion = null;
			 StringBuffer applicationNames = null;
			 MCTApplication application = null;
			 String key = null;
			 File defaultTextFile = new File(pProperties.getHomeDir() + "/data/" + newsFile);
			 // Without the news file nothing is compared, no download is started and 0 is
			 // returned.
			 if (defaultTextFile.exists()) {	// Properties File muss existieren
				 //Infos vom Internet sind auch vorhanden
				 Properties properties = new Properties();
				 try (FileInputStream fis = new FileInputStream(defaultTextFile)) {
					 properties.load(fis);
				 }
				 int ii = 1;
				 // Entries must be numbered from 1 without gaps; the first missing name ends the
				 // scan, so with ".1", ".2" and ".4" entry 4 is never read.
				 do { // Suchen aller Applications. 
					 application = null;
					 key = STATUS_APPLICATION_NAME + "." + String.valueOf(ii);
					 newName = properties.getProperty(key);		// z.B. "projectManager" (steht für Program Treiber)
					 if (newName == null) break;			// wenn keines mehr gefunden wird, ist fertig
					 key = STATUS_APPLICATION_VERSION + "." + String.valueOf(ii);
					 newVersion = properties.getProperty(key);
					 application = pApplicationList.get(newName);	//	Programmtreiber Name
					 if (application != null) {		// Application für Projekt Manager ist auch installiert
						// Every installed application in the list is collected, current or not,
						// joined with ';', and passed to downloadNewUpdate.
						if (applicationNames == null) applicationNames = new StringBuffer();
						else applicationNames.append(';');
							applicationNames.append(application.getApplicationName());
		        			if (compareVersions(newVersion, application.getVersion()) > 0) { // neuste Version ist grösser als installierte
		        				// Die Version ist nicht aktuell.
		        				// Den Download Pfad lesen
		        				key = STATUS_APPLICATION_DOWNLOAD + "." + String.valueOf(ii);
		        				newUrl = properties.getProperty(key);
		        				String message = ATextResource.getText(MESSAGE_NEW_VERSION_KEY);
		        				if(newName.equals(APPLICATION_LISTINGS)) {
		        					// "#download" in the message text is replaced by the download
		        					// URL.
		        					message = message.replaceFirst("#download", newUrl);
		        					application.addNewVersionString(message);
		        				}
		        				else {
		        					pFrame.addDownloadButton(newUrl);
		        				}
		        				
		        				application.appendArgument("-nv");
		        				newVersions++;
		        			}
		        			else
		        				application.addNewVersionString(null);
		        		}
	        		
	        	 ii++;
				} while (true);		
			}
			// Wenn ignoreUpdates false ist, werden die Updates durchgeführt.
			if (!pProperties.ignoreUpdates() && applicationNames != null) {
				// Paket von applicationCenter downloaden
				downloadNewUpdate(pProperties,applicationNames.toString(),pFrame);
			}
			if (!pProperties.isOnline()) {	// Nur wenn Offline
				pProperties.getOfflineStarts();
				pProperties.getOfflineTime();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return newVersions;
	}
	/**
	 * Vergleicht 2 Versionsnummern mit einander und liefert die Versionsänderung zurück 
	 * @param	pNewVersion	- Neuste Version
	 * @param	pOldVersion	- Version auf dem Compuer
	 * @return				- (1) wenn neue Version grösser ist
	 * 						- (-1) wenn installierte Version grösser ist
	 * 						- (0) wenn Versionen gleich sind
	 */
	private int compareVersions(String pNewVersion, String pOldVersion) {
		// Compares part by part as numbers: "1.10" vs "1.9" gives 1, "2.0" vs "2" gives 0 because
		// missing parts count as 0, and non-numeric parts also count as 0.
		if (pOldVersion == null) return 1;							// Wenn keine Version vorhanden, bedeutet die neu
		if (pNewVersion.equals(pOldVersion)) return 0;		// Die Version sind identisch
		String newVersion = pNewVersion.replaceAll("\\s","");  //Leerzeichen im String entfernen
		String oldVersion = pOldVersion.replaceAll("\\s","");  //Leerzeichen im String entfernen
		String[] version1 = newVersion.split("\\.");				// String aufsplitten damit die Zahlen untereinander verglichen werden können
		String[] version2 = oldVersion.split("\\.");
		int size = Math.max(version1.length, version2.length);	// Um die Grössere Menge durch zu schreiten
		for (int ii = 0; ii < size; ii++) {
			int value1 = 0;
			try {
				value1 = Integer.parseInt(version1[ii]);
			}
			catch(Exception nex) {}
			int value2 = 0;
			try {
				value2 = Integer.parseInt(version2[ii]);
			}
			catch(Exception nex) {}
			if (value1 > value2) return 1;		//neue Version ist Grösser
			if (value1 < value2) return -1;		//alte Version ist grösser
		}
		return 0;									//gleiche Version
	}
	/* 
	 * Es werden die benötigten Applications heruntergeladen.
	 */
	private boolean downloadNewUpdate(ALibPropertiesDAO pProperties, String pApplications, PlatformLayoutController pFrame) {
		boolean debug = pProperties.getApplicationCenterDebug();
		AInitialDB initialDB = AInitialDB.load(pProperties.getConfigDir());
		String baseDir = new File(pProperties.getHomeDir()).getParent();
		String updatePage = null;
		try {
			// Je nach User-Bit wird die Update Seite für Entwicklung, Intern oder Extern gewählt
			long accessKey = pProperties.getAccessKey();
			// The development bit is checked first, so it wins over the intern bit; extern is the
			// fallback.
			if ((accessKey & pProperties.getAccessBitUserDevelopment()) != 0) {
				updatePage = initialDB.getOnlineUpdateDevelopment();
			} else if ((accessKey & pProperties.getAccessBitUserIntern()) != 0) {
				updatePage = initialDB.getOnlineUpdateIntern();
			} else {
				updatePage = initialDB.getOnlineUpdateExtern();
			}

			if (debug)
				System.err.println("downloadNewUpdate() start version check");
			// Without an update page for this user type no download is started.
			if (updatePage == null) return false;
		} catch (Exception ex) {
			System.err.println("Online update error: " + ex.getMessage());
			return false;
		}
		DownloadManager	downloadManager = new DownloadManagerFX(baseDir);
		UpdateParameter	params = downloadManager.getUpdateParameter();
		params.setTransferedMessageKey(MESSAGE_UPDATE_DOWNLOAD_SUCCESSFULL_KEY);
		params.setDownloadPage(updatePage);
		// The user is asked before the download starts.
		params.setAskForDownload(true);
		params.setApplication(pApplications);
		params.setDebug(debug);
		return downloadManager.download();
	}
	
	
}
