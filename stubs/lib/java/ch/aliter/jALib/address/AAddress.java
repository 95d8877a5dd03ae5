// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): an address (owner, vendor), its values
// kept in a java.util.Properties so that AOwner can load and save them as they are.
package ch.aliter.jALib.address;

import java.util.Properties;

public class AAddress {

	private final Properties mValues;

	public AAddress() {
		this(new Properties());
	}

	/** An address whose values live in pValues (AOwner saves them). */
	public AAddress(Properties pValues) {
		mValues = pValues;
	}

	private void set(String pKey, String pValue) {
		if (pValue == null)
			mValues.remove(pKey);
		else
			mValues.setProperty(pKey, pValue);
	}

	public String getFirm() { return mValues.getProperty("firm"); }
	public void setFirm(String pFirm) { set("firm", pFirm); }
	public String getFirmLogo() { return mValues.getProperty("firmLogo"); }
	public void setFirmLogo(String pFirmLogo) { set("firmLogo", pFirmLogo); }
	public String getFirstMail() { return mValues.getProperty("firstMail"); }
	public void setFirstMail(String pFirstMail) { set("firstMail", pFirstMail); }
	public String getName() { return mValues.getProperty("name"); }
	public void setName(String pName) { set("name", pName); }
	public String getSurname() { return mValues.getProperty("surname"); }
	public void setSurname(String pSurname) { set("surname", pSurname); }
	public String getCountry() { return mValues.getProperty("country"); }
	public void setCountry(String pCountry) { set("country", pCountry); }
	public String getAddress() { return mValues.getProperty("address"); }
	public void setAddress(String pAddress) { set("address", pAddress); }
	public String getZIP() { return mValues.getProperty("zip"); }
	public void setZIP(String pZIP) { set("zip", pZIP); }
	public String getLocation() { return mValues.getProperty("location"); }
	public void setLocation(String pLocation) { set("location", pLocation); }
	public String getInternet() { return mValues.getProperty("internet"); }
	public void setInternet(String pInternet) { set("internet", pInternet); }
}
