// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): start of an application,
// reads the home folders from the arguments, loads or creates the properties and sets the text bundle.
package ch.mbh.mbhfx.application;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class ADefaultApplicationFX {

	private static final List<String> OPTIONS_WITH_VALUE = Arrays.asList("-hd", "-lib", "-spt", "-ud");

	protected String applicationHomeDir;

	private String[] mArgs = new String[0];

	// pLicenceId, pProductId and pLicenceLevel are accepted for the maker's licence check, which is not rebuilt
	public ALibProperties initApplication(String[] pArgs, String pPropertiesFile, Class<?> pPropertiesClass, Class<?> pMainClass,
			String pTextResource, String pLicenceId, String pProductId, int pLicenceLevel) throws Exception {
		mArgs = pArgs;
		applicationHomeDir = System.getProperty("user.dir");
		String userHomeDir = null;
		for (int ii = 0; ii < pArgs.length - 1; ii++) {
			if (pArgs[ii].equals("-hd"))
				applicationHomeDir = pArgs[++ii];
			else if (pArgs[ii].equals("-ud"))
				userHomeDir = pArgs[++ii];
		}
		String propertiesPath = new File(applicationHomeDir + pPropertiesFile).getAbsolutePath();
		ALibProperties properties = ALibProperties.load(propertiesPath);
		if (!pPropertiesClass.isInstance(properties))
			properties = (ALibProperties) pPropertiesClass.getDeclaredConstructor().newInstance();

		properties.setHomeDir(applicationHomeDir);
		properties.setUserHomeDir(userHomeDir != null ? userHomeDir : applicationHomeDir);
		properties.setPropertiesFile(propertiesPath);
		properties.setProgramVersion(getProgramVersion(pMainClass));
		ATextResource.setTextbundle(pTextResource, properties.getLocale());
		ALibGlobals.setProperties(properties);
		return properties;
	}

	/**
	 * @return the first argument that is neither an option nor an option's value, or null
	 */
	public String getArgFileName() {
		for (int ii = 0; ii < mArgs.length; ii++) {
			if (OPTIONS_WITH_VALUE.contains(mArgs[ii]))
				ii++;
			else if (!mArgs[ii].startsWith("-"))
				return mArgs[ii];
		}
		return null;
	}

	// the Implementation-Version of the main class's jar
	private static String getProgramVersion(Class<?> pMainClass) {
		String version = pMainClass.getPackage() != null ? pMainClass.getPackage().getImplementationVersion() : null;
		return version != null ? version : "0.0.0";
	}
}
