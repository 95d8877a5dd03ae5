// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the owner of the installation, his
// address loaded from and saved to <config>/owner.properties.
package ch.aliter.jALib;

import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class AOwner {

	private final Properties mValues = new Properties();

	private final AAddress mAddress = new AAddress(mValues);

	private File mFile;

	public AOwner() {
		ALibProperties properties = ALibGlobals.getProperties();
		if (properties == null)
			return;
		mFile = new File(properties.getConfigDir(), "owner.properties");
		if (mFile.isFile()) {
			try (InputStream in = new FileInputStream(mFile)) {
				mValues.load(in);
			} catch (IOException e) {
				System.err.println("AOwner: cannot read " + mFile + ": " + e.getMessage());
			}
		}
	}

	public AAddress getAddressObject() {
		return mAddress;
	}

	public void saveOwner() throws IOException {
		if (mFile == null)
			throw new IOException("AOwner: no properties, no config folder");
		mFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(mFile)) {
			mValues.store(out, "owner");
		}
	}
}
