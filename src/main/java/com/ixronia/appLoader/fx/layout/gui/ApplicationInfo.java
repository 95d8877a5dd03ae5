package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ATextResource;

import java.util.Observable;
import java.util.Observer;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * This panel shows information about the application.
 */
public class ApplicationInfo extends HBox implements Observer {
    private double mInfoSpacing = 0.0;

    /**
     * Label showing the info text
     */
    private Label mInfoLabel = null;

    private String mGroupName = null;

    private static final String GROUP_NAME = "engineer";

    private static final String INFO_KEY = "LABEL_BIM_COMPATIBLE";

    public ApplicationInfo(String pGroupName) {
        mGroupName = pGroupName;
        Label filler = new Label();
        filler.setPrefWidth(160);
        mInfoLabel = new Label("text");
        // Only the "engineer" group gets the extra style class and 60 px spacing. Every other
        // group, including a null name, gets 120 px.
        if (mGroupName != null && mGroupName.equals(GROUP_NAME)) {
            mInfoLabel.getStyleClass().add("secondButtonLine");
            mInfoSpacing = 60.0;
        }
        else {
            mInfoSpacing = 120.0;
        }
        this.getChildren().addAll(filler, mInfoLabel);
        // The label shows the placeholder "text" until ATextResource first notifies this observer.
        ATextResource.addObserver(this);

    } // constructor

    private void init() {
        if (mGroupName != null && mGroupName.equals(GROUP_NAME)) {
            // The text is set on the JavaFX application thread, whichever thread sends the
            // notification.
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    String infoMessage = ATextResource.getText(INFO_KEY);
                    // fall back to a default text if no translation exists for the key
                    if (infoMessage.equals(INFO_KEY)) {
                        mInfoLabel.setText("BIM Kompatibel");
                    }
                    else {
                        mInfoLabel.setText(infoMessage);
                    }
                }
            });
        }
    }

    public double getInfoSpacing() {
    	return mInfoSpacing;
    }
    /*
     * (non-Javadoc) This is a callback method of the observer. It updates the
     * info label text.
     */
    public void update(Observable o, Object arg) {
        // This does nothing for groups other than "engineer".
        init();
    }

}
