/*
 * Starts the launcher window: it picks a platform variant from the command line, builds a class
 * loader over the bundled jars, loads the properties and the shared model, then builds the FXML
 * layout, its controller and the scene before showing the stage. State is shared through static
 * fields (model, properties, stage, host services), which the subclasses and other callers read.
 * The order matters: properties and model must exist before the controller, the applications and
 * the scene are set up. Subclasses supply the FXML, the model type, the idle popup and the
 * default-start behaviour.
 */
package com.ixronia.appLoader.fx;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.mbh.mbhfx.application.ADefaultApplicationFX;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.MCTApplicationPanelEngineer;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;
import com.ixronia.appLoader.fx.layout.gui.menu.PlatformInitialDlg;
import com.ixronia.appLoader.utils.MCTKeys;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

/**
 * Base class for the launcher variants; subclasses fill in the abstract hooks that
 * initializeApplication calls in a fixed order.
 */
public abstract class MCTPlatform extends ADefaultApplicationFX implements MCTKeys {

	/**
	 * Shared model, set by initModel and read by the window handlers, the news thread and the
	 * subclasses.
	 */
	protected static MCTApplicationLoaderModel mModel = null;

	/**
	 * Stays null when loading fails, and is set to null again after a bypass application starts;
	 * initializeApplication then stops before building the main window.
	 */
	protected static MCTProperties mProperties = null;

	/**
	 * Used both as the initial scene width and as the stage's minimum width.
	 */
	protected static final int SCREEN_WIDTH = 1024;

	protected static final int SCREEN_HEIGHT = 808;

	public static String platformType;
	
	private static HostServices hostservices = null;

	public static Stage stage;

	/**
	 * The Engineer variant is the default; it is replaced only when the value after "-spt" equals
	 * the designer type. For example, the args {"-spt", X} check the value X, and the loop skips
	 * it as an option name.
	 */
	public static void startPlatformFX(ClassLoader pClassLoader, Stage primaryStage, String pArchivePath, String[] pArgs, HostServices hostservices) throws Exception {
		/*
		 * to handle app closing on mac!
		 */
		System.setProperty("apple.eawt.quitStrategy", "CLOSE_ALL_WINDOWS");

		primaryStage.setResizable(false);
		stage = primaryStage;
		stage.getIcons().add(new Image(MCTPlatform.class.getResourceAsStream("icons/appLoader.gif")));
		
		MCTPlatform platform = new MCTPlatformEngineer();

		for (int ii = 0; ii < pArgs.length; ii++) {
			if (pArgs[ii].equals("-spt")) {
				ii++;
				platformType = pArgs[ii];
				if(platformType.equals(PLATFORM_TYPE_FX_DESIGNER)) platform = new MCTPlatformDesigner();
			}
		}

		platform.initializeApplication(pClassLoader, primaryStage, pArchivePath, pArgs, hostservices);
		
		// Overwrites the raw "-spt" value with the type the chosen variant reports.
		platformType = platform.getPlatformType();
	}

