// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): language choice; switches the
// texts, keeps the language in the properties and publishes it.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.util.Locale;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

public class LanguageDlg extends VBox {

	private static final String[] LANGUAGES = { "de", "en", "fr", "it" };

	private final StringProperty mLanguage = new SimpleStringProperty();

	public LanguageDlg() {
		super(5);
		setPadding(new Insets(10));
		for (String language : LANGUAGES) {
			Locale locale = new Locale(language);
			String name = locale.getDisplayLanguage(locale);
			Button button = new Button(name.substring(0, 1).toUpperCase(locale) + name.substring(1));
			button.setMinWidth(200);
			button.setOnAction(event -> changeLanguage(locale));
			getChildren().add(button);
		}
	}

	private void changeLanguage(Locale pLocale) {
		ATextResource.setTextbundle(pLocale);
		ALibProperties properties = ALibGlobals.getProperties();
		if (properties != null) {
			properties.setLocale(pLocale);
			properties.saveProperties();
		}
		mLanguage.set(pLocale.getLanguage());
	}

	public StringProperty languageProperty() {
		return mLanguage;
	}
}
