// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): lets the user choose the
// region, stores it as usage country in init.cfg and publishes the choice.
package ch.mbh.mbhfx.application.views;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion;
import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion.Region;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;

public class RegionSelectionPane extends HBox {

	private final ObjectProperty<Region> mRegion = new SimpleObjectProperty<>();

	public RegionSelectionPane(String pConfigPath, int pPadding) {
		ComboBox<Region> comboRegion = new ComboBox<>();
		comboRegion.getItems().addAll(RegionLanguageConversion.REGIONS);
		comboRegion.setPromptText(ATextResource.getText("LABEL_REGION_CHOOSE"));
		comboRegion.valueProperty().addListener((observable, oldRegion, region) -> {
			if (region != null) {
				AInitialDB.load(pConfigPath).setUsageCountry(region.countryCode);
				mRegion.set(region);
			}
		});
		setPadding(new Insets(0, pPadding, pPadding, pPadding));
		getChildren().add(comboRegion);
	}

	public ObjectProperty<Region> regionSelectedListener() {
		return mRegion;
	}
}
