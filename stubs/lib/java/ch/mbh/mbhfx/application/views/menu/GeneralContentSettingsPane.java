// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): base of a settings page shown
// in the content area of the SettingsPane, with Save and Close buttons.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public abstract class GeneralContentSettingsPane {

	protected HBox contentPane;
	protected Stage stage;
	protected ALibProperties properties;

	private final Button mBtnSave = new Button(ATextResource.getText("BUTTON_SAVE"));
	private final Button mBtnClose = new Button(ATextResource.getText("BUTTON_CLOSE"));

	public abstract void createPane(HBox pPane, ALibProperties pProperties, Stage pStage);

	public abstract void loadForm();

	public abstract void save();

	protected void bind() {
		mBtnSave.setOnAction(event -> save());
		mBtnClose.setOnAction(event -> stage.close());
	}

	/**
	 * Shows the page's grid in the content pane, the Save and Close buttons below it
	 */
	protected void initStatusBarBox(GridPane pGrid) {
		HBox buttonBox = new HBox(5, mBtnSave, mBtnClose);
		buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
		Region space = new Region();
		VBox.setVgrow(space, Priority.ALWAYS);
		VBox page = new VBox(10, pGrid, space, buttonBox);
		page.setPadding(new Insets(10));
		HBox.setHgrow(page, Priority.ALWAYS);
		contentPane.getChildren().setAll(page);
	}

	protected void saveProperties() {
		// a page may keep the properties in a field of its own (GuiProperties does): they are the current ones
		(properties != null ? properties : ALibGlobals.getProperties()).saveProperties();
	}
}
