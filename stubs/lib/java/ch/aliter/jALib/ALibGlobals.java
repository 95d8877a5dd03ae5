// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the current properties and the
// program's file extension.
package ch.aliter.jALib;

import ch.aliter.jALib.properties.dao.ALibProperties;

public class ALibGlobals {

	private static ALibProperties mProperties;

	private static String mFileExtension;

	public static ALibProperties getProperties() {
		return mProperties;
	}

	public static void setProperties(ALibProperties pProperties) {
		mProperties = pProperties;
	}

	public static String getFileExtension() {
		return mFileExtension;
	}

	public static void setFileExtension(String pFileExtension) {
		mFileExtension = pFileExtension;
	}
}
