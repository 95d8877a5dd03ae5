// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): what the library's tools read from the
// program's settings (folders, access key and its bits, application-centre debug flag).
package ch.aliter.jALib.properties.dao;

public abstract class ALibPropertiesDAO {

	public abstract boolean getApplicationCenterDebug();

	public abstract String getConfigDir();

	public abstract String getHomeDir();

	public abstract long getAccessKey();

	public abstract long getAccessBitUserDevelopment();

	public abstract long getAccessBitUserIntern();
}
