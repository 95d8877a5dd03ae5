// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the general settings page,
// address folder (standard / user-defined) and the automatic news and version check. The application's subclass
// stores the choices in its properties.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.io.File;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

public class MiscProperties extends GeneralContentSettingsPane {

	protected RadioButton standardAdrDir = new RadioButton(ATextResource.getText("LABEL_ADDRESS_DIR_STANDARD"));
	protected RadioButton userAdrDir = new RadioButton(ATextResource.getText("LABEL_ADDRESS_DIR_USER"));
	protected TextField txtFile = new TextField();
	protected CheckBox chkBoxNews = new CheckBox(ATextResource.getText("LABEL_AUTOMATIC_NEWS_CHECK"));

	private final Button mBtnDir = new Button();

	@Override
	public void createPane(HBox pPane, ALibProperties pProperties, Stage pStage) {
		contentPane = pPane;
		properties = pProperties;
		stage = pStage;
		ToggleGroup group = new ToggleGroup();
		standardAdrDir.setToggleGroup(group);
		userAdrDir.setToggleGroup(group);
		standardAdrDir.setSelected(true);
		mBtnDir.setGraphic(new ImageView(new Image(ATextResource.class.getResourceAsStream("icons/open.gif"))));

		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(10);
		grid.add(title("LABEL_ADDRESS_DIR"), 0, 0, 3, 1);
		grid.add(standardAdrDir, 0, 1, 3, 1);
		grid.add(userAdrDir, 0, 2);
		grid.add(txtFile, 1, 2);
		grid.add(mBtnDir, 2, 2);
		GridPane.setHgrow(txtFile, Priority.ALWAYS);
		grid.add(title("LABEL_NEWS"), 0, 3, 3, 1);
		grid.add(chkBoxNews, 0, 4, 3, 1);
		initStatusBarBox(grid);
		bind();
		loadForm();
	}

	private static Label title(String pTextId) {
		Label label = new Label(ATextResource.getText(pTextId));
		label.setStyle("-fx-font-weight: bold; -fx-font-size: 12pt;");
		return label;
	}

	@Override
	protected void bind() {
		super.bind();
		txtFile.disableProperty().bind(standardAdrDir.selectedProperty());
		mBtnDir.disableProperty().bind(standardAdrDir.selectedProperty());
		standardAdrDir.selectedProperty().addListener((observable, oldValue, selected) -> {
			if (selected)
				txtFile.setText(properties.getDefaultAddressPath());
		});
		mBtnDir.setOnAction(event -> {
			DirectoryChooser chooser = new DirectoryChooser();
			File current = new File(txtFile.getText());
			if (current.isDirectory())
				chooser.setInitialDirectory(current);
			File dir = chooser.showDialog(stage);
			if (dir != null)
				txtFile.setText(dir.getAbsolutePath());
		});
	}

	@Override
	public void loadForm() {
		txtFile.setText(getAddressPath());
	}

	@Override
	public void save() {
		saveProperties();
	}

	// the address folder in use is kept by the application's properties (getAddressPathGlobal), else the default
	private String getAddressPath() {
		try {
			Object path = properties.getClass().getMethod("getAddressPathGlobal").invoke(properties);
			if (path != null)
				return path.toString();
		} catch (ReflectiveOperationException e) {
			// the application keeps no address folder of its own
		}
		return properties.getDefaultAddressPath();
	}
}
