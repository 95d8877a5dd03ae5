/*
 * Registration form that lays out company, logo, name, email, address and ZIP/location fields
 * above a region selection pane and OK/Cancel buttons. OK stays disabled until a region is chosen.
 * Both buttons are public and get no handlers here, so the caller decides what they do. A logo is
 * picked with a file chooser, previewed, and its path remembered. save copies the fields into a
 * new owner address, takes the country from the initial configuration at configPath, and stores
 * the owner, showing an error alert on failure.
 */
package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.config.AInitialDB;
import ch.mbh.mbhfx.application.views.RegionSelectionPane;
import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion;

import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.utils.MCTKeys;

import java.io.File;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;

/**
 * Show a registration form<br>
 * PopUpDialog
 *
 */

public class PlatformInitialDlg extends VBox {

	/*************/
	/* VARIABLES */
	/*************/

	private String configPath = null;

	// Adresszeile 1
	// -----------------------------------------------------
	private TextField textEmail = new TextField("");
	private Label lblEmail = new Label("Email: ");

	private Label logoFirm = new Label();
	private Label lblLogoFirm = new Label(ATextResource.getText("LABEL_ADR_LOGO_FIRM"));
	private Label lblRegion = new Label("Region: ");
	private Button btnFileChooser = new Button();

	// Adresszeile 2
	// -----------------------------------------------------
	private TextField textFirm = new TextField(""); // Firma / Ingenieurbüro
	private Label lblFirm = new Label(ATextResource.getText("LABEL_ADR_ING_BUERO"));
	// -----------------------------------------------------
	private TextField textName = new TextField(""); // Name
	private Label lblName = new Label(ATextResource.getText("LABEL_ADR_SURNAME"));
	// -----------------------------------------------------
	private TextField textSurname = new TextField(""); // Surname
	private Label lblSurname = new Label(ATextResource.getText("LABEL_ADR_NAME"));
	// -----------------------------------------------------
	private TextField textAddress = new TextField(""); // Adresse
	private Label lblAddress = new Label(ATextResource.getText("LABEL_ADR_ADDRESS"));
	// -----------------------------------------------------
	private TextField textZIP = new TextField(""); // Postleitzahl
	private TextField textLocation = new TextField(""); // Ort
	private Label lblLocation = new Label(ATextResource.getText("LABEL_ADR_ZIP_LOCATION"));

	/**
	 * Created in initControls; bindControls and getRegionSelectedListener both use it, so it must
	 * exist before either of them runs.
	 */
	private RegionSelectionPane regionDlg = null;

	private HBox zipLocation = new HBox();

	// Buttons
	// -----------------------------------------------------
	public Button ok = new Button(ATextResource.getText("BUTTON_OK"));
	public Button cancel = new Button(ATextResource.getText("BUTTON_CANCEL"));

	/**
	 * Null until a logo loads successfully. save passes it on as is, so an owner without a chosen
	 * logo gets a null logo path.
	 */
	String logoFirmFilePath = null;


    /**
     * Order matters: initControls builds regionDlg and the layout before bindControls attaches
     * handlers to them.
     */
    public PlatformInitialDlg(String configPath) {
			this.configPath = configPath;
			ATextResource.addResource(MCTKeys.FILE_TEXT_RESOURCE);
			initControls();
			loadForm();
			bindControls();
    }

  
	/**
	 * Set default values on controls
	 * 
	 */

