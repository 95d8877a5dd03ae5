/*
 * Makes a node blink by fading its opacity between 1.0 and 0.1 and back, every 500 ms, after a
 * 3-second delay on a background thread. The started flag lets stopProcess() cancel a blink that
 * is still waiting.
 */
package com.ixronia.appLoader.fx.layout.gui;

import javafx.animation.Animation;
import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.util.Duration;

public class BlinkingAnimation {
	
	private FadeTransition fadeTransition;
	
	private boolean started = false;

	
	public void startProcess(Node blinkButton){
		started = true;
		new Thread(){
			public void run(){
		    	try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
				// The animation is built on the FX thread, and only if stopProcess() has not
				// cleared the flag during the delay.
				Platform.runLater(() -> {
					if (started)
						startButtonAnim(blinkButton);
				});
			}
		}.start();
		
	}
	
	public void stopProcess(){
		stopButtonAnim();
		started = false;
	}
	
	public void startButtonAnim(Node blinkButton){
		fadeTransition = new FadeTransition(Duration.millis(500), blinkButton);
		fadeTransition.setFromValue(1.0);
		fadeTransition.setToValue(0.1);
		fadeTransition.setCycleCount(Animation.INDEFINITE);
		fadeTransition.setAutoReverse(true);

		fadeTransition.play();
	}
	
	public void stopButtonAnim(){
		if (fadeTransition != null)
			fadeTransition.stop();
	}

	
}
