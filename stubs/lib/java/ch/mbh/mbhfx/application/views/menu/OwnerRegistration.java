// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the settings page of the
// owner's address, loaded from and saved with AOwner.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.properties.dao.ALibProperties;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;

public class OwnerRegistration extends GeneralContentSettingsPane {

	private final AOwner mOwner = new AOwner();

	private final TextField mTextFirm = new TextField();
	private final TextField mTextName = new TextField();
	private final TextField mTextSurname = new TextField();
	private final TextField mTextEmail = new TextField();
	private final TextField mTextAddress = new TextField();
	private final TextField mTextZIP = new TextField();
	private final TextField mTextLocation = new TextField();

	@Override
	public void createPane(HBox pPane, ALibProperties pProperties, Stage pStage) {
		contentPane = pPane;
		properties = pProperties;
		stage = pStage;
		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		// labels as in the platform's registration dialog
		addRow(grid, 0, "LABEL_ADR_ING_BUERO", mTextFirm);
		addRow(grid, 1, "LABEL_ADR_SURNAME", mTextName);
		addRow(grid, 2, "LABEL_ADR_NAME", mTextSurname);
		addRow(grid, 3, "LABEL_ADR_EMAIL", mTextEmail);
		addRow(grid, 4, "LABEL_ADR_ADDRESS", mTextAddress);
		mTextZIP.setPrefColumnCount(6);
		HBox zipLocation = new HBox(5, mTextZIP, new Label("/"), mTextLocation);
		HBox.setHgrow(mTextLocation, Priority.ALWAYS);
		grid.add(new Label(ATextResource.getText("LABEL_ADR_ZIP_LOCATION")), 0, 5);
		grid.add(zipLocation, 1, 5);
		initStatusBarBox(grid);
		bind();
		loadForm();
	}

	private static void addRow(GridPane pGrid, int pRow, String pTextId, TextField pField) {
		pGrid.add(new Label(ATextResource.getText(pTextId)), 0, pRow);
		pGrid.add(pField, 1, pRow);
		GridPane.setHgrow(pField, Priority.ALWAYS);
	}

	@Override
	public void loadForm() {
		AAddress address = mOwner.getAddressObject();
		mTextFirm.setText(address.getFirm());
		mTextName.setText(address.getName());
		mTextSurname.setText(address.getSurname());
		mTextEmail.setText(address.getFirstMail());
		mTextAddress.setText(address.getAddress());
		mTextZIP.setText(address.getZIP());
		mTextLocation.setText(address.getLocation());
	}

	@Override
	public void save() {
		AAddress address = mOwner.getAddressObject();
		address.setFirm(mTextFirm.getText());
		address.setName(mTextName.getText());
		address.setSurname(mTextSurname.getText());
		address.setFirstMail(mTextEmail.getText());
		address.setAddress(mTextAddress.getText());
		address.setZIP(mTextZIP.getText());
		address.setLocation(mTextLocation.getText());
		try {
			mOwner.saveOwner();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