	private void initControls() {
		this.setPadding(new Insets(0, 10, 10, 0));
		this.setAlignment(Pos.BOTTOM_RIGHT);

		regionDlg = new RegionSelectionPane(configPath, 25);
		// Disabled until the region pane reports a non-null region; the listener that enables it
		// is added in bindControls.
		ok.setDisable(true);
		ok.setAlignment(Pos.CENTER);
		ok.setMinWidth(100);
		ok.setStyle("-fx-font-size:12; -fx-font-family: Arial; -fx-font-weight: bold;");

		cancel.setAlignment(Pos.CENTER);
		cancel.setMinWidth(100);
		cancel.setStyle("-fx-font-size:12; -fx-font-family: Arial; -fx-font-weight: bold;");

		HBox buttonBox = new HBox(5);
		buttonBox.getChildren().addAll(ok, cancel);
		buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		
		Label headerLabel = new Label(ATextResource.getText("LABEL_INITIAL_COMMENT"));
		headerLabel.setWrapText(true);
		headerLabel.setPrefWidth(500);
		headerLabel.setStyle("-fx-font-size:16; -fx-font-family: Arial; -fx-font-weight: bold;");
		headerLabel.setTextAlignment(TextAlignment.LEFT);

		lblEmail.setStyle("-fx-font-size:12; -fx-font-family: Arial;");
		lblLogoFirm.setStyle("-fx-font-size:12; -fx-font-family: Arial;");
		lblRegion.setStyle("-fx-font-size:12; -fx-font-family: Arial;");

		// Placeholder graphic for the logo cell until a real logo is chosen.
		Image img = new Image(MCTApplication.class.getResourceAsStream("icons/emptyImage.png"));
		// Default image
		ImageView imgView = new ImageView(img);
		// Keeps the placeholder as wide as the email field and splits that width 1:3 between ZIP
		// and location. At 400 pixels, the ZIP field gets 100 and the location field 300.
		textEmail.widthProperty().addListener((obs) -> {
			imgView.setFitWidth(textEmail.getWidth());
			textZIP.setPrefWidth(textEmail.getWidth() / 4);
			textLocation.setPrefWidth((textEmail.getWidth() / 4) * 3);
		});

		logoFirm.setGraphic(imgView);

		textEmail.setPrefColumnCount(15);

		lblFirm.setPrefWidth(120);
		lblFirm.setMinWidth(120);

		grid.add(lblFirm, 0, 0);
		grid.add(textFirm, 1, 0);
		GridPane.setHgrow(textFirm, Priority.ALWAYS);

		// The icon is loaded from resources next to the ATextResource class.
		btnFileChooser.setGraphic(new ImageView(new Image(ATextResource.class.getResourceAsStream("icons/open.gif"))));

		grid.add(lblLogoFirm, 0, 1);
		grid.add(logoFirm, 1, 1);
		grid.add(btnFileChooser, 2, 1);

		grid.add(lblName, 0, 2);
		grid.add(textName, 1, 2);
		GridPane.setHgrow(textName, Priority.ALWAYS);

		grid.add(lblSurname, 0, 3);
		grid.add(textSurname, 1, 3);
		GridPane.setHgrow(textSurname, Priority.ALWAYS);

		grid.add(lblEmail, 0, 4);
		grid.add(textEmail, 1, 4);
		GridPane.setHgrow(textEmail, Priority.ALWAYS);

		grid.add(lblAddress, 0, 5);
		grid.add(textAddress, 1, 5);
		GridPane.setHgrow(textAddress, Priority.ALWAYS);

		textZIP.setPrefColumnCount(6);
		zipLocation.getChildren().addAll(textZIP, new Label("/"), textLocation);

		grid.add(lblLocation, 0, 6);
		grid.add(zipLocation, 1, 6);
		GridPane.setHgrow(textLocation, Priority.ALWAYS);

		// Empty label that serves as a spacer row before the region heading.
		grid.add(new Label(), 0, 7);

		// Only the heading sits in the grid; the region selector itself is added below the grid,
		// in this dialog's own box.
		grid.add(lblRegion, 0, 8);


		VBox vbox = new VBox(20);
		vbox.setAlignment(Pos.BOTTOM_LEFT);
		vbox.setPadding(new Insets(20, 20, 10, 20));
		vbox.getChildren().addAll(headerLabel, grid);
		
		// Stacked top to bottom: header and form, then the region selector, then the button row.
		this.getChildren().addAll(vbox, regionDlg, buttonBox);

	}
	
