// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): what the settings popup calls.
package ch.mbh.mbhfx.application.views.menu;

public interface ISettingsDialog {

	void handleLanguage();

	void handleDefaulValues();

	void handleHelpVersionCheck();

	void handleHelpAbout();
}
