/*
 * Engineer variant of the launcher: it supplies the engineer layout and model. It sets the header
 * background in place of a default start, and it has no idle popup.
 */
package com.ixronia.appLoader.fx;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.layout.gui.PlatformLayoutController;

import java.net.URL;

import javafx.fxml.FXMLLoader;

public class MCTPlatformEngineer extends MCTPlatform {

	@Override
	public MCTApplicationLoaderModel createApplicationLoaderModel(MCTProperties properties) {
		return new MCTApplicationLoaderModelEngineer(properties);
	}

	@Override
	public String getPlatformType() {
		return PLATFORM_TYPE_FX_ENGINEER;
	}

	@Override
	protected FXMLLoader loadFXMLFile() throws Exception {
		URL fxmlURL = MCTPlatform.class.getResource("/com/ixronia/appLoader/fx/layout/gui/PlatformLayoutEngineer.fxml");
		return new FXMLLoader(fxmlURL);
	}

	@Override
	protected void launchDefaultApplication() {
		// Runs after the applications are loaded, so the model already holds the header image
		// files.
		mModel.setHeaderBackgroundImage();
	}

	@Override
	protected void configureIdleTimePopup(PlatformLayoutController controller) {
	}

}
