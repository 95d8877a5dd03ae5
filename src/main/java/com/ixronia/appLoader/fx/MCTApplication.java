/*
 * Represents one launchable program entry and the state needed to start it from the launcher: its
 * metadata, a class loader, a reflectively resolved start method, an argument array and a start
 * button. Callers fill the fields through the setters and then call init(), which builds the class
 * loader, resolves titles and arguments in textInit() and finally creates the start button.
 * init(true, ...) instead builds only the loader and the arguments. startIt(), newOrder() and
 * openOrder() later reuse mClass, mMethod, mArgs and mClassLoader, either to launch the program
 * through an ApplicationRunner or to call static methods on an instance that is already running.
 * stopIt() asks the loaded program to end.
 */
package com.ixronia.appLoader.fx;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.util.ALibPropertiesKeys;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.MCTApplicationPanel;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;
import com.ixronia.appLoader.fx.layout.gui.StartButton;
import com.ixronia.appLoader.utils.MCTKeys;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ContentDisplay;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Constants used unqualified here, such as the APPLICATION_TYPE_* values, ACTION_START_APPLICATION
 * and FILE_TEXT_RESOURCE, come through the implemented interfaces, because the class has no
 * superclass and no static imports.
 */
public class MCTApplication implements MCTKeys, ALibPropertiesKeys
{
	/**
	 * The name of the lax archive, which is left out of the class path.
	 */
	private static final String LAX_ARCHIVE = "lax.jar";
	/**
	 * The standard Application method to exit the program.
	 */
	private static final String METHOD_EXIT = "programExit";
	/**
	 * The test to check the application is running or not.
	 */
	protected static final String METHOD_TEST = "isRunning";
	/**
	 * The method to create a new order.
	 */
	private static final String METHOD_NEW_ORDER = "newOrder";
	/**
	 * The method to open an order.
	 */
	protected static final String METHOD_OPEN_ORDER = "openOrder";
	/**
	 * The parametertypes of the method to start the application.
	 */
	private static final Class<?>[] MAIN_PARAMETERTYPES = {String[].class};
	/**
	 * The default method name to start the application.
	 */
	private static final String DEFAULT_METHOD = "main";
	/**
	 * The properties.
	 */
	protected MCTProperties mProperties = null;
	/**
	 * Application fields.
	 */
	protected String mApplicationName;
	/**
	 * Compared against APPLICATION_TYPE_MCT_JAVA, APPLICATION_TYPE_EXT_JAVA and
	 * APPLICATION_TYPE_URL, it decides how the class is loaded, which arguments are added and how
	 * pictures are found.
	 */
	protected String mApplicationType;
	private String mApplicationGroup;
	private String mPlatformMenu;
	/**
	 * Kept with a trailing separator by setInstallPath, so that class path tokens and picture
	 * names can be appended directly.
	 */
	public String mInstallPath;
	private String mVersion;
	private String mVendor;
	protected String mURL;
	protected String mPlatformIconPath;
	private String mResources;
	/**
	 * Maps each module file to a semicolon-separated list of application names. A module joins
	 * this application's class path for every list entry that equals mApplicationName.
	 */
	private Map<File, String> mModuleList;
	/**
	 * Set only for URL-type applications, and only when the picture file derived from the class
	 * path exists.
	 */
	protected Object mGroupImage;
	private String mTitleID;
	private String mTitleDe;
	private String mTitleEn;
	private String mTitleFr;
	private String mTitleIt;
	/**
	 * clear() resets this to "000000", not to null.
	 */
	protected String mTitleColour;
	private String mDescriptionID;
	private String mDescriptionDe;
	private String mDescriptionEn;
	private String mDescriptionFr;
	private String mDescriptionIt;
	private String mToolTipID;
	protected String mPicture;
	private String mLanguages;
	/**
	 * Filled by setCountries from a comma-separated string. Entries starting with "-" mark
	 * excluded countries in isAllowed.
	 */
	private String[] mCountryCodes;
	private long mButtonSelectedTime;
	/**
	 * An ImageView when the picture file exists. createStartButton uses it as the icon for
	 * URL-type applications.
	 */
	protected Object mDefaultImage;
	/**
	 * Stays null until setPicture finds the first numbered image file.
	 */
	protected ArrayList<Object> mApplicationImages;

	private String mDescriptionLine1 = "";
	private String mDescriptionLine2 = "";
	protected String mDescriptionString = null;
	protected String mTitleString = null;
	private String mNewVersionString = null;

