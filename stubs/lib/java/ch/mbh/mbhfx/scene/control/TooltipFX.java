// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): a tooltip whose text is
// read from ATextResource by its text id.
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.ATextResource;

import javafx.scene.control.Tooltip;

public class TooltipFX extends Tooltip {

	private final String mTextId;

	public TooltipFX(String pTextId) {
		super(ATextResource.getText(pTextId));
		mTextId = pTextId;
	}

	public void refreshText() {
		setText(ATextResource.getText(mTextId));
	}
}
