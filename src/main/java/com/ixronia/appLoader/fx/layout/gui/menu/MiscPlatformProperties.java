/*
 * Adds MCT-specific values to the inherited misc settings. After the inherited load, it sets the
 * address-directory choice and the version-check box. On save, it writes those values and the
 * address path, then runs the inherited save.
 */
package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.mbh.mbhfx.application.views.menu.MiscProperties;

import com.ixronia.appLoader.MCTProperties;

/**
 * 
 * Improvements for Platform Misc Properties
 *
 */
public class MiscPlatformProperties extends MiscProperties {
	@SuppressWarnings("deprecation")
	@Override
	public void loadForm() {
		super.loadForm();
		userAdrDir.setSelected(((MCTProperties)properties).isAddressPathGlobalUserDefined());
		// The two directory options are set as opposites, so exactly one of them shows as
		// selected.
		standardAdrDir.setSelected(! ((MCTProperties)properties).isAddressPathGlobalUserDefined());
		chkBoxNews.setSelected(((MCTProperties)properties).isAutomaticVersionCheck());
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void save() {
		((MCTProperties) properties).setAddressPathGlobalUserDefined(userAdrDir.isSelected());
		((MCTProperties) properties).setAutomaticVersionCheck(chkBoxNews.isSelected());
		((MCTProperties) properties).setAddressPathGlobal(txtFile.getText());
		super.save();
	}
}
