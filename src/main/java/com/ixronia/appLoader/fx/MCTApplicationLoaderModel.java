/*
 * Builds and drives the launcher's table of installed applications, keyed by name: addApplications
 * reads the manifests of the jars in the platform lib directory, addDefaultApplications reads a
 * key=value text file, and both fill mApplicationList and add buttons to the application panel.
 * Starting goes through the appIsReadyToStart flag: setCursor raises it, and the listener that
 * createMCTApplication attaches starts the application. setMainFrame must come before loading, or
 * no buttons are added. Startup version checking blocks on this object's monitor until a
 * text-resource notification arrives through update(). News, document-version and browser helpers
 * share the cached download URL, the update counter and the frame's browser pane.
 */
package com.ixronia.appLoader.fx;

import ch.aliter.jALib.ABrowserControl;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.config.AInitialDB;
import ch.aliter.jALib.properties.util.ALibPropertiesKeys;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.aliter.jALib.versionControl.I_AccessKeyObserver;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.MCTApplicationPanel;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;
import com.ixronia.appLoader.fx.layout.gui.StartButton;
import com.ixronia.appLoader.order.JavaBridge;
import com.ixronia.appLoader.utils.DocumentVersionChecker;
import com.ixronia.appLoader.utils.MCTKeys;
import com.ixronia.appLoader.utils.VersionChecker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.concurrent.Worker;
import javafx.scene.control.Alert;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

/**
 * Constants such as PATH_LIB, APPLICATION_LISTINGS and DEFAULT_APPLICATION_NAME are used here
 * without qualification, so they are inherited from the MCTKeys and ALibPropertiesKeys interfaces;
 * I_AccessKeyObserver supplies the update(Observable, Object) callback.
 */
public class MCTApplicationLoaderModel implements I_AccessKeyObserver, MCTKeys, ALibPropertiesKeys{

	//################################################################################
	//# Constants
	//################################################################################
	private static final String MESSAGE_NO_NEW_VERSION_KEY   = "MESSAGE_NO_NEW_VERSION";
	/**
	 * Text-resource keys passed to ATextResource.getText; they name message entries, not the
	 * messages themselves.
	 */
	private static final String MESSAGE_ONE_NEW_VERSION_KEY  = "MESSAGE_ONE_NEW_VERSION";
	private static final String MESSAGE_MORE_NEW_VERSIONS_KEY   = "MESSAGE_MORE_NEW_VERSIONS";
	private static final String TOOLTIP_BUTTON_START_KEY         = "TOOLTIP_BUTTON_START";
	private static final String TOOLTIP_BUTTON_DOWNLOAD_KEY      = "TOOLTIP_BUTTON_DOWNLOAD";

	//################################################################################
	//# Variables
	//################################################################################
	protected MCTProperties mProperties = null;
	/**
	 * Set by setMainFrame; the browser pane and the application panel are reached through it.
	 */
	protected PlatformLayoutController mFrame = null;
	/**
	 * Created lazily by addApplications, so methods that iterate it before any load throw on null;
	 * keys are application names, with sibling applications stored as "name.sibling".
	 */
	protected HashMap<String, MCTApplication> mApplicationList     = null;
	protected MCTApplicationPanel mApplicationPanel = null;
	/**
	 * Counts newer versions for actionApplicationVersionCheck; its result selects which message is
	 * shown.
	 */
	private   VersionChecker      versionChecker    = new VersionChecker();
	protected DocumentVersionChecker documentVersionChecker   = null;

	// random selection of the header image
	protected Random randomImage = new Random();
	/**
	 * Remembers the last URL built by getDocumentPath, for getOpenDocumentUrl.
	 */
	private String openDocumentUrl = null;

	/**
	 * Candidate header images for setHeaderBackgroundImage; they must be assigned, as a non-empty
	 * array, before that method runs.
	 */
	protected File[] headerImagesFiles;
	protected List<ImageView> cursorImagesFiles;


	/**
	 * Number of pending document updates, as an observable property, so UI code bound to it
	 * refreshes whenever a check stores a new count.
	 */
	private IntegerProperty updateCnt = new SimpleIntegerProperty(0);

	/**
	 * Base URL of the news site, computed once by testNewsAndVersions or downloadNews and then
	 * reused by both.
	 */
	private URL mUrl4Download = null;

	/**
	 * Records that update() has already fired, so startupVersionCheck does not wait for a
	 * notification that came before it reached wait().
	 */
	private boolean mIsNotified = false;
	
	/**
	 * Menu toggle buttons, handed out by getMenuButtons.
	 */
	protected List<ToggleButton> menuButtons = new ArrayList<>();
	/**
	 * Replaced on every successful page load in an order browser and exposed to the page's script
	 * as window.app.
	 */
	private JavaBridge javaBridge = null;
	

	//################################################################################
	//# Constructors
	//################################################################################
	/**
	 * Constructor
	 * @param pProperties
	 */
	public MCTApplicationLoaderModel(MCTProperties pProperties) {
		mProperties = pProperties;
		// The document checker shares the same properties object, so it sees the same
		// configuration as this model.
		documentVersionChecker = new DocumentVersionChecker(mProperties);
		// Registering here means any text-resource change calls update(), which releases a thread
		// blocked in startupVersionCheck.
		ATextResource.addObserver(this);
	}

	//################################################################################
	//# Actions
	//################################################################################

	/**
	 * Action: start Application
	 * @param pApplicationName
	 */
	public void actionStartApplication(String pApplicationName) {
		// An unknown name gives null here, and setCursor then fails on it, so callers pass keys
		// that are already in mApplicationList.
		MCTApplication application = mApplicationList.get(pApplicationName);
		setCursor(application);


		// Raising the flag in setCursor already fires the listener from createMCTApplication,
		// which clears the flag and starts the application; get() is then false here, so the
		// application starts once. This branch only starts it when no listener has consumed the
		// flag.
		if (application.appIsReadyToStart.get()) {
			actionStartApplication(application);
			application.appIsReadyToStart.set(false);
		}

	}