	/**
	 * The name of the main class.
	 */
	private String mClassName;
	/**
	 * The name of the method to start the application. Default: "main";
	 */
	private String mMethodName = DEFAULT_METHOD;
	/**
	 * The path to the application classes.
	 */
	private String mClassPath = null;
	/**
	 * The command line arguments as a string (not split up).
	 */
	private String mArgumentString = null;
	/**
	 * The class loader for this application.
	 */
	private ClassLoader mClassLoader;
	/**
	 * The main class of the application.
	 */
	protected Class<?> mClass = null;
	/**
	 * The method of the application start with arguments.
	 */
	protected Method mMethod = null;
	/**
	 * The command line arguments of the application.
	 */
	protected String[] mArgs = null;
	/**
	 * The list of the arguments.
	 */
	private ArrayList<String> mArgumentList = null;
	/**
	 * The thread running the application.
	 */
	protected ApplicationRunner mApplicationRunner = null;
	/**
	 * The button to start the application.
	 */
	protected Object mStartButton;
	public BooleanProperty appIsReadyToStart = new SimpleBooleanProperty(false);
	/**
	 * The description pane for the application.
	 */
	protected Object mDescriptionPane = null;
	/**
	 * Is this a new application.
	 */
	private boolean mIsNewApplication = true;
	/**
	 * The panel containing this application.
	 */
	protected MCTApplicationPanel mApplicationPane = null;


	/**
	 * Constructor for the application.
	 *
	 * @param pApplicationName The name of the application.
	 * @param pApplicationType The type of the application.
	 */
	public MCTApplication(String pApplicationName, String pApplicationType, MCTProperties pProperties)
	{
		mApplicationName = pApplicationName;
		mApplicationType = pApplicationType;
		mProperties = pProperties;

		// clear() sets this to false, so it separates entries built by the constructor from
		// entries that were cleared.
		mIsNewApplication = true;
	}


	/**
	 * Clear all allocated resources. By this the object is no longer usable.
	 */
	public void clear()
	{
		// mApplicationName is not reset, so toString() still returns the name after clearing.
		mApplicationType = null;
		mApplicationGroup = null;
		mPlatformMenu = null;
		mInstallPath = null;
		mVersion = null;
		mVendor = null;
		mURL = null;
		mPlatformIconPath = null;
		mResources = null;
		mTitleColour = "000000";
		mPicture = null;
		mButtonSelectedTime = 0;

		mDefaultImage = null;

		mClassName = null;
		// Reset to "main" rather than null, so a later buildClassLoader still has a method name to
		// resolve.
		mMethodName = DEFAULT_METHOD;

		mClassPath = null;
		mArgumentString = null;

		mClassLoader = null;
		mClass = null;
		mMethod = null;
		mArgs = null;
		mApplicationRunner = null;
		mIsNewApplication = false;
	}


	/**
	 * Initialize to create the button.
	 *
	 * @throws MalformedURLException If the class path cannot converted into URLs.
	 * @throws ClassNotFoundException If the main class cannot be found.
	 * @throws NoSuchMethodException If the method cannot be found.
	 */
	public void init() throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, IOException
	{
		// The loader must come first: textInit loads the application's text bundle through
		// mClassLoader, and createStartButton reads the icon through mClass.
		buildClassLoader(null);

		// initialize the texts, set the titles and descriptions
		String title = textInit();

		// now create the button to start the application
		createStartButton(title);
	}


	/**
	 * Builds the icon-only StartButton. Any failure while getting the image, such as a null
	 * mClass, a missing resource or a null mDefaultImage, is caught, and the button then shows no
	 * picture.
	 */
	public void createStartButton(String title)
	{
		mStartButton = new StartButton();
		Image platformImage = null;
		try
		{
			if (!APPLICATION_TYPE_URL.equals(mApplicationType))
			{
				// Class.getResourceAsStream resolves a path without a leading "/" relative to the
				// main class's package, and it searches the loader built in buildClassLoader.
				platformImage = new Image(mClass.getResourceAsStream(mPlatformIconPath));
			}
			else
			{
				// URL entries load no class, so the picture prepared by setPicture is reused, and
				// the same file serves as the tooltip icon.
				platformImage = ((ImageView) mDefaultImage).getImage();
				((StartButton) mStartButton).setTooltipIcon(mInstallPath + mPicture);
			}
		}
		catch (Exception e)
		{
			// may happen, the button is then shown without image
		}

		// An ImageView built from a null image is allowed, which keeps the no-image case working.
		// The width is scaled to 48 pixels while keeping the aspect ratio.
		ImageView imgView = new ImageView(platformImage);
		imgView.setPreserveRatio(true);
		imgView.setFitWidth(48);
		imgView.setSmooth(true);
		((StartButton) mStartButton).setGraphic(imgView);
		((StartButton) mStartButton).setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		((StartButton) mStartButton).setBorder(null);
		((StartButton) mStartButton).setPadding(new Insets(0, 0, 0 ,0));

		((StartButton) mStartButton).setCommand(ACTION_START_APPLICATION);
		((StartButton) mStartButton).setApplicationName(mApplicationName);

	}