	public void initializeApplication(ClassLoader pClassLoader, Stage primaryStage, String pArchivePath, String[] pArgs, HostServices hostserv)
			throws Exception {
		System.out.println("platform..MCTPlatform.initializeApplication() arg=" + pArgs);
		hostservices = hostserv;
		// Also creates the model, and may start a bypass application instead of the main window.
		initProperties(pArchivePath, pClassLoader, pArgs);
		if (mProperties == null)
			return;
		
		FXMLLoader loader = loadFXMLFile();

		BorderPane pane = loader.load();
		PlatformLayoutController controller = initializeController(loader);

		// Needs the controller, because loadApplications hands it to the model as the main frame.
		loadApplications(controller);

		String mainTitle = ATextResource.getText("LABEL_MAIN_TITLE") + " " + mProperties.getProgramVersion();
		System.out.println("platform..MCTPlatform.initializeApplication() title=" + mainTitle);
		long accessKey = mProperties.getAccessKey();
		// Adds a suffix to the title when bit 0x2000 of the access key is set.
		if ((accessKey & 0x2000L) != 0L)
			mainTitle += " (ACMECORP Version)";
		primaryStage.setTitle(mainTitle);

		primaryStage.setScene(createFXScene(pane, controller));

		// Runs after the scene is built and before the stage is shown.
		launchDefaultApplication();

		askForNews(pClassLoader);

		primaryStage.show();

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent t) {
				// Stops the launched applications before the FX toolkit and the JVM exit.
				mModel.actionStopAllApplications();
				Platform.exit();
				System.exit(0);
			}
		});
	}

	protected abstract FXMLLoader loadFXMLFile() throws Exception;

	protected abstract void launchDefaultApplication();

	protected Scene createFXScene(BorderPane pane, PlatformLayoutController controller) {

		configureIdleTimePopup(controller);

		Scene scene = new Scene(pane, SCREEN_WIDTH, SCREEN_HEIGHT);
		stage.setMinWidth(SCREEN_WIDTH);
		stage.setMinHeight(SCREEN_HEIGHT);
		String uri = MCTPlatform.class.getResource("uiControls/platform.css").toExternalForm();
		scene.getStylesheets().add(uri);
		return scene;
	}

	protected abstract void configureIdleTimePopup(PlatformLayoutController controller);

	/**
	 * Installs the jar class loader as the thread's context loader before the properties are
	 * loaded, so that later lookups through it can see those jars.
	 */
	private void initProperties(String archivePath, ClassLoader pClassLoader, String[] pArgs) throws Exception {
		List<URL> urls = buildURLs(archivePath);
		ClassLoader classLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]), pClassLoader);
		Thread.currentThread().setContextClassLoader(classLoader);

		initProperties(pArgs);
		if (mProperties == null)
			return;

		/*
		 * set directory for dlls for jna
		 */
		System.setProperty("jna.library.path", mProperties.getHomeDir() + "/../jre/bin");

		// Can take up to the 5-second connect timeout of internetIsAvailable.
		mProperties.setOnline(internetIsAvailable());

		initModel(pArgs);
	}

	/**
	 * archivePath is joined directly to each file name, so it must end with a separator. The files
	 * are not checked for existence here.
	 */
	private List<URL> buildURLs(String archivePath) throws MalformedURLException {
		List<URL> urls = new ArrayList<>();
		urls.add(new File(archivePath + "forms.jar").toURI().toURL());
		urls.add(new File(archivePath + "project.jar").toURI().toURL());
		urls.add(new File(archivePath + "dxf.jar").toURI().toURL());
		urls.add(new File(archivePath + "iText-2.1.5.jar").toURI().toURL());
		urls.add(new File(archivePath + "groovy-all-1.6.5.jar").toURI().toURL());
		urls.add(new File(archivePath + "jasperreports-6.2.2.jar").toURI().toURL());
		urls.add(new File(archivePath + "activation.jar").toURI().toURL());
		urls.add(new File(archivePath + "poi-3.2.jar").toURI().toURL());
		urls.add(new File(archivePath + "commons-io-2.4.jar").toURI().toURL());
		urls.add(new File(archivePath + "commons-logging-1.1.1.jar").toURI().toURL());
		urls.add(new File(archivePath + "commons-beanutils-1.8.0.jar").toURI().toURL());
		urls.add(new File(archivePath + "commons-collections-3.2.1.jar").toURI().toURL());
		urls.add(new File(archivePath + "commons-digester-2.0.jar").toURI().toURL());
		urls.add(new File(archivePath + "javax.mail-1.5.2.jar").toURI().toURL());
		urls.add(new File(archivePath + "jna-3.3.0.jar").toURI().toURL());
		urls.add(new File(archivePath + "itextpdf-5.4.3.jar").toURI().toURL());
		urls.add(new File(archivePath + "itext-pdfa-5.4.0.jar").toURI().toURL());
		urls.add(new File(archivePath + "log4j-1.2-api-2.12.4.jar").toURI().toURL());
		urls.add(new File(archivePath + "log4j-api-2.12.4.jar").toURI().toURL());
		urls.add(new File(archivePath + "log4j-core-2.12.4.jar").toURI().toURL());
		urls.add(new File(archivePath + "ghost4j-1.0.0.jar").toURI().toURL());
		urls.add(new File(archivePath + "zxing-core-2.2.jar").toURI().toURL());
		urls.add(new File(archivePath + "zxing-javase-2.2.jar").toURI().toURL());
		return urls;
	}

	public static HostServices getHostService()
	{
		return hostservices;
	}
	
	private PlatformLayoutController initializeController(FXMLLoader loader) throws Exception {

		PlatformLayoutController controller = loader.getController();
		MCTActionListener actionListener = new MCTActionListener();
		controller.addActionListener(actionListener);

		controller.setProperties(mProperties);
		actionListener.setModels(mModel);
		// Reads the initial config from the config directory to decide whether a region has been
		// chosen yet.
		AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());

		if (initialDB.getUsageCountry() == null) {
			// Blocks, because the dialog is application-modal and shown with showAndWait. Its
			// listener sets the system property user.language, which the next line reads.
			showRegionChooserDialog();

			controller.actionChangeLanguage(new Locale(System.getProperty("user.language"), initialDB.getUsageCountry()));

		} else {
			controller.actionChangeLanguage(mProperties.getLocale());
		}
		return controller;
	}

	/**
	 * On failure mProperties is not assigned. An Exception shows an error alert, and any other
	 * Throwable is only printed.
	 */
	public void initProperties(String[] pArgs) {
		try {
			ALibGlobals.setFileExtension(FILE_EXTENSION);
			// Stores the result in the static field that initializeApplication checks for null.
			mProperties = (MCTProperties) initApplication(pArgs, "/data/properties.apl", MCTProperties.class, MCTKeys.MAIN_CLASS, "resources.TextResource", "40970", "40970", 3);
		} catch (Exception e) {

			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle("Error");
			alert.setContentText(e.getMessage());
			alert.showAndWait();
		} catch (Throwable t) {
			t.printStackTrace();
			System.err.println("initProperties() There were errors");
		}

	}

	public void initModel(String[] pArgs) {
		try {
			mModel = createApplicationLoaderModel(mProperties);

			// With a bypass application set, that application is added and started, and the main
			// window is skipped.
			String bypassApplication = mProperties.getPlatformBypassApplication();
			if (bypassApplication != null) {
				try {
					mModel.addApplications(bypassApplication, getArgFileName());
					mModel.actionStartApplication(bypassApplication);
					mProperties = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
			String filename = getArgFileName();
			if (filename == null)
				return;
			try {
				int index = filename.lastIndexOf('.');
				AInitialDB initialDB = AInitialDB.load(mProperties.getConfigDir());
				// Looks up an application by the file's extension, dot included; for "plan.xyz"
				// the key is ".xyz". A name without a dot gives index -1, and substring(-1)
				// throws, which the catch below handles.
				bypassApplication = initialDB.getApplication(filename.substring(index));
				if (bypassApplication == null)
					return;
				mModel.addApplications(bypassApplication, filename);
				mModel.actionStartApplication(bypassApplication);
				mProperties = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			System.err.println("initModel() There were errors");
		}
	}

	public abstract MCTApplicationLoaderModel createApplicationLoaderModel(MCTProperties properties);

	public abstract String getPlatformType();

	/**
	 * Runs on its own thread so the network checks do not block the FX thread; pCL becomes that
	 * thread's context loader.
	 */
	public void askForNews(ClassLoader pCL) {
		Thread newsThread = new Thread() {
			public void run() {
				boolean isVersionFileDownloaded = false;
				boolean askForNews = true;
				boolean debug = mProperties.getApplicationCenterDebug();

				if (mProperties.askForNews()) {
					boolean showNews = true;
					if (showNews) {
						if (mModel.testNewsAndVersions()) {
							mModel.downloadNews();
							isVersionFileDownloaded = true;
						}
					} else
						askForNews = false;
				}
				// Saves the properties after the first news check, whether or not news was
				// downloaded.
				mProperties.saveProperties();
				if (mModel != null) {
					// A second download happens only when none happened above and the automatic
					// version check is on.
					if (askForNews && !isVersionFileDownloaded && mProperties.isAutomaticVersionCheck() && mModel.testNewsAndVersions())
						mModel.downloadNews();
					mModel.checkForDocumentUpdates();
					if (debug)
						System.err.println("initialize() start version check");
					mModel.startupVersionCheck();
				}
			}
		};
		if (pCL != null)
			newsThread.setContextClassLoader(pCL);
		newsThread.start();
	}

	public void loadApplications(PlatformLayoutController pMainFrame) {
		try {

			// loading images to be shown at application header
			String path = mProperties.getHomeDir() + "/../" + DOCUMENT_APPLICATION_PATH + "/data/header/";
			File headerDir = new File(path);
			FileFilter fileFilter = new FileFilter() {
				@Override
				public boolean accept(File pPathname) {
					String fileName = pPathname.getName().toLowerCase();
					return (fileName.endsWith(".png"));
				}
			};
			// listFiles returns null when the directory is missing, so headerImagesFiles may be
			// null.
			File[] fileList = headerDir.listFiles(fileFilter);
			getApplicationLoaderModel().headerImagesFiles = fileList;

			// loading images to be shown mouse cursor
			List<ImageView> cursorList = new ArrayList<>();
			int i = 0;
			// Loads cursor_0.gif, cursor_1.gif and so on until one is missing. A missing resource
			// gives a null URL, whose toURI throws; the catch sets i to -1 and ends the loop. With
			// cursor_0 to cursor_2 present, the list holds three images.
			while (i >= 0) {
				try {
					URL url = MCTPlatform.class.getResource("icons/cursor_" + i + ".gif");
					Image cursorGif = new Image(url.toURI().toString());
					cursorList.add(new ImageView(cursorGif));
					i++;
				} catch (Exception ex) {
					i = -1;
				}
			}
			getApplicationLoaderModel().cursorImagesFiles = cursorList;

			// The main frame must be set before the applications are added.
			mModel.setMainFrame(pMainFrame);
			mModel.addApplications(getArgFileName());
			mModel.addDefaultApplications();
			mModel.addDocumentationAndListings();
			mModel.loadDefaultText();

			mModel.registerProjectManager();
			for (ToggleButton button : mModel.getMenuButtons()) {
				// Shows the panel named by the button's user data, and reselects the toggle so
				// that clicking the current button does not leave it unselected.
				button.setOnAction(event -> {
					((MCTApplicationPanelEngineer) mModel.mApplicationPanel).showPanel((String) button.getUserData());
					if (!button.isSelected())
						button.setSelected(true);
				});
				button.setOnMouseEntered(event -> {
					button.setCursor(Cursor.HAND);
				});
				// Firing the "engineer" button runs the handler above, so that panel is shown
				// first.
				if (button.getUserData().equals("engineer")) {
					button.fire();
					
				}
			}
			mModel.testAddressPathAndUserRegistration();
		} catch (Throwable t) {
			t.printStackTrace();
			System.out.println("There were errors");
			System.err.println("There were errors");
		}
	}

	/**
	 * Returns true only when a connection opens within 5 seconds; any IOException gives false.
	 */
	protected boolean internetIsAvailable() {
		try {
			final URL url = new URL("http://ch-de.vendor.example/downloads/dokumente/dokumentationen/");
			final URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			return true;
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			return false;
		}
	}

	public HashMap<String, MCTApplication> getApplicationList() {
		if (mModel != null)
			return mModel.getApplicationList();
		return null;
	}

	public static MCTApplicationLoaderModel getApplicationLoaderModel() {
		return mModel;
	}

	public void showRegionChooserDialog() {
		Stage stageDlg = new Stage();
		ATextResource.addResource("resources.ALibResource");
		// The dialog reads and writes the config folder found through the home directory.
		final PlatformInitialDlg dlg = new PlatformInitialDlg(applicationHomeDir + "/../system/config");

		// force to have language and country before continuing with the program
		dlg.getRegionSelectedListener().addListener((observable, oldValue, newValue) -> {

			try {
				if (newValue != null) {
					System.setProperty("user.language", newValue.language);
					System.setProperty("user.country", newValue.countryCode);
				}
			} catch (Exception e) {
				System.err.println("Error while trying to set region: " + e.getMessage());
			}

		});

		// listener to close dialogue
		dlg.ok.setOnAction(event -> {
			// The dialog stays open until save succeeds; cancel ends the JVM, so the program never
			// continues without a region.
			if (dlg.save())
				stageDlg.close();
		});
		dlg.cancel.setOnAction(event -> {
			System.exit(0);
		});
		// add styling
		dlg.setStyle("-fx-border-color: skyblue ; -fx-border-radius: 6; -fx-border-width: 5;");
		Scene scene = new Scene(dlg);
		stageDlg.setScene(scene);
		// init dlg
		stageDlg.initOwner(stage);
		stageDlg.setTitle("Region selection");
		stageDlg.setResizable(false);
		stageDlg.initStyle(StageStyle.UNDECORATED);
		stageDlg.initModality(Modality.APPLICATION_MODAL);
		stageDlg.showAndWait();
	}

}
