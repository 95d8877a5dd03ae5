// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the installation's settings,
// <config>/init.cfg read as java.util.Properties, one shared instance per config folder.
package ch.aliter.jALib.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AInitialDB {

	private static final Map<String, AInitialDB> mInstances = new HashMap<>();

	private final Properties mValues = new Properties();

	private final File mFile;

	private AInitialDB(File pFile) {
		mFile = pFile;
		if (pFile.isFile()) {
			try (InputStream in = new FileInputStream(pFile)) {
				mValues.load(in);
			} catch (IOException e) {
				System.err.println("AInitialDB: cannot read " + pFile + ": " + e.getMessage());
			}
		}
	}

	public static synchronized AInitialDB load(String pConfigDir) {
		File dir = new File(pConfigDir);
		String key;
		try {
			key = dir.getCanonicalPath();
		} catch (IOException e) {
			key = dir.getAbsolutePath();
		}
		return mInstances.computeIfAbsent(key, k -> new AInitialDB(new File(k, "init.cfg")));
	}

	public String getUsageCountry() {
		return mValues.getProperty("usage.country");
	}

	public synchronized void setUsageCountry(String pUsageCountry) {
		mValues.setProperty("usage.country", pUsageCountry);
		mFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(mFile)) {
			mValues.store(out, "installation settings");
		} catch (IOException e) {
			System.err.println("AInitialDB: cannot save " + mFile + ": " + e.getMessage());
		}
	}

	public String getCountryCode(String pUsageCountry) {
		return mValues.getProperty("country.code." + pUsageCountry);
	}

	/** The application that opens files of pExtension (given with its dot), or null. */
	public String getApplication(String pExtension) {
		return mValues.getProperty("extension." + (pExtension.startsWith(".") ? pExtension.substring(1) : pExtension));
	}

	public boolean isMultiListings() {
		return Boolean.parseBoolean(mValues.getProperty("multi.listings", "false").trim());
	}

	public String getApplicationCenterProd() { return mValues.getProperty("applicationcenter.prod"); }
	public String getApplicationCenterTest() { return mValues.getProperty("applicationcenter.test"); }
	public String getApplicationCenterDvlp() { return mValues.getProperty("applicationcenter.dvlp"); }
	public String getOnlineUpdateDevelopment() { return mValues.getProperty("onlineupdate.development"); }
	public String getOnlineUpdateIntern() { return mValues.getProperty("onlineupdate.intern"); }
	public String getOnlineUpdateExtern() { return mValues.getProperty("onlineupdate.extern"); }
	public String getVendorInternet() { return mValues.getProperty("vendor.internet"); }
	public String getPlatformBypassApplication() { return mValues.getProperty("platform.bypass.application"); }
}