	/**
	 * Get the region selected for this instance
	 * @return selectd region
	 */
	public ObjectProperty<RegionLanguageConversion.Region> getRegionSelectedListener() {
		// Exposes the selector's live property so a caller can react to region changes directly.
		return regionDlg.regionSelectedListener();
	}


	private void loadForm() {
	}

	/**
	 * Define action
	 */
	private void bindControls() {
		btnFileChooser.setOnAction(event -> {
			FileChooser fileChooser = new FileChooser();
			fileChooser.setTitle("Open company logo");
			fileChooser.getExtensionFilters().addAll(
					new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.gif", "*.tiff", "*.bmp"));
			// Show open file dialog
			File selectedFile = fileChooser.showOpenDialog(this.getScene().getWindow());
			// A cancelled chooser returns null and leaves the current logo unchanged.
			if (selectedFile != null) {
				try {
					// The path is recorded only after loadImage succeeds, so a broken file keeps
					// the previous path and preview.
					loadImage(selectedFile.toString());
					logoFirmFilePath = selectedFile.toString();
				} catch (Exception e) {
					e.printStackTrace();
					// showAndWait blocks until the user dismisses the error.
					new Alert(Alert.AlertType.ERROR, e.getMessage()).showAndWait();
				}
			}
		});

		// OK button is enabled if region is not null
		regionDlg.regionSelectedListener().addListener((observable, oldValue, newValue) -> {
			// This listener only enables: once a region has been chosen, OK stays enabled even if
			// the selection later becomes null.
			if (newValue != null)
				ok.setDisable(false);
		});
	}

	/**
	 * load the company logo
	 * 
	 * @param firmLogo path of the company logo on disk
	 */
	private void loadImage(String firmLogo) {
		File logoFile = new File(firmLogo);
		// An Image built from a URL without background loading loads synchronously, so isError is
		// already known on the next line.
		Image img = new Image(logoFile.toURI().toString());
		if (img.isError())
			throw new IllegalArgumentException(firmLogo + ": " + img.getException(), img.getException());
		final ImageView imgView = new ImageView(img);
		imgView.setPreserveRatio(true);
		// The preview fits inside 200 by 40 while keeping its ratio, so a 400 by 100 logo is shown
		// at 160 by 40.
		imgView.setFitWidth(200);
		imgView.setFitHeight(40);

		// The graphic swap is queued on the JavaFX application thread and happens after this
		// method returns.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				logoFirm.setGraphic(imgView);
				logoFirm.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
			}
		});
	}

	/**
	 * Create an owner instance to save the registration form
	 * @return true if the owner data is stored
	 */
	public boolean save() {
		// A new owner is built on every call from the current field values.
		final AOwner owner = new AOwner();
		final AAddress ownerAddress = owner.getAddressObject();

		ownerAddress.setFirm(textFirm.getText());
		ownerAddress.setFirmLogo(logoFirmFilePath);

		ownerAddress.setFirstMail(textEmail.getText());

		ownerAddress.setName(textName.getText());
		ownerAddress.setSurname(textSurname.getText());
		// The country comes from the initial configuration loaded from configPath, not from any
		// form field.
		ownerAddress.setCountry(AInitialDB.load(configPath).getUsageCountry()); // set country usage location
		ownerAddress.setAddress(textAddress.getText());
		ownerAddress.setZIP(textZIP.getText());
		ownerAddress.setLocation(textLocation.getText());

		// On failure, the error is shown and false is returned, telling the caller the owner was
		// not stored.
		try {
			owner.saveOwner(); // Stores the owner data
		} catch (Exception e) {
			e.printStackTrace();
			new Alert(Alert.AlertType.ERROR, e.getMessage()).showAndWait();
			return false;
		}
		return true;
	}
}
