/*
 * A vertical row of button controls for one application, topped by a title label, with a drop
 * shadow and scale animations for hover and start. init() must run before resetTransition(),
 * setHoverEffect() or any update() after setApplication(), because it creates the label and the
 * transitions those methods use. The pane registers itself with ATextResource in its constructor.
 * Each time ATextResource notifies its observers, the title is reloaded from the attached
 * application.
 */
package com.ixronia.appLoader.fx.layout.gui;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.fx.MCTApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

/**
 * It contains several controls (i.e. buttons). i.e. it is one line of buttons on the start menu.
 * 
 */
public class ButtonLinePane extends VBox implements Observer {
    
	private ImageView tooltipIcon;
	/**
     * the collection of controls (one button-line consists of several buttons)
     */
    private List<HBox> controls = new ArrayList<HBox>();

    /**
     * Transition
     */
    public Transition transition;
    public ParallelTransition startTransition;
    public ScaleTransition scaleTransition;
    public ScaleTransition startScaleTransition;
    public ScaleTransition initTransition;
    public FadeTransition fadeTransition;
    public SequentialTransition startsSequentialTransition;

    public DoubleProperty expandToMaxProperty;
    public RotateTransition rotate;
    
    public Label titleLabel;

    /**
     * a MCT application which is represented by this ButtonLinePane
     */
    public MCTApplication application;
    
    /**
     * Constructor
     */
    public ButtonLinePane(int spacing) {
    	// Registering here means update() can be called before init(). update() only touches
    	// titleLabel when an application is set.
    	super(spacing);
        ATextResource.addObserver(this);
    }

    /**
     * adds a control to the ButtonLinePane
     * 
     * @param control
     *            the UI control to add
     */
    public void addControls(HBox control) {
        // Each control is kept in the list and also shown, in call order, among any children
        // already added, such as the title label from init().
        controls.add(control);
        getChildren().add(control);
    }
    
    
    public void init(){
    	
    	titleLabel = new Label();
    	titleLabel.getStyleClass().add("subMenuText");
    	titleLabel.setPrefWidth(400);
    	titleLabel.setAlignment(Pos.CENTER);
    	getChildren().add(titleLabel);
    	
	    // Target scale for hover. setHoverEffect() reads it on every call, so changing it affects
	    // the next hover.
	    expandToMaxProperty = new SimpleDoubleProperty(1.1);

        Color selectedColor = Color.rgb(0, 0, 0, 0.5);
        DropShadow dropShadow = new DropShadow();
        dropShadow.setColor(selectedColor);
        
        setEffect(dropShadow);
        // Shadow radius and offsets follow the current scale. At a hover scale of 1.1 they become
        // 8.8 pixels, so an enlarged row casts a larger shadow.
        dropShadow.radiusProperty().bind(
        		scaleXProperty().multiply(8));
        dropShadow.offsetXProperty().bind(
        		scaleXProperty().multiply(8));
        dropShadow.offsetYProperty().bind(
        		scaleYProperty().multiply(8));
        
        scaleTransition = new ScaleTransition(Duration.millis(200), this);
		scaleTransition.setCycleCount(1);
		scaleTransition.setInterpolator(Interpolator.EASE_BOTH);
		
		startScaleTransition = new ScaleTransition(Duration.millis(200), this);
		startScaleTransition.setCycleCount(1);
		startScaleTransition.setInterpolator(Interpolator.EASE_BOTH);
		
		fadeTransition = new FadeTransition(Duration.millis(200), this);
		fadeTransition.setCycleCount(1);
		fadeTransition.setInterpolator(Interpolator.EASE_BOTH);
		
		// Two cycles with auto-reverse: the parallel scale and fade play forward, then backward,
		// back to their start values.
		startTransition = new ParallelTransition();
		startTransition.setCycleCount(2);
		startTransition.setAutoReverse(true);
		startTransition.getChildren().addAll(startScaleTransition, fadeTransition);
		
		initTransition = new ScaleTransition(Duration.millis(200), this);
		initTransition.setToX(1.0);
		initTransition.setToY(1.0);
		initTransition.setCycleCount(1);
		initTransition.setInterpolator(Interpolator.EASE_BOTH);
		
		// After the start pulse, initTransition settles the scale at exactly 1.0.
		startsSequentialTransition = new SequentialTransition();
		startsSequentialTransition.getChildren().addAll(startTransition, initTransition);
		
    }
    
    
    public MCTApplication getApplication() {
		return application;
	}
	
	public void setApplication(MCTApplication application) {
		this.application = application;
	}

	public void resetTransition(){
		// Starting from the current scale, not a fixed value, lets an interrupted hover shrink
		// back smoothly without jumping.
		scaleTransition.setFromX(getScaleX());
		scaleTransition.setFromY(getScaleY());
		scaleTransition.setToX(1);
		scaleTransition.setToY(1);
		scaleTransition.playFromStart();
	}
	
	public DoubleProperty expandToMaxProperty(){
		return expandToMaxProperty;
	}
	
	
	public void setHoverEffect(){
		scaleTransition.setFromX(getScaleX());
		scaleTransition.setFromY(getScaleY());
		// Both axes take the same factor, so the row grows evenly. The default is 1.1.
		scaleTransition.setToX(expandToMaxProperty.get());
		scaleTransition.setToY(expandToMaxProperty.get());
		scaleTransition.playFromStart();
		
 		}
	
	/**
	 * Creates radius animation.
	 */
	private void radius() {
		Transition transition = new Transition() {
			{
				setCycleDuration(Duration.millis(360));
			}

			@Override
			protected void interpolate(double frac) {
				
			}
		};
		
		transition.setOnFinished( event -> {
			
		});
		
		transition.play();
	}
	
	
	/**
	 * Derives the tooltip image path by replacing every ".png" in the path, for example
	 * "icons/app.png" becomes "icons/appTooltip.png". If that file does not exist, the previous
	 * icon (initially null) is kept.
	 */
	public void setTooltipIcon(String iconPath) {
	       String tooltipIconPath = "";
	        try {
	        	tooltipIconPath = iconPath.replace(".png", "Tooltip.png");
	            File pictureFile = new File(tooltipIconPath);
	            if (pictureFile != null && pictureFile.exists()) {
	                Image image = new Image(pictureFile.toURI().toString());
	                tooltipIcon = new ImageView(image);
	                tooltipIcon.setFitWidth(150);
	                tooltipIcon.setFitHeight(100);
	            }
	        }
	        catch (Exception ex) {
	        		// A null iconPath also lands here, and then the printed path is empty.
	        		System.err.println(tooltipIconPath + " not found!");
	        }
	}

	public ImageView getTooltipIcon() {
		return tooltipIcon;
	}

	/*
	 * (non-Javadoc) This is a callback method of the observer. It updates the
	 * title label with the application's title.
	 */
	public void update(Observable o, Object arg) {
	    if(application != null){
	    	titleLabel.setText(application.getTitleString());
	    }
	}
}
