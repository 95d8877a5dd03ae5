// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the program's settings, serialized
// to a file (<home>/data/properties.apl) and read back at start. Folders and the program version are set at each start.
// The stand-in makes no access key and grants no access bit: the basic version is what runs.
package ch.aliter.jALib.properties.dao;

import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.config.AInitialDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

public class ALibProperties extends ALibPropertiesDAO implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient String mHomeDir;
	private transient String mUserHomeDir;
	private transient String mPropertiesFile;
	private transient String mProgramVersion;

	private Locale mLocale;
	private boolean mOnline;
	private boolean mRegistered;
	private boolean mApplicationCenterDebug;
	private int mApplicationCenterVersion;
	private int mOfflineStarts;
	private long mOfflineTime;

	/** The properties serialized in pPath, or null if missing or unreadable. */
	public static ALibProperties load(String pPath) {
		if (!new File(pPath).isFile())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pPath))) {
			return (ALibProperties) in.readObject();
		} catch (Exception e) {
			System.err.println("ALibProperties: cannot read " + pPath + ": " + e);
			return null;
		}
	}

	public synchronized void saveProperties() {
		String path = mPropertiesFile != null ? mPropertiesFile : getHomeDir() + "/data/properties.apl";
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(this);
		} catch (Exception e) {
			System.err.println("ALibProperties: cannot save " + path + ": " + e);
			e.printStackTrace();
		}
	}

	public void setPropertiesFile(String pAbsolutePath) { mPropertiesFile = pAbsolutePath; }

	@Override
	public String getHomeDir() { return mHomeDir; }
	public void setHomeDir(String pHomeDir) { mHomeDir = pHomeDir; }

	public String getUserHomeDir() { return mUserHomeDir != null ? mUserHomeDir : getHomeDir(); }
	public void setUserHomeDir(String pUserHomeDir) { mUserHomeDir = pUserHomeDir; }

	@Override
	public String getConfigDir() { return getHomeDir() + "/../system/config"; }

	public String getDefaultAddressPath() { return getUserHomeDir() + "/../addresses/"; }

	public Locale getLocale() { return mLocale != null ? mLocale : Locale.getDefault(); }
	public void setLocale(Locale pLocale) { mLocale = pLocale; }

	public String getProgramVersion() { return mProgramVersion; }
	public void setProgramVersion(String pProgramVersion) { mProgramVersion = pProgramVersion; }

	public boolean isOnline() { return mOnline; }
	public void setOnline(boolean pOnline) { mOnline = pOnline; }

	public boolean isRegistered() { return mRegistered; }
	public void setRegistered(boolean pRegistered) { mRegistered = pRegistered; }

	@Override
	public boolean getApplicationCenterDebug() { return mApplicationCenterDebug; }

	/** 0 production, 1 test, else development application centre. */
	public int getApplicationCenterVersion() { return mApplicationCenterVersion; }

	public int getOfflineStarts() { return mOfflineStarts; }

	public long getOfflineTime() { return mOfflineTime; }

	@Override
	public long getAccessKey() { return 0L; }

	@Override
	public long getAccessBitUserDevelopment() { return 0L; }

	@Override
	public long getAccessBitUserIntern() { return 0L; }

	/** The vendor's address; its internet page comes from init.cfg (vendor.internet). */
	public AAddress getFirstVendorAddress() {
		AAddress address = new AAddress();
		address.setInternet(AInitialDB.load(getConfigDir()).getVendorInternet());
		return address;
	}

	/** The application started instead of the platform (init.cfg platform.bypass.application), or null. */
	public String getPlatformBypassApplication() {
		return AInitialDB.load(getConfigDir()).getPlatformBypassApplication();
	}
}
