/*
 * Holds one Comax position as a string map keyed by the static names, and loads the type picture
 * for it. getFormImage builds the file name from the comaxType attribute, under a folder one level
 * above the home directory.
 */
package com.ixronia.appLoader.order;

import ch.aliter.jALib.ALibGlobals;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.utils.MCTKeys;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Comax implements IProduct
{
	public HashMap<String, String> attributes = new HashMap<String, String>();

	public static String ID = "id";
	public static String POS = "pos";
	public static String TYPE = "type";
	public static String COMAXTYPE = "comaxType";
	public static String STEEL_W1 = "steel_w1";
	public static String STEEL_W2 = "steel_w2";
	public static String STEEL_P = "steel_p";
	public static String STEEL_DIAM = "steel_diameter";
	public static String DIM_E = "dimensions_e";
	public static String DIM_A = "dimensions_a";
	public static String DIM_B = "dimensions_b";
	public static String DIM_L = "dimensions_lb";
	public static String DIM_Z = "dimensions_z";
	public static String WEIGHT = "weight";
	public static String ORDER_L83 = "anz83";
	public static String ORDER_L125 = "anz125";

	@Override
	public Map getAttributes()
	{
		return attributes;
	}

	public BufferedImage getFormImage() {

		String comaxType = attributes.get(Comax.COMAXTYPE);

		// A missing comaxType becomes the text 'null' in the file name, so the read fails and
		// lands in the catch below.
		String path = (((MCTProperties) ALibGlobals.getProperties()).getHomeDir()) + "/../" + MCTKeys.DOCUMENT_APPLICATION_PATH + "/" + MCTKeys.DOCUMENT_APPLICATION_COMAX + "/images/types/comax_typ_" + comaxType + ".png";

		BufferedImage img = null;

		// On any read error, the path and stack trace go to standard error and the method returns
		// null.
		try {

			img = ImageIO.read(new File(path));
		} catch (IOException e) {
			System.err.println("path: " + path);
			e.printStackTrace();
		}

		return img;

	}
}