	/**
	 * Action: activate Application
	 * @param application
	 */
	private void actionStartApplication(MCTApplication application) {
		// Errors are printed and the trace's error log is shown, never thrown, so a failed start
		// leaves the launcher running.
		if (application != null) {
			try {
				if (application.startIt()) {
					try {
						// After a successful start the calling thread pauses for the button's
						// selected time (3000 ms for manifest and default applications); an
						// interrupt just ends the pause early.
						Thread.sleep(application.getButtonSelectedTime());
					}
					catch (InterruptedException e) {
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
		else {
			Exception exception = new Exception("application 'is null'");
			exception.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Action: stop Application
	 * @param pApplicationName
	 */
	public boolean actionStopApplication(String pApplicationName) {
		// Returns what the application's own stopIt reports; an unknown name throws on null.
		MCTApplication application = mApplicationList.get(pApplicationName);
		return application.stopIt();
	}

	/**
	 * Action: stop all running applications
	 */
	public boolean actionStopAllApplications() {
		// Every application gets a stop attempt, with no short-circuit; one failure makes the
		// result false while the rest are still stopped.
		boolean retVal = true;
		Set<Entry<String,MCTApplication>> entries = mApplicationList.entrySet();
		for(Iterator<Entry<String,MCTApplication>> it = entries.iterator();it.hasNext();) {
			Entry<String,MCTApplication> entry = it.next();
			MCTApplication application = entry.getValue();
			if (!application.stopIt()) {
				retVal = false;
			}
		}
		return retVal;
	}


	/**
	 * Action: start the vendor homepage in the default browser
	 */
	public void actionInternetAncotech() {
		// The vendor's internet address comes from the first vendor entry in the properties;
		// failures to open the browser are only logged.
		String homePage = mProperties.getFirstVendorAddress().getInternet();
		try {
			ABrowserControl.displayURL(homePage);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Action: startup version check
	 */
	public void startupVersionCheck() {
		// The model's monitor is shared with update(): if the notification has already arrived,
		// mIsNotified is true and waiting is skipped; otherwise the thread waits until update()
		// calls notify().
		synchronized (this) {
			if (!isNotified()) {
				try {
					wait();
				}
				catch (InterruptedException e) {
				}
			}
		}
		// outside the lock: the check waits for the user, while text changes notify this model
		actionApplicationVersionCheck();
	}

	/**
	 * Action: Checks whether their is new Version available of the current Version
	 */
	public void actionApplicationVersionCheck() {
		if (mApplicationList == null) {
			return;
		}

		// Returns the number of applications with a newer version; the switch maps 0, 1 and any
		// other value (including negative ones) to three outcomes.
		final int newVersions = versionChecker.actionVersionCheck(mProperties, mApplicationList, mFrame);
		switch (newVersions) {
		case 0:
			// With no new versions the text is fetched but no dialog is shown.
			ATextResource.getText(MESSAGE_NO_NEW_VERSION_KEY);
			break;
		case 1:
			final String message = ATextResource.getText(MESSAGE_ONE_NEW_VERSION_KEY);
			// Alerts must be shown on the JavaFX application thread, so the dialog is queued there
			// and this check can run on a background thread.
			Platform.runLater(() -> showDialog(message));
			break;
		// Any count other than 0 or 1 lands here.
		default:
			final String message1 = ATextResource.getText(MESSAGE_MORE_NEW_VERSIONS_KEY);
			Platform.runLater(() -> showDialog(message1));
			break;
		}
	}

	//################################################################################
	//# set/get
	//################################################################################
	public void setMainFrame(PlatformLayoutController pFrame) {
		// The panel is cached now because the load methods test mApplicationPanel for null and
		// skip adding buttons until this has run.
		mFrame = pFrame;
		mApplicationPanel = mFrame.getApplicationPanel();

		// Registers this model with the access manager as an access-key observer.
		ALibAccessManager.addComponent(this);
	}

	/**
	 * display Dialog
	 * @param message : Dialog text
	 */
	public void showDialog(String message) {
		// Must run on the JavaFX thread; actionApplicationVersionCheck ensures this with
		// Platform.runLater.
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		alert.setTitle("Update");
		alert.setContentText(message);
		// Blocks the caller until the user closes the dialog.
		alert.showAndWait();
	}

	/**
	 * Read by startupVersionCheck under the model's lock; set true only by update().
	 */
	public boolean isNotified() {
		return mIsNotified;
	}

	public void setNotified(boolean notified) {
		mIsNotified = notified;
	}


	//################################################################################
	//# Observer notification
	//################################################################################
	/**
	 * on an observer notification the main thread, if it is waiting,
	 * is notified
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// Setting the flag and calling notify() inside the same lock as startupVersionCheck's
		// check-then-wait means the notification cannot be lost between the two steps.
		synchronized (this) {
			setNotified(true);
			notify();
		}
	}

	//################################################################################
	//# add Applications
	//################################################################################

	/**
	 * for application and sibling applications
	 * 
	 * @param pAdditionalArgument - optional program arguments for sibling applications like
	 * a other function
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	public void addApplications(String pAdditionalArgument) throws MalformedURLException, IOException, Exception {
		// A null application name makes the two-argument overload load every startup application
		// and its siblings.
		addApplications(null, pAdditionalArgument);
	}

	/**
	 * add all applications in the system lib directory listed in Manifest with attribute Platform-Startup = true.
	 * 
	 * for application and sibling applications
	 * 
	 * @param pApplicationName  - name of the application, only this application will be loaded.
	 *                    if pApplicationName is null, then all applications will be loaded
	 * @param pAdditionalArgument - optional program arguments for sibling applications like
	 * a other function
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	public void addApplications(String pApplicationName, String pAdditionalArgument) throws MalformedURLException, IOException, Exception {
		// Repeated calls add to the existing map, so applications already loaded keep their
		// entries and are reused by createMCTApplication.
		if (mApplicationList == null) {
			mApplicationList = new HashMap<String, MCTApplication>(10);
		}

		File homeDir  = new File(mProperties.getHomeDir());
		// Jars are searched in the lib subfolder of the home directory; the home directory's
		// parent is later used to locate install folders.
		File archive  = new File(mProperties.getHomeDir() + PATH_LIB);

		FileFilter archiveFilter = new FileFilter(){

			public boolean accept(File pPathname) {
				String fileName = pPathname.getName().toLowerCase();
				return  fileName.endsWith(".jar");
			}

		};

		// Only names ending in ".jar", compared case-insensitively, are accepted.
		File[] fileList = archive.listFiles(archiveFilter);

		ArrayList<JarFile> applicationList = new ArrayList<JarFile>();
		
		Map<File, String> moduleList = new HashMap<File, String>(); // moduleJar, parentsString (optional)

		// Sorting pass: a jar with an Implementation-Title and a Module-Name is a module, recorded
		// only when Module-Parents is non-empty; a titled jar without Module-Name is an
		// application; all other jars are ignored.
		for (int ii=0; ii < fileList.length; ii++) {
			JarFile jarFile = new JarFile(fileList[ii]);
			Manifest manifest = jarFile.getManifest();

			if (manifest != null) {
				Attributes attributes = manifest.getMainAttributes();
				String appName = attributes.getValue("Implementation-Title");
				if (appName != null) { //normal application
					String moduleName = attributes.getValue("Module-Name"); // module Name attribute
					
					
					
					if (moduleName != null) {
						// List Parent programs in Module-Parents
						String parentsString = attributes.getValue("Module-Parents"); // module parents attribute
						
						// A module with missing or empty Module-Parents is left out of moduleList
						// entirely.
						if (parentsString != null && parentsString.length() > 0) {
						
							moduleList.put(fileList[ii], parentsString);		
						}
						
						
					}
					else {
						applicationList.add(jarFile);
					}
				}
			}
			// Non-application jars are closed at once; application jars stay open until the second
			// loop has read their manifest again.
			if (!applicationList.contains(jarFile)) {
				jarFile.close();
			}
		}


		// read country code to check whether an application is allowed
		String countryCode = null;
		// The country code limits which applications get a button; when no configuration loads it
		// stays null and is passed on as such.
		AInitialDB config  = AInitialDB.load(mProperties.getConfigDir());
		if (config != null) {
			String userCountry = config.getUsageCountry();
			countryCode = config.getCountryCode(userCountry);
		}

		// load Application Classes
		for (JarFile jarFile : applicationList) {

				// The manifest is read again from the still-open jar, which is closed straight
				// after, so each application jar is closed once.
				Manifest manifest = jarFile.getManifest();
				jarFile.close();
				Attributes attributes = manifest.getMainAttributes();
				
				String appName = attributes.getValue("Implementation-Title");
				
				String startupAttribute = attributes.getValue("Platform-Startup");
				if (startupAttribute == null) {
					continue;
				}
				// Boolean.valueOf accepts "true" in any letter case; any other value, like a
				// missing attribute, skips the jar.
				boolean startup = Boolean.valueOf(startupAttribute);
				if (startup == false) {
					continue;
				}
				
				// The install folder is a sibling of the home directory, named after the title,
				// e.g. home "/opt/p/platform" and title "Foo" give "/opt/p/Foo/"; if that folder
				// is missing, Implementation-Path names the folder instead, and if that is missing
				// too the jar is skipped.
				String installPathName = homeDir.getParent() + File.separator +
						appName + File.separator;
				File installPath = new File(installPathName);


				if (!installPath.exists()) {
					String path = attributes.getValue("Implementation-Path");
					installPathName = homeDir.getParent() + File.separator +
							path + File.separator;
					installPath = new File(installPathName);
					if (!installPath.exists()) {
						continue;
					}
				}

				// Loading everything registers the main application plus one entry per sibling; a
				// named load registers only the matching title, with the extra argument, and stops
				// scanning.
				if (pApplicationName == null || appName == null) {
					loadMCTApplication(countryCode, attributes, appName, installPath, moduleList, null, null);

					String siblingAttribute = attributes.getValue("Implementation-Sibling");

					if (siblingAttribute != null) {
						// Each row holds a sibling name and its argument string; every row becomes
						// a separate application entry.
						String[][] siblingList = buildSiblingApplicationCalls(siblingAttribute);
						for (int ii=0; ii < siblingList.length; ii++) {
							loadMCTApplication(countryCode, attributes, appName, installPath, moduleList, siblingList[ii][0], siblingList[ii][1]);
						}
					}
				}
				else {
					if (appName.equals(pApplicationName)) {
						loadMCTApplication(countryCode, attributes, appName, installPath, moduleList, pAdditionalArgument);
						break;
					}
				}


		}
	}

	/**
	 * create a new MCTApplication or set the old Application back
	 * 
	 * @param pName
	 * @param pType
	 * @return application
	 */
	public MCTApplication createMCTApplication(String pName, String pType) {
		MCTApplication application = null;
		// An existing entry is cleared and retyped instead of replaced, so the same object stays
		// in mApplicationList.
		if (mApplicationList.containsKey(pName)) {
			application = mApplicationList.get(pName);
			application.clear();
			application.setApplicationType(pType);
		}
			
		else {
			application = new MCTApplication(pName, pType, mProperties);
		}
		
		
		// The lambda below needs an effectively final variable, so the reference is copied before
		// the listener is attached.
		MCTApplication app = application;
		// The listener clears the flag before starting, so a later raise of the flag starts the
		// application again; each call to this method adds another listener to the same
		// application.
		application.appIsReadyToStart.addListener((InvalidationListener) observable -> {
			if (app.appIsReadyToStart.get()) {
				app.appIsReadyToStart.set(false);
				actionStartApplication(app);
			}
		});


		return application;
	}

	/**
	 * load MCTApplication
	 * @param pCountryCode
	 * @param pAttributes {@link #loadMCTApplication(String, Attributes, String, File, Map, String, String)}
	 * @param pApplicationName
	 * @param pInstallPath
	 * @param pAdditionalArgument
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	private void loadMCTApplication(String pCountryCode, Attributes pAttributes, String pApplicationName, 
			File pInstallPath, Map<File, String> pModuleList,  String pAdditionalArgument)
					throws MalformedURLException, IOException, Exception
					{
		// This overload sets only install path, class path, main class, countries, languages and
		// modules, then initializes with the additional argument.
		MCTApplication application = createMCTApplication(pApplicationName, APPLICATION_TYPE_MCT_JAVA);
		application.setInstallPath(pInstallPath.toString());
		application.setClassPath(pAttributes.getValue("Class-Path"));
		application.setClassName(pAttributes.getValue("Main-Class"));
		application.setCountries(pAttributes.getValue("Implementation-Countries"));
		application.setLanguages(pAttributes.getValue("Implementation-Languages"));
		application.setModuleList(pModuleList);
		// The map entry is written after init, replacing any earlier entry with the same name.
		application.init(true, pAdditionalArgument);

		mApplicationList.put(pApplicationName, application);

		// The application is kept in the map in every case, but a button is added only when it is
		// new, allowed for the country code, and setMainFrame has already supplied a panel.
		if (application.isNewApplication() && application.isAllowed(pCountryCode)) {
			if (mApplicationPanel != null) {
				mApplicationPanel.addApplication(application);
			}

		}
					}

	/**
	 * build Sibling-Application options
	 * @param pSiblingAttribute
	 * @return array with sibling-application options
	 */
	private String[][] buildSiblingApplicationCalls(String pSiblingAttribute) {
		// Segments are split on ";" and each is trimmed; e.g. "viewer -a 1;editor" gives
		// {"viewer","-a 1"} and {"editor",""}. Trailing empty segments are dropped by split, and
		// an empty middle segment gives an empty name.
		String[] segs = pSiblingAttribute.split(Pattern.quote(";"));
		String[][] list = new String[segs.length][2];

		for (int ii=0; ii < segs.length; ii++) {
			String seg = segs[ii].trim();
			String siblingName = null;
			String arguments = "";
			// Only the first space separates the name from its arguments, so the arguments may
			// themselves contain spaces.
			int index = seg.indexOf(' ');
			if (index >= 0) {
				siblingName = seg.substring(0, index);
				arguments = seg.substring(index+1);
			}
			else {
				siblingName = seg;
			}
			list[ii][0] = siblingName;
			list[ii][1] = arguments;
		}

		return list;
	}

	/**
	 * load MCTApplication
	 * @param pCountryCode
	 * @param pAttributes {@link #loadMCTApplication(String, Attributes, String, File, Map, String, String)}
	 * @param pApplicationName
	 * @param pInstallPath
	 * @param pSiblingName
	 * @param pSiblingArguments
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	private void loadMCTApplication(String pCountryCode, Attributes pAttributes, String pApplicationName, 
			File pInstallPath, Map<File, String> pModuleList, String pSiblingName, String pSiblingArguments)
					throws MalformedURLException, IOException, Exception {
		String titleId       = pAttributes.getValue("Implementation-Title-Id");
		String descriptionId = pAttributes.getValue("Implementation-Description-Id");
		String startIcon     = pAttributes.getValue("Implementation-Start-Icon");

		// An empty sibling name leaves all identifiers unchanged, so the base application is
		// loaded again under its own name.
		if (pSiblingName != null && !pSiblingName.isEmpty()) {
			pApplicationName += "." + pSiblingName;
			titleId           = titleId + "." + pSiblingName;
			descriptionId     = descriptionId + "." + pSiblingName;
			// The sibling name goes before the icon extension, e.g. "img/start.png" with sibling
			// "viewer" becomes "img/start.viewer.png"; this needs a non-null icon path containing
			// a dot, because lastIndexOf gives -1 otherwise and substring throws.
			String iconPrefix = startIcon.substring(0, startIcon.lastIndexOf('.'));
			String iconExtension = startIcon.substring(startIcon.lastIndexOf('.') + 1);
			startIcon   = iconPrefix + "." + pSiblingName + "." + iconExtension;
		}

		MCTApplication application = createMCTApplication(pApplicationName, APPLICATION_TYPE_MCT_JAVA);

		// The type set by createMCTApplication is replaced only when the manifest declares
		// Implementation-Type.
		String applicationType = pAttributes.getValue("Implementation-Type");
		if (applicationType != null) {
			application.setApplicationType(applicationType);
		}
		application.setInstallPath(pInstallPath.toString());
		application.setVersion(pAttributes.getValue("Implementation-Version"));
		application.setApplicationGroup(pAttributes.getValue("Implementation-Group"));
		application.setPlatformMenu(pAttributes.getValue("Implementation-Platform"));
		application.setClassPath(pAttributes.getValue("Class-Path"));
		application.setClassName(pAttributes.getValue("Main-Class"));
		application.setModuleList(pModuleList);
		application.setVendor(pAttributes.getValue("Implementation-Vendor"));
		application.setURL(pAttributes.getValue("Implementation-URL"));
		application.setTitleID(titleId);
		application.setTitleColour(pAttributes.getValue("Implementation-Title-Colour"));
		application.setDescriptionID(descriptionId);
		application.setToolTipID(TOOLTIP_BUTTON_START_KEY);
		application.setPlatformIconPath(startIcon);
		application.setResources(pAttributes .getValue("Implementation-Resources"));
		application.setCountries(pAttributes.getValue("Implementation-Countries"));
		application.setLanguages(pAttributes.getValue("Implementation-Languages"));
		// Every manifest application gets a 3000 ms button selected time, which is also the pause
		// after a successful start.
		setButtonWaitTime(application, 3000);

		// Tokens are rejoined in pairs separated by single spaces, e.g. "-a 1 -b" gives "-a 1"
		// first and then "-a 1 -b"; the first pair replaces any earlier argument string.
		if (pSiblingArguments != null && !pSiblingArguments.isEmpty()) {
			String[] args = pSiblingArguments.split(Pattern.quote(" "));
			for (int ii=0; ii < args.length; ii += 2) {
				String pair = ii+1 < args.length ? args[ii] + " " + args[ii+1] : args[ii];
				application.setArgumentString(ii == 0 ? pair : application.getArgumentString() + " " + pair);
			}
		}

		// init runs after all attributes and arguments are set, so it sees the complete
		// configuration.
		application.init();
		mApplicationList.put(pApplicationName, application);

		if (application.isNewApplication() && application.isAllowed(pCountryCode)) {
			if (mApplicationPanel != null) {
				mApplicationPanel.addApplication(application);
			}
		}
	}

	/**
	 * get the Applications with the Group "documents" and set the Command
	 * to starting the application urls
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	public void addDocumentationAndListings() throws MalformedURLException, IOException, Exception {
		// Needs mApplicationList to be loaded already; only applications whose group is exactly
		// "documents" get their start button switched to the links command.
		Collection<MCTApplication> appList = mApplicationList.values();

		for (MCTApplication application : appList) {
			if (application.getApplicationGroup() != null &&
				application.getApplicationGroup().equals("documents")) {
				((StartButton) application.getStartButton()).setCommand(ACTION_APPLICATION_LINKS);
			}
		}
	}

	/**
	 * only for application listings and documentation
	 * update the Argument list, for set the download page
	 * 
	 * @param pDefaultApplication - MCTApplication with up to date Arguments
	 * @return setting of the Attribute
	 */
	private boolean updateDocumentationAndListings(MCTApplication pDefaultApplication) {
		// Only the entry whose name equals APPLICATION_LISTINGS carries the download page; any
		// other name returns false and changes nothing.
		if (pDefaultApplication.getApplicationName().equals(APPLICATION_LISTINGS)) {
			String downloadPage = pDefaultApplication.getArgumentString();
			boolean returnValue = false;

			Set<Entry<String, MCTApplication>> entries = mApplicationList.entrySet();
			for(Iterator<Entry<String, MCTApplication>> it = entries.iterator();it.hasNext();) {
				Entry<String, MCTApplication> entry = it.next();
				// Every entry whose key begins with the listings name, e.g. listings siblings,
				// gets " -dp <page>" appended and its texts reinitialized; the return value says
				// whether at least one matched.
				if (entry.getKey().startsWith(APPLICATION_LISTINGS)) {
					MCTApplication application = entry.getValue();
					String args = application.getArgumentString();
					application.setArgumentString(args + " " + "-dp" + " " + downloadPage);
					application.textInit();
					returnValue = true;
				}
			}
			return returnValue;
		}
		return false;
	}

	/**
	 * if a project manager is loaded, append "-prm" to the arguments of all java.mct applications
	 */
	public void registerProjectManager() {
		// Does nothing unless an entry named PROJECTMANAGER_NAME is loaded.
		MCTApplication projectManager = mApplicationList.get(PROJECTMANAGER_NAME);
		if (projectManager != null) {
			Set<Entry<String,MCTApplication>> entries = mApplicationList.entrySet();
			for(Iterator<Entry<String,MCTApplication>> it = entries.iterator();it.hasNext();) {
				Entry<String,MCTApplication> entry = it.next();
				MCTApplication application = entry.getValue();
				// Each call appends "-prm" again to every MCT Java application, the project
				// manager included when its type matches.
				if (application.getApplicationType().equals(APPLICATION_TYPE_MCT_JAVA)) {
					application.appendArgument("-prm");
				}
			}
		}
	}

	/**
	 * Tests if the default AddressPath is set in the properties. If not and if this path exists, then the global AddressPath is set.
	 * 
	 * Tests if the program is registered, asking each application via its static method getProjectManagerInformation(String[]).
	 * If not registered then calls {@link #registerUserDialog()}.
	 * 
	 */
	public void testAddressPathAndUserRegistration() {
		boolean addressPathChanged  = false;
		boolean registrationChanged = false;

		mProperties.getDefaultAddressPath();
		String globalAddressPathname = mProperties.getAddressPathGlobal();



		// The global address path is changed only when it is unset or not user-defined, and then
		// only when the default path equals the user home plus "/../addresses/".
		if ((globalAddressPathname == null) || (!mProperties.isAddressPathGlobalUserDefined())) {
			String defaultAddressPath = mProperties.getUserHomeDir() + "/../addresses/";

			if (defaultAddressPath.equals(mProperties.getDefaultAddressPath())) {
				
				

				mProperties.setAddressPathGlobal(defaultAddressPath);
				addressPathChanged = true;
			}
		}


		// When the properties do not yet record registration, each MCT Java application is asked
		// in turn until one reports being registered.
		boolean isRegistered = mProperties.isRegistered();
		if (isRegistered == false) {
			Set<Entry<String,MCTApplication>> entries = mApplicationList.entrySet();
			for(Iterator<Entry<String,MCTApplication>> it = entries.iterator();it.hasNext();) {
				Entry<String,MCTApplication> entry = it.next();
				MCTApplication application = entry.getValue();
				if (application.getApplicationType().equals(APPLICATION_TYPE_MCT_JAVA)) {
					Class<?> mainClass = application.getApplicationClass();
					try {
						// The method is looked up by reflection and invoked as static (null
						// target) with the application's arguments; the result is expected to be a
						// map whose "isRegistered" value is a string.
						Method getInfo = mainClass.getMethod("getProjectManagerInformation", new Class[]{String[].class});
						Object retVal  = getInfo.invoke(null, new Object[]{application.getArgs()});

						@SuppressWarnings("rawtypes")
						Map pathList   = (HashMap) retVal;
						if (isRegistered == false) {
							if (pathList != null) {
								// Boolean.parseBoolean treats a missing or non-"true" value as
								// false.
								String registered = (String) pathList.get("isRegistered");
								isRegistered = Boolean.parseBoolean(registered);
							}

							if (isRegistered == true) {
								mProperties.setRegistered(isRegistered);
								registrationChanged = true;
							}
						}

						// The first application that reports registration ends the search; an
						// exception from one application is logged and the loop continues with the
						// next.
						if (isRegistered == true)
							break;

					}
					catch(Exception ex) {
						ex.printStackTrace();
						ATrace.showErrorLog();
					}
				}
			}
		}

		// Still unregistered after asking every application, the user is asked through
		// registerUserDialog.
		if (isRegistered == false) {
			registerUserDialog();
			if (isRegistered == true) {
				registrationChanged = true;
			}
		}


		// Changes are passed on to each MCT Java application as extra arguments ("-ad" with the
		// path, "-reg") and then saved in the properties.
		if (addressPathChanged || registrationChanged) {
			Set<Entry<String,MCTApplication>> entries = mApplicationList.entrySet();
			for(Iterator<Entry<String,MCTApplication>> it = entries.iterator();it.hasNext();) {
				Entry<String,MCTApplication> entry = it.next();
				MCTApplication application = entry.getValue();
				if (application.getApplicationType().equals(APPLICATION_TYPE_MCT_JAVA)) {
					if (addressPathChanged)
						application.appendArgument("-ad", mProperties.getAddressPathGlobal());
					if (registrationChanged)
						application.appendArgument("-reg");
				}
			}

			mProperties.saveProperties();
		}
	}

	/**
	 * load the apl.application.* entries from data/defaultApplications.txt
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	public void addDefaultApplications() throws MalformedURLException, IOException, Exception {
		FileInputStream fis = new FileInputStream(mProperties.getHomeDir() + FILE_DEFAULT_APPLICATIONS);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String theInputLine;
		String appName = null;
		MCTApplication application = null;
		// Lines starting with "#" and blank lines are skipped; each other line is split on "=".
		while ((theInputLine = br.readLine()) != null) {
			if (theInputLine.startsWith("#") == true) {
				continue;
			}
			else if (theInputLine.trim().length() == 0) {
				continue;
			}

			// Tokens are read as key/value pairs, so a line such as "a=b=c" gives the pair a/b and
			// then key c with an empty value.
			StringTokenizer tokenizer = new StringTokenizer(theInputLine, "=");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				String value = "";
				// A key with no value makes nextToken throw; the exception is swallowed and the
				// value stays empty.
				try {
					value = tokenizer.nextToken();
				}
				catch(Exception e) {
				}

				// application.name is the indicator to add the former application to the application frame
				if (token.equals(DEFAULT_APPLICATION_NAME)) {
					// The finished previous application is registered only when its name is not
					// already loaded; otherwise it is used to update listings entries, if it is
					// the listings entry.
					if (application != null) {
						if (testApplication(appName) == false) {
							application.init();
							mApplicationList.put(appName, application);
							mApplicationPanel.addApplication(application);
						}
						else {
							if (updateDocumentationAndListings(application) == false) {
								application = null;
							}
						}
					}
					// A new application starts here with external-Java type, the home directory as
					// install path, the default icon, the download tooltip and a 3000 ms selected
					// time.
					appName = value;

					application = new MCTApplication(appName, APPLICATION_TYPE_EXT_JAVA, mProperties);
					application.setInstallPath(mProperties.getHomeDir() + File.separator);
					application.setPlatformIconPath(FILE_DEFAULT_ICON);
					application.setToolTipID(TOOLTIP_BUTTON_DOWNLOAD_KEY);
					application.setButtonSelectedTime(3000L);
					application.setApplicationPanel(mApplicationPanel);
					continue;
				}


				// Keys before the first name entry have no application to apply to and are
				// ignored.
				if (application == null) {
					continue;
				}

				if (token.equals(DEFAULT_APPLICATION_TITLE)) {
					application.setTitleID(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_CLASS)) {
					// A class value equal to the browser class, compared in lower case, turns the
					// entry into a URL application; the class name is stored either way.
					if (value.toLowerCase().equals(APPLICATION_CLASS_BROWSER)) {
						application.setApplicationType(APPLICATION_TYPE_URL);
					}
					application.setClassName(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_GROUP)) {
					application.setApplicationGroup(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_MENU)) {
					application.setPlatformMenu(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_CLASS_PATH)) {
					application.setClassPath(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_METHOD)) {
					application.setMethodName(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_ARGS)) {
					application.setArgumentString(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_TITLE_DE)) {
					application.setTitleDe(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_TITLE_EN)) {
					application.setTitleEn(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_TITLE_FR)) {
					application.setTitleFr(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_TITLE_IT)) {
					application.setTitleIt(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_DESCRIPTION)) {
					application.setDescriptionID(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_DESCRIPTION_DE)) {
					application.setDescriptionDe(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_DESCRIPTION_EN)) {
					application.setDescriptionEn(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_DESCRIPTION_FR)) {
					application.setDescriptionFr(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_DESCRIPTION_IT)) {
					application.setDescriptionIt(value);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_PICTURE)) {
					setPicture(value, application);
					continue;
				}
				else if (token.equals(DEFAULT_APPLICATION_URL)) {
					application.setURL(value);
					continue;
				}
			}
		}
		br.close();
		// The file has no closing name entry, so the last application is finished here the same
		// way as the others.
		addApplicationButton(appName,application);
	}


	/**
	 * add application Button to ApplicationPanel
	 * 
	 * @param appName
	 *            application name
	 * @param application
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception
	 */
	public void addApplicationButton(String appName, MCTApplication application) throws MalformedURLException, IOException, Exception {
		// A null application, as when the file held no name entry, does nothing.
		if (application != null) {
			if (testApplication(appName) == false) {
				application.init();
				mApplicationList.put(appName, application);
				mApplicationPanel.addApplication(application);
			}
			else {
				if (updateDocumentationAndListings(application) == false) {
					application = null;
				}
			}
		}
	}

	/**
	 * set the value for the Button SelectedTime
	 * 
	 * @param application
	 * @param waitTime
	 */
	public void setButtonWaitTime(MCTApplication application, int waitTime) {
		// Stored as the application's button selected time, i.e. the pause after a successful
		// start.
		application.setButtonSelectedTime(waitTime);
	}

	/**
	 * test if the application is already loaded
	 * 
	 * @param pApplicationName
	 * @return appExists  :true the application is already loaded, otherwise false
	 */
	private boolean testApplication(String pApplicationName) {
		//Liefert das Objekt AInitialDB initialDB, das geladen wurde.
		AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());

		// bei mehreren Listings: testet, ob schon ein listings-Eintrag vorhanden ist
		if ((initialDB.isMultiListings() && pApplicationName.equals(APPLICATION_LISTINGS))) {
			// With several listings configured, any key beginning with the listings name counts as
			// already loaded, so only one listings button is added.
			Set<String> keys = mApplicationList.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				if (key.startsWith(APPLICATION_LISTINGS)) {
					return true;
				}
			}
			return false;
		}

		// the same but for ALL other applications
		return mApplicationList.containsKey(pApplicationName);
	}

	//################################################################################
	//# Newsfile
	//################################################################################

	/**
	 * compares the newsfile on the server with the loaded newfile
	 * 
	 * @return appExists  : true, the version is new, otherwise false
	 */
	public boolean testNewsAndVersions() {
		String internetVersion = null;
		String localVersion    = null;

		// Bit 0x2000 of the access key selects the alternate news file; the same test is repeated
		// in downloadNews and loadDefaultText so all three use the same file.
		String newsFile = FILE_DEFAULT_TEXT; 
		long accessKey = mProperties.getAccessKey();
		if ((accessKey & 0x2000L) != 0) {
			newsFile = FILE_DEFAULT_ANCOTECH_TEXT;
		}

		try {
			// The base URL is built once and cached in mUrl4Download for later calls here and in
			// downloadNews.
			if (mUrl4Download == null) {
				AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());
				String newsDomain = "";
				
				// Application center version 0 uses the production domain, 1 the test domain, and
				// any other value the development domain.
				if (mProperties.getApplicationCenterVersion() == 0) {
					newsDomain = initialDB.getApplicationCenterProd();
				}
				
				else if (mProperties.getApplicationCenterVersion() == 1) {
					newsDomain = initialDB.getApplicationCenterTest();
				}
				else {
					newsDomain = initialDB.getApplicationCenterDvlp();
				}
				
				if (newsDomain != null) {
					if (!newsDomain.startsWith("http://")) {
						newsDomain = "http://" + newsDomain;
					}
				}				
				// The site path comes from testSite, which can drop the "applicationCenter" part
				// when the domain already contains it.
				mUrl4Download = new URL(newsDomain + testSite(newsDomain, INTERNET_PLATFORM_NEWS));
			}

			// The news file name is resolved against the cached base URL.
			URL wwwTextFile  = new URL(mUrl4Download, newsFile);

			InputStream is = wwwTextFile.openStream();
			Properties properties = new Properties();
			properties.load(is);
			is.close();

			internetVersion = properties.getProperty(DEFAULT_TEXT_VERSION);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}

		// Any network or parsing failure above returned false, so the local file is read only
		// after the server version is known.
		try {
			String localFile = mProperties.getHomeDir() + "/data/" + newsFile;
			Properties properties = new Properties();
			try (FileInputStream fis = new FileInputStream(localFile)) {
				properties.load(fis);
			}

			localVersion = properties.getProperty(DEFAULT_TEXT_VERSION);
		}
		catch(Exception ex) {
			// A missing or unreadable local file counts as a new version.
			return true;
		}


		// Only a non-null server version equal to the local one means no news; a server file
		// without a version key always counts as new.
		if (internetVersion != null && internetVersion.equals(localVersion))
			return false;
		return true;
	}

	/**
	 * copy of the newsfile from the server to the local pc
	 * 
	 * @return true, file successful copied, otherwise false
	 */
	public boolean downloadNews() {
		try {
			if (mUrl4Download == null) {
				AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());
				String newsDomain = null;
				
				if (mProperties.getApplicationCenterVersion() == 0) {
					newsDomain = initialDB.getApplicationCenterProd();
				}
				
				else if (mProperties.getApplicationCenterVersion() == 1) {
					newsDomain = initialDB.getApplicationCenterTest();
				}
				
				else {
					newsDomain = initialDB.getApplicationCenterDvlp();	
				}
				
				
				if (!newsDomain.startsWith("http://")) {
					newsDomain = "http://" + newsDomain;
				}
				// Same base URL construction as in testNewsAndVersions, cached in the same field.
				mUrl4Download = new URL(newsDomain + testSite(newsDomain, INTERNET_PLATFORM_NEWS));
			}

			String newsFile = FILE_DEFAULT_TEXT; 
			long accessKey = mProperties.getAccessKey();
			if ((accessKey & 0x2000L) != 0) {
				newsFile = FILE_DEFAULT_ANCOTECH_TEXT; // use the vendor news file if the access key flag is set
			}



			URL wwwTextFile  = new URL(mUrl4Download, newsFile);
			InputStream textSource = wwwTextFile.openStream();

			// The copy is line by line, so line endings in the local file become the platform's.
			BufferedReader br = new BufferedReader(new InputStreamReader(textSource));

			newsFile =    mProperties.getHomeDir() + "/data/" + newsFile;
			FileOutputStream fos = new FileOutputStream(newsFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			String line;
			// The local copy goes to the home data folder under the same name as on the server,
			// overwriting any earlier file.
			while((line = br.readLine()) != null) {
				bw.write(line);
				bw.newLine();
			}


			br.close();
			bw.close();

			// After the copy the text resources and news text are reloaded; any failure prints the
			// message and returns false.
			loadDefaultText();
		}
		catch(Exception ex) {
			System.err.println(ex.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * if it is an Applicationcenter, then delete the "applicationcenter"
	 * if url contains "applicationcenter"
	 * 
	 * @param pDomain  : if it an applicationcenter, then delete the "applicationcenter"
	 *                   from the url
	 * @param pSite    : URL with "applicationcenter"
	 * @return site    : part of the url, without "applicationcenter"
	 */
	private String testSite(String pDomain, String pSite) {
		String site = pSite;
		// The domain test ignores letter case, but the site replacement matches
		// "applicationCenter" exactly; e.g. site "/applicationCenter/news/" becomes "//news/" and
		// then "/news/".
		if (pDomain.toLowerCase().indexOf("applicationCenter".toLowerCase()) >= 0) {
			int index = pSite.indexOf("applicationCenter");
			if (index >= 0) {
				site = pSite.replaceFirst("applicationCenter", "");
				// Removing the segment can leave a double slash, so the first "/" is dropped.
				if (site.indexOf("//") >= 0) {
					site = site.replaceFirst("/", "");
				}
			}
		}
		return site;
	}


	/**
	 * Load the Text from the NewsFile for the Platform and if the localfile not exists it is loaded from
	 * the basis homedir (MCTProperties.getHomdir() +"/data/defaultPlatform.txt"
	 * 
	 * 
	 */
	public void loadDefaultText() {
		String newsFile = FILE_DEFAULT_TEXT; 
		long accessKey = mProperties.getAccessKey();
		if ((accessKey & 0x2000L) != 0) {
			newsFile = FILE_DEFAULT_ANCOTECH_TEXT; // use the vendor news file if the access key flag is set
		}


		// The text bundle is reset to the current locale before the news file is read.
		ATextResource.setTextbundle(FILE_TEXT_RESOURCE, mProperties.getLocale());

		try {
			File defaultTextFile = new File(mProperties.getHomeDir() + "/data/" + newsFile);
			// Fallback order: the selected news file, then FILE_DEFAULT_TEXT when the access-key
			// bit picked the alternate file, then FILE_DEFAULT_TEXT_OLD; if none exists nothing
			// more is done.
			if (((accessKey & 0x2000L) != 0) && (!defaultTextFile.exists())) {
				defaultTextFile = new File(mProperties.getHomeDir() + "/data/" + FILE_DEFAULT_TEXT);
			}

			// This fallback also covers the case where FILE_DEFAULT_TEXT itself is missing.
			if (!defaultTextFile.exists()) {
				defaultTextFile = new File(mProperties.getHomeDir() + "/data/" + FILE_DEFAULT_TEXT_OLD);
			}	

			if (!defaultTextFile.exists())
				return;

			Properties properties = new Properties();
			try (FileInputStream fis = new FileInputStream(defaultTextFile)) {
				properties.load(fis);
			}


			String language = ATextResource.getLocale().getLanguage();

			// The key is DEFAULT_TEXT_ followed by the language code of the current text locale;
			// without such an entry nothing more is done.
			String textString = properties.getProperty(DEFAULT_TEXT_ + language);
			ArrayList<String> textList = new ArrayList<String>(5);
			if (textString == null)
				return;

			// Line breaks split the text into tokens, which are joined with no separator, e.g.
			// "A\nB" gives "AB".
			StringTokenizer st = new StringTokenizer(textString, "\n\r");

			String    text = "";
			while(st.hasMoreTokens()) {
				text += st.nextToken();
			}
			// Non-empty text is framed by runs of "+ " markers; exceptions while reading are
			// swallowed.
			if (text != null && text.length() > 0)
				textList.add("+ + + + + " + text + " + + + + +");
		}
		catch(Exception e) {}
	}

	//################################################################################
	//# Exit Program
	//################################################################################
	/**
	 * action: stopping all Applications and exit te Platform
	 */
	public void programExit() {
		// The JVM exits only when every application reported a successful stop; otherwise the
		// platform keeps running.
		if (actionStopAllApplications()) {
			System.exit(0);
		}
	}

	//################################################################################
	//# Getter/Setter
	//################################################################################

	public HashMap<String, MCTApplication> getApplicationList() {
		return mApplicationList;
	}

	//################################################################################
	//# Document-Version
	//################################################################################

	/**
	 * check the Documentation Versions with the servers
	 * and show the document update dialog
	 */
	public void documentationVersionCheck() {
		// The new count is stored in the property before the dialog is shown, so the dialog and
		// bound UI see the same value.
		updateCnt.set(documentVersionChecker.checkDocumentVersions());
		documentVersionChecker.showDocumentUpdateDialog(updateCnt);
	}

	/**
	 * checkForDocumentUpdates compares the document version numbers of the server
	 * and local documents and stores the number of updates
	 * 
	 */
	public void checkForDocumentUpdates() {
		// Same check as documentationVersionCheck but without the dialog; only the observable
		// count changes.
		int cnt = documentVersionChecker.checkDocumentVersions();
		updateCnt.set(cnt);
	}

	/**
	 * number of available document updates
	 * @return IntegerProperty - update count
	 */
	public IntegerProperty hasDocumentChanges() {
		// Returns the live property itself, so callers can bind to it or add listeners.
		return updateCnt;
	}

	//################################################################################
	//# Application userManual
	//################################################################################

	/**
	 * starting Application with userManual in the browser
	 * @param pApplicationName
	 */
	public void actionApplicationLinksDesigner(String pApplicationName) {

		WebView browser = new WebView();
		WebEngine webEngine = browser.getEngine();
		setHeaderBackgroundImage();
		// The document URL comes from getDocumentPath, which also records it as the open document
		// URL.
		webEngine.load(getDocumentPath(pApplicationName));

		webEngine.setJavaScriptEnabled(true);
		// Each navigation of the document browser is tested: locations containing either order
		// marker open in a new embedded browser that replaces the pane's content; every other
		// location is handed to the system browser through the host services.
		webEngine.locationProperty().addListener((observableValue, oldLoc, newLoc) -> {
		    if (newLoc != null && (newLoc.contains("comax-order") || newLoc.contains("baron-order"))) {
		        WebView newBrowser = new WebView();
		        WebEngine newWebEngine = newBrowser.getEngine();
		        newWebEngine.setJavaScriptEnabled(true);

		        // A page gets a fresh window object on every load, so the bridge is created and
		        // attached as window.app after each successful load.
		        newWebEngine.getLoadWorker().stateProperty().addListener((ov, oldState, newState) -> {
		            if (newState == Worker.State.SUCCEEDED) {
		                JSObject win = (JSObject) newWebEngine.executeScript("window");
		                // The field keeps only the bridge from the latest load.
		                javaBridge = new JavaBridge(newWebEngine, mProperties);
		                win.setMember("app", javaBridge);
		            }
		        });

		        newWebEngine.load(newLoc);
		        // The pane is cleared first so it holds only the order browser.
		        mFrame.getBrowserPane().getChildren().clear();
		        mFrame.getBrowserPane().getChildren().add(newBrowser);
		    } else {
		        // Also reached when the new location is null.
		        MCTPlatform.getHostService().showDocument(newLoc);
		    }
		});

		mFrame.getBrowserPane().getChildren().clear();
		mFrame.getBrowserPane().getChildren().add(browser);

	}
	
   
	
	
	

	/**
	 * set the Image in the Button POD
	 * @param value
	 * @param application
	 */
	public void setPicture(String value, MCTApplication application) {
		try {
			// Errors while setting the picture are printed only, so a bad picture entry does not
			// stop reading the default applications.
			application.setPicture(value, mFrame);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * register User
	 */
	public void registerUserDialog() {

	}

	public String getOpenDocumentUrl() {
		return openDocumentUrl;
	}

	/**
	 * Sets a random image as background of the header pane
	 */
	public void setHeaderBackgroundImage() {

		// nextInt needs a positive bound, so an empty image array throws; a missing or null entry
		// just leaves the current background.
		int randomNumber = randomImage.nextInt(headerImagesFiles.length);
		Image headerImage = null;
		if (headerImagesFiles[randomNumber] != null && headerImagesFiles[randomNumber].exists()) {
			headerImage = new Image(headerImagesFiles[randomNumber].toURI().toString());
			// Percentage sizes with cover set scale the image to fill the header pane, centered
			// and not repeated.
			BackgroundSize backgroundSize = new BackgroundSize(100, 100, true, true, true, true);
			BackgroundImage backgroundImage = new BackgroundImage(headerImage,
					BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.CENTER,
					backgroundSize);
			Background background = new Background(backgroundImage);
			mApplicationPanel.getHeaderPane().setBackground(background);
		}

	}

	/**
	 * marks the application as ready to start and iconifies the platform stage
	 * @param application
	 */
	public void setCursor(MCTApplication application) {
		// Raising the flag fires the listener from createMCTApplication, which starts the
		// application.
		application.appIsReadyToStart.set(true);
		// Stage changes must happen on the JavaFX thread, so the platform window is minimized
		// through Platform.runLater.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				MCTPlatform.stage.setIconified(true);
			}
		});
	}

    /**
     * documentPath
     * @param pApplicationName = getApplication
     * @return
     */
	public String getDocumentPath(String pApplicationName) {
		String url =""; 
		MCTApplication application = mApplicationList.get(pApplicationName);
		if (application != null) {
            
			String applUrl = application.getURL();
			// An unknown application gives the empty string, but a known one without URL gives
			// null.
			if (applUrl == null || applUrl.isEmpty()) {
				return null;
			}
			// The URL is a format pattern receiving the language code, e.g. "docs/%s/index.html"
			// with "de" gives "docs/de/index.html".
			applUrl = String.format(applUrl, ATextResource.getLocale().getLanguage());

			String urlStr = "file:///" + application.mInstallPath + "../" + applUrl;

			// Backslashes become forward slashes so Windows paths form a valid file URL.
			url = urlStr.replace("\\", "/");
			openDocumentUrl = url;
		}
		return url;
	}




	private String isHtml(String newUrl) {
		try {
			// Takes the part after DOCUMENT_APPLICATION_PATH and one separator character; its
			// first path segment is the application folder.
			String path = newUrl.substring(newUrl.indexOf(DOCUMENT_APPLICATION_PATH)+DOCUMENT_APPLICATION_PATH.length()+1);
			String app = path.substring(0, path.indexOf("/"));
			// A URL inside the documents folder, or one that fails to parse, gives the empty
			// string; otherwise the remaining path is returned.
			if (app.equals(DOCUMENTS_PATH)) {
				return "";
			}
			return path;
		}
		catch(Exception ex) {
			System.err.println("Exception in isOrder: " + newUrl);
		}
		return "";
	}
	
	/**
	 * Returns the list itself, so callers' changes affect the model's list.
	 */
	public List<ToggleButton> getMenuButtons() {
		return menuButtons;
	}

}
