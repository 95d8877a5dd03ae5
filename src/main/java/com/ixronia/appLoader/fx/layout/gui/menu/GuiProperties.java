/*
 * Settings page with a single tooltip switch. createPane stores the properties, pane and stage,
 * builds the label-and-checkbox grid, binds, and then fills the checkbox from MCTProperties. save
 * writes the checkbox back and persists the properties.
 */
package com.ixronia.appLoader.fx.layout.gui.menu;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.mbhfx.application.views.menu.GeneralContentSettingsPane;

import com.ixronia.appLoader.MCTProperties;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class GuiProperties extends GeneralContentSettingsPane {

    /******************/
    /* GUI Components */
    /******************/

    private MCTProperties properties;

    private Label lblTooltip = new Label("Tooltips");
    private CheckBox chkTooltip = new CheckBox();

    /***************************/
    /* METHODS */
    /***************************/

    public void createPane(HBox pane, ALibProperties properties, Stage stage) {
        // The cast fails with ClassCastException for any ALibProperties that is not an
        // MCTProperties.
        this.properties = (MCTProperties) properties;
        this.contentPane = pane;
        this.stage = stage;
        initControls();
        bind();
        // Runs last because it reads this.properties and writes into the checkbox that
        // initControls configured.
        loadForm();
    }

    /**
     * Update the value received from MCTProperties
     */
    public void loadForm() {
        this.chkTooltip.setSelected(this.properties.isTooltipOn());
    }

    /**
     * Set basic controls
     */
    private void initControls() {
        lblTooltip.setStyle("-fx-font-weight: bold; -fx-font-size: 12pt;");
        // The heading stays the literal "Tooltips", while the checkbox text comes from the text
        // resource.
        chkTooltip.setText(ATextResource.getText("LABEL_USE_TOOLTIP"));
        GridPane grid = new GridPane();
        grid.setVgap(10);
        grid.add(lblTooltip, 0, 0);
        grid.add(chkTooltip, 0, 1);
        initStatusBarBox(grid);
    }

    /**
     * Save property
     */
    public void save() {
        // Takes the checkbox state at the moment of saving; a later loadForm overwrites any
        // unsaved toggle.
        boolean tooltip = this.chkTooltip.isSelected();
        this.properties.setTooltipOn(tooltip);
        saveProperties();
    }
}
