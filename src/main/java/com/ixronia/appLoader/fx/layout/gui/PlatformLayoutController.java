/*
 * FXML controller of the main window, shared by the designer and engineer layouts through the
 * protected mApplicationPanel, which must be set before initialize puts it into the tool box.
 * initialize also watches the loader model's document change count and switches the settings icon
 * to a warning icon while changes exist. Handlers open application-modal stages for settings,
 * language and about, open URLs through the host services, and call textInit to refresh
 * application texts after a language change.
 */
package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhfx.application.views.menu.ISettingsDialog;
import ch.mbh.mbhfx.application.views.menu.LanguageDlg;
import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion;
import ch.mbh.mbhfx.application.views.menu.SettingsDialog;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.MCTActionListener;
import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.fx.layout.gui.menu.AboutPane;
import com.ixronia.appLoader.fx.layout.gui.menu.SettingsPane;

import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.fxml.FXML;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Modality;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class PlatformLayoutController implements RegionLanguageConversion, ISettingsDialog {
	/**
	 * Must be set before initialize and addActionListener, since both call into it.
	 */
	protected MCTApplicationPanel mApplicationPanel = null;

	protected MCTActionListener mActionListener = null;
	protected MCTProperties mProperties = null;

    /**
     * Icons are read from resources relative to MCTPlatform when the controller is constructed.
     */
    protected Image imgSettings = new Image(MCTPlatform.class.getResourceAsStream("icons/settings18.png"));
    protected Image imgSettingsWarn = new Image(MCTPlatform.class.getResourceAsStream("icons/settings18_warning2.png"));
    
	protected Image imgVersionChk = new Image(MCTPlatform.class.getResourceAsStream("icons/checkforupdates.png"));
	/**
	 * Set by addDownloadButton and opened by handleDownload.
	 */
	protected String url4Download;
    
	@FXML protected Button downloadButton;
	@FXML protected HBox downloadPane;
	@FXML protected StackPane browserPane;
	@FXML protected HBox documentLinkPane;
	
	@FXML protected Button btnSettings;
	@FXML protected ImageView ancoImg;

	@FXML protected HBox headerPane;
	
	@FXML protected HBox toolBox; 

	
	protected void initialize() {
		mApplicationPanel.setHeaderPane(headerPane);
	
		toolBox.getChildren().add(mApplicationPanel);
		
	    ImageView imgView = new ImageView(imgSettings);
	    btnSettings.setGraphic(imgView);
	    btnSettings.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
	    btnSettings.getStyleClass().add("settingsButton");

	    // The update is posted with Platform.runLater, so the nodes change on the FX application
	    // thread whatever thread changes the count. Any count above zero shows the warning icons,
	    // and zero or less restores the normal ones.
	    MCTPlatform.getApplicationLoaderModel().hasDocumentChanges().addListener((observable, oldValue, newValue) -> 
	    	Platform.runLater(() -> {
	    		if (newValue.intValue() > 0) {
	    			btnSettings.setGraphic(new ImageView(imgSettingsWarn));
	    			// imgVersionChk is swapped in step with the settings icon.
	    			imgVersionChk = new Image(MCTPlatform.class.getResourceAsStream("icons/checkforupdates_warning2.png"));
	    		}
	    		else {
		    		btnSettings.setGraphic(new ImageView(imgSettings));
	    			imgVersionChk = new Image(MCTPlatform.class.getResourceAsStream("icons/checkforupdates.png"));
	    		}
	    	})
	    	);
	    
		ancoImg.setImage(new Image(MCTPlatform.class.getResourceAsStream("icons/logoAncotech.gif")));
		
		downloadButton.setOnMouseEntered(event -> {
			downloadButton.setCursor(Cursor.HAND);
		});
		
	}
	

	@FXML
	protected void handleExternalBrowser() {
		actionExternalBrowser("http://docs.example/downloads/documentation/");
	}
	
	@FXML
	protected void handleBrowserView() {
	    // Opens the model's current document URL, or the fixed documentation page when that URL is
	    // null.
	    String url = mActionListener.getApplicationLoaderModel().getOpenDocumentUrl();
	    if (url!=null){
	        actionExternalBrowser(url);
	    }else {
	        actionExternalBrowser("http://docs.example/downloads/documentation/");
	    }
	}
	
	/**
	 * The Hyperlink only carries the URL text to the host services. Any exception is printed, not
	 * propagated.
	 */
	private void actionExternalBrowser(String pURL) {
		try {
			Hyperlink link = new Hyperlink(pURL);
			MCTPlatform.getHostService().showDocument(link.getText());
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("I_GUIController.actionExternalBrowser() exception: " + ex.getMessage());		
		}
	}
	
	/**
	 * Opens the settings tree for the current properties in an application-modal window as tall as
	 * the pane's preferred height; show returns at once.
	 */
	public void handleDefaulValues() {
		Stage stage = new Stage();
		SettingsPane  propertyTreePane = new SettingsPane (getProperties(),stage);
	    Scene scene = new Scene(propertyTreePane);
		stage.setScene(scene);
		stage.setHeight(propertyTreePane.getPrefHeight());
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.show();
	}
	
	@FXML
	protected void handleUserProfile() {
	}
	
	public void handleLanguage() {
		Stage stageDlg = new Stage();
		LanguageDlg langDialog = new LanguageDlg();
		// The cast selects the InvalidationListener overload. Once a non-null language is chosen,
		// the dialog closes and texts are refreshed; showAndWait blocks until the window closes.
		langDialog.languageProperty().addListener((InvalidationListener)
				listener -> {
					String language = langDialog.languageProperty().getValue();
					if (language != null) {
						stageDlg.close();

						textInit();
					}
				}
		);
		Scene scene = new Scene(langDialog);
		
		stageDlg.setScene(scene);
		stageDlg.initOwner(MCTPlatform.stage);
		stageDlg.setTitle(ATextResource.getText("LANGUAGE_CHOICE_TITLE"));
		stageDlg.initModality(Modality.APPLICATION_MODAL);
		stageDlg.showAndWait();
	}
	
    public void actionChangeLanguage(Locale pLocale) {
		// The bundle is switched first so that textInit reads texts in the new locale.
		ATextResource.setTextbundle(pLocale);

		textInit();
	}

	public void handleHelpVersionCheck() {
		MCTPlatform.getApplicationLoaderModel().documentationVersionCheck();
	}
	
	public void handleHelpAbout() {
		Stage stage = new Stage();
		AboutPane aboutBox = new AboutPane(stage);
		aboutBox.setPadding(new Insets(0,0,10,0));
		
	    Scene scene = new Scene(aboutBox, aboutBox.getPrefWidth(), aboutBox.getPrefHeight());
		
		stage.setScene(scene);
		stage.setTitle(aboutBox.getTitle());
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.show();
	}

	@FXML
	private void handleInternetHomepage() {
		// Uses the internet address of the first vendor, so mProperties must be set.
		String homePage = mProperties.getFirstVendorAddress().getInternet();
		actionExternalBrowser(homePage);
	}

	@FXML
	private void handleDownload() {
		actionExternalBrowser(url4Download);
	}
	
	public void setProperties(MCTProperties pProperties) {
		mProperties = pProperties;

	    if (mProperties != null && !mProperties.isOnline()) {
		}
	}

	public void addDownloadButton(String pUrl) {
		// The URL is stored at once on the calling thread; only the node changes are deferred.
		this.url4Download = pUrl;

		// called by the version check in the news thread
		Platform.runLater(() -> {
		downloadButton.getStyleClass().add("downloadButton");
		
		downloadPane.setVisible(true);
		
		downloadButton.setTooltip(new Tooltip(ATextResource.getText("TOOLTIP_COMMAND_DOWNLOAD")));
		});
	}
	
    public void addActionListener(MCTActionListener pActionListener) {
	    mActionListener = pActionListener;
	    // Passes the same listener on to the application panel, so mApplicationPanel must already
	    // exist.
	    mApplicationPanel.addActionListener(mActionListener);
	}
    
	public MCTProperties getProperties() {
		return mProperties;
	}
	
	public MCTApplicationPanel getApplicationPanel() {
		return mApplicationPanel;
	}
	
	public StackPane getBrowserPane() {
		return browserPane;
	}
	
	public HBox getLinkPane() {
		return documentLinkPane;
	}

	/**
	 * Invokes the settings dialog
	 */
	@FXML
	public void openSettingsDialog() {
		SettingsDialog dlg =new SettingsDialog();
		
		// initializes the dialog controls
		dlg.initControls(MCTPlatform.class, this);
		
		// the popup contains the settings dialog
		Popup popup = new Popup();
		popup.getContent().add(dlg);
		
		// the position is relative to the settings button
		Bounds localToScreen = btnSettings.localToScene(btnSettings.getBoundsInLocal());
		    
		// X is the window origin plus the scene's offset in the window plus the button's scene x,
		// minus 230. For example, a window at 100, a scene offset of 8 and a button at 900 give
		// 778. Y adds half the application panel's height instead.
		popup.setX((MCTPlatform.stage.getScene().getWindow().getX()+MCTPlatform.stage.getScene().getX())+localToScreen.getMinX()-230);
		popup.setY((MCTPlatform.stage.getScene().getWindow().getY()+MCTPlatform.stage.getScene().getY())+localToScreen.getMinY()+mApplicationPanel.getHeight()/2);
		popup.show(MCTPlatform.stage);
		// With auto hide on, the popup closes when focus moves elsewhere.
		popup.setAutoHide(true);
	}
	
	public void textInit() {
		// update texts stored in data model
		if(mActionListener!=null && mActionListener.getApplicationLoaderModel().getApplicationList()!=null) {
			for(MCTApplication application : mActionListener.getApplicationLoaderModel().getApplicationList().values()) {
				application.textInit();
			}
		}
	}

}
