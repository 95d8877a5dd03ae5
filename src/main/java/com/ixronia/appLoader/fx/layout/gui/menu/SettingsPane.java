/*
 * Builds the settings navigation tree. Two group nodes, one for system settings and one for user
 * settings, are added under the tree view's root, and one leaf per settings page is hung below
 * them. Each leaf carries the class of the page it opens, while group nodes carry null. The
 * properties object given to the constructor is what getAlibProperties hands back to the base
 * pane.
 */
package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.mbhfx.application.views.menu.OwnerRegistration;

import com.ixronia.appLoader.MCTProperties;

import javafx.scene.control.TreeItem;
import javafx.stage.Stage;

public class SettingsPane extends ch.mbh.mbhfx.application.views.menu.SettingsPane {

	MCTProperties properties;

	public SettingsPane(final MCTProperties properties, final Stage primaryStage) {

		super(primaryStage);

		this.properties = properties;

	}

	@Override
	public void loadData() {

		// Group nodes are built with a null class, while each leaf added below names the class of
		// its own page.
		final TreeItem<Item<String, Class>> treeItemSystem = new TreeItem<>(new Item<String, Class>(this, ATextResource.getText("LABEL_PROPERTIES_SYSTEM_TITLE"), null));

		this.treeView.getRoot().getChildren().add(treeItemSystem);

		final TreeItem<Item<String, Class>> treeItemUser = new TreeItem<>(new Item<String, Class>(this, ATextResource.getText("LABEL_PROPERTIES_FILES_USER_SETTING"), null));

		this.treeView.getRoot().getChildren().add(treeItemUser);

		TreeItem<Item<String, Class>> treeItem = new TreeItem<>(new Item<String, Class>(this, ATextResource.getText("LABEL_PROPERTIES_USER_DATAS_TITLE"), OwnerRegistration.class));

		treeItemUser.getChildren().add(treeItem);

		treeItem = new TreeItem<>(new Item<String, Class>(this, ATextResource.getText("LABEL_PROPERTIES_GENERAL"), MiscPlatformProperties.class));

		treeItemSystem.getChildren().add(treeItem);

		treeItem = new TreeItem<>(new Item<String, Class>(this, ATextResource.getText("LABEL_GUI_PROPERTIES"), GuiProperties.class));

		treeItemSystem.getChildren().add(treeItem);

		// Runs after all children are attached, so the expansion covers every node added above.
		this.expandTreeView();
	}

	@Override
	public ALibProperties getAlibProperties() {

		return this.properties;
	}
}
