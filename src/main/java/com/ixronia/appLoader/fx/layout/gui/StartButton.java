/*
 * A button tied to one application that keeps its text in step with the shared text resource and
 * animates itself. The constructor registers it as an observer, so each text-resource change calls
 * update, which re-reads the text for textID and refreshes a TooltipFX tooltip. init must be
 * called before resetTransition or setHoverEffect, because it creates the transitions they reuse.
 * Hover scales the button up to expandToMaxProperty, and reset scales it back to 1. setTooltipIcon
 * loads an optional preview image whose path is derived from the icon path.
 */
package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhfx.scene.control.TooltipFX;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.ParallelTransition;
import javafx.animation.RotateTransition;
import javafx.animation.ScaleTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.Transition;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.util.Duration;

public class StartButton extends Button implements Observer {

	// Variables declaration
	private String mApplicationName;
	private int command;
	private String title;

	private ImageView tooltipIcon;

	// End of variables declaration

	private String textID;
	public Transition transition;
	public ParallelTransition startTransition;
	public ScaleTransition scaleTransition;
	public ScaleTransition startScaleTransition;
	public ScaleTransition initTransition;
	public FadeTransition fadeTransition;
	public SequentialTransition startsSequentialTransition;
	public DoubleProperty expandToMaxProperty;
	public RotateTransition rotate;


	public StartButton() {
		// Registration happens at construction and nothing here removes it, so every StartButton
		// keeps receiving text updates for as long as the resource holds it.
		ATextResource.addObserver(this);
	}

	public String getTextID() {
		return textID;
	}

	public void setTextID(String textID) {
		this.textID = textID;
	}

	public void setApplicationName(String applName) {
		mApplicationName = applName;
	}


	public String getApplicationName() {
		return mApplicationName;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void init() {
		// Default hover scale: setHoverEffect grows the button to 1.5 times its size unless this
		// property is changed first.
		expandToMaxProperty = new SimpleDoubleProperty(1.5);

		// shadow
		Color selectedColor = Color.rgb(0, 0, 0, 0.5);

		DropShadow dropShadow = new DropShadow();
		dropShadow.setColor(selectedColor);

		this.setEffect(dropShadow);
		// Shadow radius and offsets follow the current scale. At scale 1 they are 8 pixels, and at
		// the hover scale of 1.5 they become 12, so the shadow grows with the button.
		dropShadow.radiusProperty().bind(scaleXProperty().multiply(8));
		dropShadow.offsetXProperty().bind(scaleXProperty().multiply(8));
		dropShadow.offsetYProperty().bind(scaleYProperty().multiply(8));

		// shadow Ende

		scaleTransition = new ScaleTransition(Duration.millis(200), this);
		scaleTransition.setCycleCount(1);
		scaleTransition.setInterpolator(Interpolator.EASE_BOTH);

		startScaleTransition = new ScaleTransition(Duration.millis(200), this);
		startScaleTransition.setCycleCount(1);
		startScaleTransition.setInterpolator(Interpolator.EASE_BOTH);

		fadeTransition = new FadeTransition(Duration.millis(200), this);
		fadeTransition.setCycleCount(1);
		fadeTransition.setInterpolator(Interpolator.EASE_BOTH);

		// Scale and fade run together; two cycles with auto-reverse play the pair forward and then
		// in reverse.
		startTransition = new ParallelTransition();
		startTransition.setCycleCount(2);
		startTransition.setAutoReverse(true);

		startTransition.getChildren().addAll(startScaleTransition, fadeTransition);

		// Returns the scale to 1 from wherever the previous step left it; it is the second step of
		// the start sequence.
		initTransition = new ScaleTransition(Duration.millis(200), this);
		initTransition.setToX(1);
		initTransition.setToY(1);
		initTransition.setCycleCount(1);
		initTransition.setInterpolator(Interpolator.EASE_BOTH);

		// Plays the start pair first, then the return to scale 1.
		startsSequentialTransition = new SequentialTransition();
		startsSequentialTransition.getChildren().addAll(startTransition, initTransition);

	}
	
	public void resetTransition() {
		// The shared scaleTransition starts from the current scale, so a reset during hover eases
		// back from, for example, 1.3 to 1 instead of jumping.
		scaleTransition.setFromX(this.getScaleX());
		scaleTransition.setFromY(this.getScaleY());
		scaleTransition.setToX(1);
		scaleTransition.setToY(1);
		scaleTransition.playFromStart();
	}
	
	/**
	 * Button wird hochgeskaliert beim hovern
	 */
	public DoubleProperty expandToMaxProperty() {
		return expandToMaxProperty;

	}

	public void setHoverEffect() {


		// Uses the same transition as resetTransition; playFromStart restarts it with the new
		// endpoints, so fast enter and exit events never run two scale animations at once.
		scaleTransition.setFromX(this.getScaleX());
		scaleTransition.setFromY(this.getScaleY());
		scaleTransition.setToX(expandToMaxProperty.get());
		scaleTransition.setToY(expandToMaxProperty.get());

		scaleTransition.playFromStart();
	}

	/*
	 * Spielt eine leere Transition von 360 Millisekunden ab
	 */
	private void radius() {
		final Transition transition = new Transition() {

			{
				this.setCycleDuration(Duration.millis(360));
			}

			@Override
			protected void interpolate(double frac) {
			}
		};
		transition.setOnFinished(handler -> {});
		transition.play();
	}

	/*
	 * liest Bild für Tooltips von festem Namensschema ein
	 */
	public void setTooltipIcon(String iconPath) {
		// If the path cannot be built, this stays empty, and the error message then shows only "
		// not found!".
		String tooltipIconPath = "";   
		
		try {

			// Every ".png" in the path is replaced, so icons/calc.png becomes
			// icons/calcTooltip.png. A path without ".png" is used unchanged.
			tooltipIconPath = iconPath.replace(".png", "Tooltip.png");
								
			File pictureFile = new File(tooltipIconPath);
			// A missing file is skipped silently and leaves any earlier tooltipIcon in place; only
			// exceptions reach the error print.
			if(pictureFile != null && pictureFile.exists()) {
				Image image = new Image(pictureFile.toURI().toString());
				tooltipIcon = new ImageView(image);
				// The preview is forced to 150 by 100 pixels without keeping the aspect ratio.
				tooltipIcon.setFitWidth(150);
				tooltipIcon.setFitHeight(100); 
			}
		} catch (Exception ex) {
			System.err.println(tooltipIconPath + " not found!");
		}
	}
	
	/**
	 * 
	 * @return tooltipIcon
	 */
	public ImageView getTooltipIcon() {
		return tooltipIcon;
	}
	
	@Override
	public void update(final Observable o, final Object arg) {
		// A button without a textID keeps its current text; only its tooltip is refreshed.
		if (textID != null) {
			setText(ATextResource.getText(textID));
		}
		Tooltip toolTip = this.getTooltip();
		if (toolTip != null && toolTip instanceof TooltipFX) {
			((TooltipFX) toolTip).refreshText();
		}
	}

}
