/*
 * Builds the JavaFX views of one application group: addSubMenuApplication adds one row per
 * application to appView, a vertical box that callers place in the browser pane, while
 * addApplication puts a single start button into the panel itself. Both paths get the button from
 * createStartButton, which labels and colours it and sends its action to mActionListener, so
 * addActionListener must run before any click. Entering a row or button turns on hover effects,
 * and leaving or clicking resets them.
 */
package com.ixronia.appLoader.fx.layout.gui;

import com.ixronia.appLoader.fx.MCTActionListener;
import com.ixronia.appLoader.fx.MCTApplication;
import com.ixronia.appLoader.fx.MCTPlatform;
import com.ixronia.appLoader.utils.MCTKeys;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class MCTApplicationGroupPanelEngineer extends MCTApplicationGroupPanel {
	/**
	 * Column of sub menu rows; its spacing is set again on every added row, depending on
	 * groupName.
	 */
	private VBox appView = new VBox();
	private String groupName = "";

	
	/***
	 * Elements in the view model for resource type 'engineer'.
	 * @param groupName name of the group
	 */
	public MCTApplicationGroupPanelEngineer(String groupName) {
		// In addSubMenuApplication, groupName decides the second line styling and the row spacing;
		// null takes the non-engineer branch.
		this.groupName = groupName;

		appView.setPadding(new Insets(40,20,20,40));
	}
	
	@Override
	public void addActionListener(MCTActionListener pActionListener) {
			    mActionListener = pActionListener;
	}
	
	public void addSubMenuApplication(MCTApplication pApplication) {
		StartButton startButtonFX = createStartButton(pApplication);
		startButtonFX.init();
		
		ButtonLinePane buttonLabelPane = new ButtonLinePane(0);
		buttonLabelPane.setPadding(new Insets(0,0,0,20));
		buttonLabelPane.setAlignment(Pos.CENTER);
		buttonLabelPane.init();
		buttonLabelPane.setApplication(pApplication);
		
		HBox buttonLine = new HBox(20);
		buttonLine.setAlignment(Pos.CENTER_LEFT);
		

		// The picture is placed at the right end of the row only when the application has one,
		// because getApplicationPicture returns null otherwise.
		ImageView imgView = getApplicationPicture(pApplication);
		if (imgView != null) {
			buttonLine.getChildren().addAll(startButtonFX, buttonLabelPane, imgView);
		}
		else {
			buttonLine.getChildren().addAll(startButtonFX, buttonLabelPane);
		}

		// The handlers sit on the whole row, so the button and its label pane are highlighted and
		// cleared together.
		buttonLine.setOnMouseEntered(event -> {
			buttonLine.setCursor(Cursor.HAND);
			buttonLabelPane.setHoverEffect();
			startButtonFX.setHoverEffect();
		});
	
		buttonLine.setOnMouseExited (event -> {
			buttonLabelPane.resetTransition();
			startButtonFX.resetTransition();
		});
		
		// A row click sends the same listener call as the button's own action, with the button as
		// the source, then clears the hover state.
		buttonLine.setOnMouseClicked (event -> {
			mActionListener.extendedActionPerformed(startButtonFX);
			buttonLabelPane.resetTransition();
			startButtonFX.resetTransition();
		});
		
		startButtonFX.setOnMouseClicked (event -> {
			buttonLabelPane.resetTransition();
			startButtonFX.resetTransition();
		});

		Separator separator = new Separator();
		separator.setPrefWidth(1050);
		separator.getStyleClass().add("separator");
				
		VBox vbox = new VBox(1);
		HBox hbox = new HBox();
		
		// The empty 160 pixel label shifts the second line's text to the right.
		Label filler = new Label();
		filler.setPrefWidth(160);
		Label label = new Label("text");
		hbox.getChildren().addAll(filler,label);
		
		// Only a group named exactly "engineer" gets the second line text and 60 pixel spacing;
		// any other group keeps the placeholder text and gets 120.
		if (groupName != null && groupName.equals("engineer")) {
			label.setText("BIM Kompatibel");
			// One application, matched on its lowercased name, gets an empty second line instead.
			if (pApplication.getApplicationName().toLowerCase().equals("ancotube")) {
				label.setText("");  // no BIM label for AncoTube
			}
			label.getStyleClass().add("secondButtonLine");
			appView.setSpacing(60);
		}
		else {
			appView.setSpacing(120);
		}

		vbox.getChildren().addAll(buttonLine,hbox);
		appView.getChildren().addAll(vbox);

		//
		// URL buttons get extra padding on the right side
		//
		if (MCTKeys.APPLICATION_TYPE_URL.equals(pApplication.getApplicationType())) {
			// The constant's equals is called with the application type, so a null type skips the
			// extra right padding.
			startButtonFX.setPadding(new Insets(0,20,0,0));
		}
	}
	
	/**
	 * Adds a single start button straight into this panel; every call sets the panel padding
	 * again.
	 */
	public void addApplication(MCTApplication pApplication) {
		StartButton startButtonFX=createStartButton(pApplication);
				
		HBox startButtonPane = new HBox();
		startButtonPane.setSpacing(20);
		startButtonPane.getChildren().add(startButtonFX);
		
		startButtonFX.setOnMouseEntered(event -> {
			startButtonFX.setCursor(Cursor.HAND);
			startButtonFX.setHoverEffect();
			// The hover also calls onMouseEntered with the tooltip icon, and the exit handler
			// closes the inherited dialog.
			onMouseEntered(pApplication, startButtonPane, startButtonFX.getTooltipIcon());
		});
		
		startButtonFX.setOnMouseExited(event -> {
			dialog.close();
			startButtonFX.resetTransition();
		});
		
		startButtonPane.setOnMouseClicked(event -> {
			mActionListener.extendedActionPerformed(startButtonFX);
			startButtonFX.resetTransition();
		});
		getChildren().add(startButtonPane);
		setPadding(new Insets(10,20,0, 20));
	}
	
	/**
	 * Reuses the button object held by the application, cast to StartButton. A title colour is a
	 * hex string put into an inline style, so "FF0000" gives -fx-background-color: #FF0000;.
	 */
	private StartButton createStartButton(MCTApplication pApplication) {
		StartButton startButtonFX = (StartButton) pApplication.getStartButton();
		startButtonFX.init();
		
		startButtonFX.setText(pApplication.getDescriptionLine1());
		
		startButtonFX.setOnAction(event -> mActionListener.extendedActionPerformed(startButtonFX));
		
		if (pApplication.getTitleColour() != null) {
			startButtonFX.setStyle("-fx-background-color: #"+pApplication.getTitleColour()+";");
		}
		
		return startButtonFX;
	}
	
	public VBox getAppView() {
		return appView;
	}

	/**
	 * Loads bgImage as a resource relative to MCTPlatform and sets it, centred and not repeated,
	 * as appView's background. Because cover is true, JavaFX scales the image, keeping its aspect
	 * ratio, to fill the view and does not use the 1050 by 750 values. A null name leaves the
	 * background unchanged.
	 */
	public void setBackgroundBrowserImage(String bgImage) {
		Image img = null;
		if (bgImage != null) {
			img = new Image(MCTPlatform.class.getResource(bgImage).toExternalForm());
			BackgroundSize backgroundSize =
					new BackgroundSize(1050, 750, true, true, false, true);
			BackgroundImage backgroundImage = new BackgroundImage(img, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.CENTER, backgroundSize);
			Background background = new Background(backgroundImage);
			getAppView().setBackground(background);
		}
	}
	
	/**
	 * Retrieves the first picture of the application
	 * @param pApplication the application
	 * @return the picture, or null if the application has none
	 */
	private ImageView getApplicationPicture(MCTApplication pApplication) {
		// Only the first element is used, and it is cast to ImageView.
		ArrayList<Object> applicationPictures = pApplication.getApplicationPictures();
		if (applicationPictures != null && !applicationPictures.isEmpty()) {
			return (ImageView) applicationPictures.get(0);
		}
		return null;
	}

}