	/**
	 * With pStartImmediate true, no texts or button are prepared and no "-spf" or "-l" arguments
	 * are added. pAdditionalArgument is appended after all other arguments.
	 */
	public void init(boolean pStartImmediate, String pAdditionalArgument) throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, IOException
	{
		if (pStartImmediate)
		{
			buildClassLoader(null);
			buildArgumentList(pStartImmediate, pAdditionalArgument);
		}
		else
		{
			init();
		}
	}


	/**
	 * startIt() returns false both when an instance is already running and when mClass is null. In
	 * the null case, the reflective call below ends in the catch block and the error log is shown.
	 */
	public void newOrder()
	{
		if (!startIt())
		{
			try
			{
				// the application is already running, let it create a new order
				Method newOrder = mClass.getMethod(METHOD_NEW_ORDER, (Class[]) null);
				// A null target means newOrder must be a public static method without parameters
				// on the main class.
				newOrder.invoke(null, (Object[]) null);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}


	/**
	 * On a fresh start, the filename goes to the runner, which opens the order after the start
	 * method returns. Otherwise the running instance's static openOrder(String) receives it
	 * directly.
	 */
	public void openOrder(String pOrderFilename)
	{
		if (!startIt(pOrderFilename))
		{
			try
			{
				// the application is already running, let it open the order
				Method openOrder = mClass.getMethod(METHOD_OPEN_ORDER, String.class);
				openOrder.invoke(null, pOrderFilename);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}


	public boolean startIt()
	{
		return startIt(null);
	}


	/**
	 * Returns true only when a new runner thread was started. The isRunning check is made only
	 * after an earlier runner exists, and an exception during the check falls through to a new
	 * start.
	 */
	protected boolean startIt(String pOrderFilename)
	{
		if (mClass != null)
		{
			try
			{
				if (mApplicationRunner != null)
				{
					// check if the application is running
					Method testApp = mClass.getMethod(METHOD_TEST, (Class[]) null);
					Object isRunning = testApp.invoke(null, (Object[]) null);

					if ((Boolean) isRunning)
					{
						// an instance of the application is running.
						return false;
					}
				}
			}
			catch (Exception ex)
			{
				System.err.println("error when checking application run status: " + ex.getMessage());
				ex.printStackTrace();
			}

			// A new runner is created on each start, because a Thread object cannot be started
			// twice.
			mApplicationRunner = getApplicationRunner(pOrderFilename);		// start with open order
			mApplicationRunner.start();
			return true;
		}

		// application not present
		System.out.println("default application, download it from: " + mURL);
		return false;
	}


	/**
	 * URL entries have nothing to stop and report true. A Java entry returns the Boolean from its
	 * static programExit(). If that method is missing or fails, or its result cannot be unboxed,
	 * the catch leads to true. Without a loaded class the result is false.
	 */
	public boolean stopIt()
	{
		if (mApplicationType.equals(APPLICATION_TYPE_URL))
		{
			return true;
		}
		if (mClass != null)
		{
			try
			{
				// invoke the end method to end the application
				Method programExit = mClass.getMethod(METHOD_EXIT, (Class[]) null);
				Object retVal = programExit.invoke(null, (Object[]) null);

				return (Boolean) retVal;
			}
			catch (Exception e)
			{
				// do nothing
			}

			return true;
		}
		return false;
	}


	/**
	 * Build the class loader and class from the application's info.
	 *
	 * @throws MalformedURLException If the class path cannot converted into URLs.
	 * @throws ClassNotFoundException If the main class cannot be found.
	 * @throws NoSuchMethodException If the method cannot be found.
	 */
	protected void buildClassLoader(ClassLoader cl) throws MalformedURLException, ClassNotFoundException, NoSuchMethodException
	{
		// Reads the fields into locals, then picks a loading strategy by application type and
		// finally resolves the start method from mClass.
		String classPath = mClassPath;
		String className = mClassName;
		String methodName = mMethodName;
		String installDir = mInstallPath;

		// Only these two types get their own URLClassLoader. Other non-URL types are loaded with
		// Class.forName through the launcher's own loader, and URL types load no class.
		if (mApplicationType.equals(APPLICATION_TYPE_MCT_JAVA) || mApplicationType.equals(APPLICATION_TYPE_EXT_JAVA))
		{
			if ((classPath != null) && (className != null))
			{
				URL[] urls = null;
				// Both the platform path separator and ";" split the class path. For example,
				// install path "/opt/Tool/" and class path "lib/a.jar;lib/b.jar" give
				// "/opt/Tool/lib/a.jar" and "/opt/Tool/lib/b.jar".
				StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator + ";");
				ArrayList<URL> urlList = new ArrayList<URL>(st.countTokens());
				String next;
				String fileName = null;

				while (st.hasMoreTokens())
				{
					next = st.nextToken();

					// Only a token exactly equal to "lax.jar" is skipped. A token such as
					// "lib/lax.jar" is still added.
					if (!next.equals(LAX_ARCHIVE))
					{
						fileName = installDir + next;
						urlList.add(new File(fileName).toURI().toURL());
					}
				}

				if (mModuleList != null)
				{
					// A module whose parent list names this application twice is added twice.
					for (Map.Entry<File, String> entry : mModuleList.entrySet())
					{
						String parentsString = entry.getValue();
						String[] parents = parentsString.split(";");

						for (int parentIndex = 0; parentIndex < parents.length; parentIndex++)
						{
							String application = parents[parentIndex];

							if (application.equals(mApplicationName))
							{
								File moduleFile = entry.getKey();

								urlList.add(moduleFile.toURI().toURL());
							}
						}
					}
				}


				// create an URL array
				urls = urlList.toArray(new URL[] {});

				// build the class loader
				if (urls != null)
				{
					// A given parent loader is used as it is. Otherwise classes are delegated to
					// the loader that loaded the JavaFX Application class.
					if (cl != null)
					{
						mClassLoader = new URLClassLoader(urls, cl);
						mClass = mClassLoader.loadClass(className);
					}
					else
					{
						mClassLoader = new URLClassLoader(urls, Application.class.getClassLoader());
						mClass = mClassLoader.loadClass(className);
					}
				}
			}
		}
		else if (!mApplicationType.equals(APPLICATION_TYPE_URL))
		{
			if (className != null)
			{
				// Class.forName with one argument uses the class loader of this class.
				mClass = Class.forName(className);
			}
		}

		if (mClass != null)
		{
			// build the method
			mMethod = mClass.getMethod(methodName, MAIN_PARAMETERTYPES);
		}
	}


	/**
	 * Builds mArgumentList and mArgs from the stored argument string plus launcher options. For
	 * example, "-x \"my file\"" for an MCT Java app installed at "/opt/Tool/" becomes [-x, my
	 * file, -hd, /opt/Tool/], followed by any -ud, -ad, -spf and -L entries.
	 */
	public void buildArgumentList(boolean pStartImmediat, String... pAdditionalArgument)
	{
		String argString = getArgumentString();
		if (argString == null)
		{
			argString = "";
		}

		if (mApplicationType.equals(APPLICATION_TYPE_MCT_JAVA))
		{
			if (argString != null && !argString.isEmpty())
			{
				argString += " -hd \"" + mInstallPath + "\"";
			}
			else
			{
				argString = "-hd \"" + mInstallPath + "\"";
			}

			// mProperties must be set, because it is read here and again for the address path.
			String userHomeDir = mProperties.getUserHomeDir();

			if (userHomeDir != null && !userHomeDir.isEmpty())
			{
				File installDir = new File(mInstallPath);
				File dir = new File(userHomeDir);
				// Swaps the last element of the user home directory for the install directory's
				// name. For example, "/home/u/cfg/shared" with install "/opt/Tool/" gives
				// "/home/u/cfg/Tool", because File drops the trailing separator before getName().
				userHomeDir = dir.getParent() + File.separator + installDir.getName();

				try
				{
					// Files.isSameFile throws for differing paths when one of them does not exist,
					// so -ud is added only when the derived directory exists and differs from the
					// install directory.
					if (!Files.isSameFile(installDir.toPath(), new File(userHomeDir).toPath()))
					{
						argString += " -ud \"" + userHomeDir + "\"";
					}
				}
				catch (IOException e)
				{
					// userDirectory may not exist, don't care
				}
			}
		}

		// Applies to every application type, unlike -hd and -ud.
		String addressPath = mProperties.getAddressPathGlobal();

		if (addressPath != null)
		{
			addressPath += File.separatorChar;
			argString += " -ad \"" + addressPath + "\"";
		}
		StringTokenizer st = new StringTokenizer(argString);
		mArgumentList = new ArrayList<String>(st.countTokens());
		// Holds a quoted argument while its tokens are being collected. It is null outside quotes.
		StringBuffer arg = null;

		// join quoted tokens into single arguments
		while (st.hasMoreTokens())
		{
			String next = st.nextToken();

			// A token such as "abc" that is quoted on both ends becomes abc at once. A token that
			// only opens a quote starts collecting.
			if (next.startsWith("\""))
			{
				if (next.endsWith("\""))
				{
					mArgumentList.add(next.substring(1, next.length()-1));
				}

				else
				{
					arg = new StringBuffer(next.substring(1));
				}
			}

			else if (next.endsWith("\""))
			{
				// Tokens are rejoined with a single space, so runs of spaces inside quotes become
				// one space.
				arg.append(' ');
				arg.append(next.substring(0, next.length()-1));
				mArgumentList.add(arg.toString());
				arg = null;
			}

			else if (arg == null)
			{
				mArgumentList.add(next);
			}

			else
			{
				arg.append(' ');
				arg.append(next);
			}
		}

		// if not started immediately, then show start panel
		if (!pStartImmediat)
		{
			// Added only when the program is started from the start panel, as the comment above
			// says.
			mArgumentList.add("-spf");
		}

		if (mLanguages != null && !mLanguages.isEmpty())
		{
			mArgumentList.add("-L");
			mArgumentList.add(mLanguages);
		}

		if (pAdditionalArgument != null)
		{
			for (int additionalIndex = 0; additionalIndex < pAdditionalArgument.length; additionalIndex++)
			{
				mArgumentList.add(pAdditionalArgument[additionalIndex]);
			}
		}

		// finally build the argument array
		mArgs = mArgumentList.toArray(new String[] {});
	}


	/**
	 * Needs buildArgumentList to have run first, because mArgumentList is created only there.
	 */
	public void appendArgument(String pArgument)
	{
		// append the arguments
		mArgumentList.add(pArgument);

		// rebuild the list
		mArgs = mArgumentList.toArray(new String[] {});
	}


	/**
	 * Adds an option name and its value as two separate array elements, for example "-l" and "de".
	 */
	public void appendArgument(String pArgumentID, String pArgument)
	{
		// append the arguments
		mArgumentList.add(pArgumentID);
		mArgumentList.add(pArgument);

		// rebuild the list
		mArgs = mArgumentList.toArray(new String[] {});
	}


	/**
	 * Loads the launcher's text bundle and the application's bundle, resolves the localized title
	 * and description, stores them and returns the title. It also rebuilds the argument list with
	 * "-spf" and appends "-l" with the current language.
	 */
	public String textInit()
	{
		Locale locale = ATextResource.getLocale();
		String language = locale.getLanguage();
		buildArgumentList(false, (String[]) null);
		String title = null;
		String description = null;

		// initialize the texts, set the titles and descriptions
		ATextResource.clear();
		// ATextResource.clear() runs first so that bundles from a previously handled application
		// do not affect getText lookups.
		ATextResource.setTextbundle(FILE_TEXT_RESOURCE, locale);

		if (getTitleID() != null)
		{
			if (mClassLoader != null)
			{
				ATextResource.setTextbundle(mResources, locale, mClassLoader);
			}
			else
			{
				ATextResource.setTextbundle(mResources, locale);
			}

			// The lookup uses the bundles loaded just above, so getTitle() is only meaningful
			// after textInit.
			title = getTitle();
		}

		else
		{
			// For example, language "fr" with mTitleFr "Outil" gives "Outil". In this branch
			// mTitleID is null, so getTitle() below returns null, and a language other than de,
			// en, fr or it leaves the title null.
			if (language.equals("de"))
			{
				title = getTitleDe();
			}
			else if (language.equals("en"))
			{
				title = getTitleEn();
			}
			else if (language.equals("fr"))
			{
				title = getTitleFr();
			}
			else if (language.equals("it"))
			{
				title = getTitleIt();
			}

			if (title == null)
			{
				title = getTitle();
			}
		}

		// Mirrors the title logic. A null description leaves mDescriptionLine2 unchanged in
		// setDescriptionString.
		if (getDescriptionID() != null)
		{
			if (mClassLoader != null)
			{
				ATextResource.setTextbundle(mResources, locale, mClassLoader);
			}
			else
			{
				ATextResource.setTextbundle(mResources, locale);
			}

			description = getDescription();
		}

		else
		{
			if (language.equals("de"))
			{
				description = getDescriptionDe();
			}

			else if (language.equals("en"))
			{
				description = getDescriptionEn();
			}
			else if (language.equals("fr"))
			{
				description = getDescriptionFr();
			}
			else if (language.equals("it"))
			{
				description = getDescriptionIt();
			}

			if (description == null)
			{
				description = getDescription();
			}
		}

		setDescriptionString(title, description, null);

		// set the language in the argument list
		appendArgument("-l", language);

		mTitleString = title;
		return title;
	}


	/**
	 * Set the description string. Contains the application name and the version if there is any.
	 *
	 * @param pTitleString The title.
	 * @param pDescriptionString The description string.
	 * @param pNewVersionString The version string.
	 */
	public void setDescriptionString(String pTitleString, String pDescriptionString, String pNewVersionString)
	{
		mDescriptionLine1 = pTitleString;
		if (pNewVersionString != null)
		{
			mDescriptionLine1 += " (" + pNewVersionString + ")";
		}

		if (pDescriptionString != null)
		{
			mDescriptionLine2 = pDescriptionString.replace("<br>", "\n");
		}
	}


	public String getDescriptionLine1()
	{
		return mDescriptionLine1;
	}

	public String getDescriptionLine2()
	{
		return mDescriptionLine2;
	}

	public String getTitleString()
	{
		return mTitleString;
	}

	/**
	 * Add a new version string in the description string
	 *
	 * @param pNewVersionString The version.
	 */
	public void addNewVersionString(String pNewVersionString)
	{
		setDescriptionString(mTitleString, null, pNewVersionString);
	}


	/**
	 * Application getters and setters.
	 */
	public void setApplicationName(String pApplicationName)
	{
		mApplicationName = pApplicationName;
	}

	public String getApplicationName()
	{
		return mApplicationName;
	}

	public void setApplicationType(String pApplicationType)
	{
		mApplicationType = pApplicationType;
	}

	public String getApplicationType()
	{
		return mApplicationType;
	}

	public void setApplicationGroup(String pApplicationGroup)
	{
		mApplicationGroup = pApplicationGroup;
	}

	public String getApplicationGroup()
	{
		return mApplicationGroup;
	}

	public void setPlatformMenu(String pPlatformMenu)
	{
		mPlatformMenu = pPlatformMenu;
	}

	public String getPlatformMenu()
	{
		return mPlatformMenu;
	}

	/**
	 * For example, "/opt/Tool" becomes "/opt/Tool/", while a path that already ends with the
	 * separator and null are stored unchanged.
	 */
	public void setInstallPath(String pInstallPath)
	{
		if (pInstallPath != null)
		{
			if (pInstallPath.endsWith(File.separator))
			{
				mInstallPath = pInstallPath;

			}
			else
			{
				mInstallPath = pInstallPath + File.separator;
			}
		}
		else
		{
			mInstallPath = pInstallPath;
		}
	}

	public String getInstallPath()
	{
		return mInstallPath;
	}

	public void setVersion(String pVersion)
	{
		mVersion = pVersion;
	}

	public String getVersion()
	{
		return mVersion;
	}

	public void setVendor(String pVendor)
	{
		mVendor = pVendor;
	}

	public String getVendor()
	{
		return mVendor;
	}

	public void setURL(String pURL)
	{
		mURL = pURL;
	}

	public String getURL()
	{
		return mURL;
	}

	public void setPlatformIconPath(String pPath)
	{
		mPlatformIconPath = pPath;
	}

	public String getPlatformIconPath()
	{
		return mPlatformIconPath;
	}

	public void setResources(String pResources)
	{
		mResources = pResources;
	}

	public String getResources()
	{
		return mResources;
	}

	public void setModuleList(Map<File, String> pModuleList)
	{
		mModuleList = pModuleList;
	}

	public void setTitleID(String pTitleID)
	{
		mTitleID = pTitleID;
	}

	public String getTitleID()
	{
		return mTitleID;
	}

	/**
	 * Resolved against whatever bundles ATextResource currently holds, which textInit sets up.
	 */
	public String getTitle()
	{
		if (mTitleID == null)
		{
			return null;
		}
		return ATextResource.getText(mTitleID);
	}

	public void setTitleDe(String pTitleDe)
	{
		mTitleDe = pTitleDe;
	}

	public String getTitleDe()
	{
		return mTitleDe;
	}

	public void setTitleEn(String pTitleEn)
	{
		mTitleEn = pTitleEn;
	}

	public String getTitleEn()
	{
		return mTitleEn;
	}

	public void setTitleFr(String pTitleFr)
	{
		mTitleFr = pTitleFr;
	}

	public String getTitleFr()
	{
		return mTitleFr;
	}

	public void setTitleIt(String pTitleIt)
	{
		mTitleIt = pTitleIt;
	}

	public String getTitleIt()
	{
		return mTitleIt;
	}

	public void setTitleColour(String pTitleColour)
	{
		mTitleColour = pTitleColour;
	}

	public String getTitleColour()
	{
		return mTitleColour;
	}

	public void setDescriptionID(String pDescriptionID)
	{
		mDescriptionID = pDescriptionID;
	}

	public String getDescriptionID()
	{
		return mDescriptionID;
	}

	public String getDescription()
	{
		if (mDescriptionID == null)
		{
			return null;
		}
		return ATextResource.getText(mDescriptionID);
	}

	public void setDescriptionDe(String pDescriptionDe)
	{
		mDescriptionDe = pDescriptionDe;
	}

	public String getDescriptionDe()
	{
		return mDescriptionDe;
	}

	public void setDescriptionEn(String pDescriptionEn)
	{
		mDescriptionEn = pDescriptionEn;
	}

	public String getDescriptionEn()
	{
		return mDescriptionEn;
	}

	public void setDescriptionFr(String pDescriptionFr)
	{
		mDescriptionFr = pDescriptionFr;
	}

	public String getDescriptionFr()
	{
		return mDescriptionFr;
	}

	public void setDescriptionIt(String pDescriptionIt)
	{
		mDescriptionIt = pDescriptionIt;
	}

	public String getDescriptionIt()
	{
		return mDescriptionIt;
	}

	public void setToolTipID(String pToolTipID)
	{
		mToolTipID = pToolTipID;
	}

	public String getToolTipID()
	{
		return mToolTipID;
	}

	/**
	 * Like getTitle, this depends on the bundles currently loaded in ATextResource.
	 */
	public String getToolTip()
	{
		if (mToolTipID != null)
		{
			return ATextResource.getText(mToolTipID);
		}
		return null;
	}

	/**
	 * Loads up to three kinds of pictures: a group picture for URL entries, the default picture
	 * and a numbered series of application images.
	 */
	public void setPicture(String pPictureFileName, PlatformLayoutController frame) throws Exception
	{
		String picturePath = mInstallPath;

		File pictureFile = null;

		if (getApplicationType().equals(APPLICATION_TYPE_URL))
		{
			// For URL entries the class path field holds a picture path relative to the install
			// directory's parent. For example, "C:\apps\Tool\" with "img\g.png" gives
			// "C:/apps/Tool/../img/g.png".
			String applUrl = getClassPath();
			String urlStr = picturePath + "../" + applUrl;
			picturePath = urlStr.replace("\\", "/");

			pictureFile = new File(picturePath);

			if ((pictureFile != null) && (pictureFile.exists()))
			{
				Image image = new Image(pictureFile.toURI().toString());
				mGroupImage = new ImageView(image);
				((ImageView) mGroupImage).setFitWidth(150.0);
			}
		}

		// mPicture is stored even when the file is missing, and only mDefaultImage depends on the
		// file existing.
		if (pPictureFileName != null)
		{
			mPicture = pPictureFileName;
			pictureFile = new File(mInstallPath + mPicture);

			if ((pictureFile != null) && (pictureFile.exists()))
			{
				Image image = new Image(pictureFile.toURI().toString());
				mDefaultImage = new ImageView(image);
				((ImageView) mDefaultImage).setFitWidth(150.0);
			}
		}

		// now load the application images 
		int imageNr = 0;
		File appPictureFile;
		String fileName;
		Image image;

		// Numbering starts at 1 and stops at the first missing file, so Tool_1.gif, Tool_2.gif and
		// Tool_4.gif load only the first two. Each call appends to any list already present.
		while (true)
		{
			imageNr++;
			// For example, install "/opt/Tool/" with name "Tool" and number 1 gives
			// "/opt/Tool//data/Tool_1.gif". The doubled separator comes from the install path's
			// own trailing separator.
			fileName = String.format("%sdata%c%s_%d.gif", mInstallPath, File.separatorChar, getApplicationName(), imageNr);
			appPictureFile = new File(fileName);

			if (!appPictureFile.exists())
			{
				break;
			}

			if (mApplicationImages == null)
			{
				mApplicationImages = new ArrayList<Object>();
			}

			image = new Image(appPictureFile.toURI().toString());
			ImageView imgView = new ImageView(image);
			imgView.setFitWidth(150.0);
			mApplicationImages.add(imgView);
		}
	}

	public Object getPicture()
	{
		return mDefaultImage;
	}

	public Object getGroupPicture()
	{
		return mGroupImage;
	}

	public ArrayList<Object> getApplicationPictures()
	{
		return mApplicationImages;
	}

	/**
	 * A null or empty argument leaves any earlier country codes unchanged. Entries are not
	 * trimmed.
	 */
	public void setCountries(String pCountries)
	{
		if (pCountries != null && !pCountries.isEmpty())
		{
			mCountryCodes = pCountries.split(",");
		}
	}

	public void setLanguages(String pLanguages)
	{
		mLanguages = pLanguages;
	}

	/**
	 * The first entry that contains the code decides: a "-" prefix denies and no prefix allows.
	 * Without a match, the result is true only if some entry was an exclusion. For "CH,DE", "FR"
	 * is denied, while for "-FR,CH", "IT" is allowed. Matching uses contains, so the code may
	 * match part of an entry.
	 */
	public boolean isAllowed(String pCountryCode)
	{
		if (mCountryCodes == null || mCountryCodes.length == 0)
		{
			return true;
		}

		if (pCountryCode == null || pCountryCode.isEmpty())
		{
			return true;
		}

		boolean allOtherIncluded = false;

		for (String code : mCountryCodes)
		{
			if (code.contains(pCountryCode))
			{
				if (code.startsWith("-"))
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			if (code.startsWith("-"))
			{
				allOtherIncluded = true;
			}
		}
		return allOtherIncluded;
	}

	public void setButtonSelectedTime(long pButtonSelectedTime)
	{
		mButtonSelectedTime = pButtonSelectedTime;
	}

	public long getButtonSelectedTime()
	{
		return mButtonSelectedTime;
	}

	public Class getApplicationClass()
	{
		return mClass;
	}

	public void setClassName(String pClassName)
	{
		mClassName = pClassName;
	}

	public String getClassName()
	{
		return mClassName;
	}

	public void setMethodName(String pMethodName)
	{
		mMethodName = pMethodName;
	}

	public String getMethodName()
	{
		return mMethodName;
	}

	public void setClassPath(String pClassPath)
	{
		mClassPath = pClassPath;
	}

	public String getClassPath()
	{
		return mClassPath;
	}

	public void setArgumentString(String pArgumentString)
	{
		mArgumentString = pArgumentString;
	}

	public String getArgumentString()
	{
		return mArgumentString;
	}

	/**
	 * The next buildArgumentList or appendArgument rebuilds mArgs from mArgumentList and replaces
	 * what is set here.
	 */
	public void setArgs(String[] pArgs)
	{
		mArgs = pArgs;
	}

	public String[] getArgs()
	{
		return mArgs;
	}

	/**
	 * For the two Java types, buildClassLoader overwrites this value with its own URLClassLoader.
	 */
	public void setClassLoader(ClassLoader pClassLoader)
	{
		mClassLoader = pClassLoader;
	}

	public ClassLoader getClassLoader()
	{
		return mClassLoader;
	}

	public Object getStartButton()
	{
		return mStartButton;
	}

	public Object getDescriptionPane()
	{
		return mDescriptionPane;
	}

	public boolean isNewApplication()
	{
		return mIsNewApplication;
	}


	@Override
	public String toString()
	{
		return mApplicationName;
	}


	/**
	 * Enable or disable the start button for this application.
	 *
	 * @param enable Enable (true) / disable (false).
	 */
	public void enableStartButton(boolean enable)
	{
		// Does nothing until createStartButton has created the button.
		if (mStartButton != null)
		{
			((StartButton) mStartButton).setDisable(!enable);
		}
	}


	public MCTApplicationPanel getApplicationPanel()
	{
		return mApplicationPane;
	}

	public void setApplicationPanel(MCTApplicationPanel appPane)
	{
		mApplicationPane = appPane;
	}


	/**
	 * startIt obtains each runner through this method.
	 */
	public ApplicationRunner getApplicationRunner(String pOrderFilename)
	{
		return new ApplicationRunner(pOrderFilename);
	}


	/**
	 * Class to run the application in a separate thread.
	 *
	 */
	public class ApplicationRunner extends Thread
	{
		/**
		 * Null for a plain start. Otherwise the runner opens this order once the start method
		 * returns.
		 */
		protected String mOrderFilename = null;


		public ApplicationRunner(String pOrderFilename)
		{
			mOrderFilename = pOrderFilename;
		}


		@Override
		public void run()
		{
			// This thread only queues the work. The start method itself runs on the JavaFX
			// application thread, so the launcher handles no other UI events until it returns, and
			// this thread ends right after queuing.
			try
			{
				Platform.runLater(new Runnable()
				{
					@Override
					public void run()
					{
						enableStartButton(false);
						try
						{
							// set the class loader for this thread
							Thread.currentThread().setContextClassLoader(mClassLoader);
							// The cast to Object passes the whole String[] as the single parameter
							// instead of spreading it as varargs, and the null target requires a
							// static method.
							Object retVal = mMethod.invoke(null, (Object) mArgs);

							if (retVal != null && retVal instanceof String)
							{
								System.out.println("return value: " + retVal);
							}

							if (mOrderFilename != null)
							{
								// open an order
								Method openOrder = mClass.getMethod(METHOD_OPEN_ORDER, String.class);
								openOrder.invoke(null, mOrderFilename);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// Runs even after an exception, because the catch block sits inside the
						// Runnable.
						enableStartButton(true);
					}
				});
			}
			catch (Exception ex)
			{
				// Covers failures of Platform.runLater itself, for example when the JavaFX toolkit
				// is not running.
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}
}
