/*
 * Holds one connector position as a string map and derives the codes an order needs from its type,
 * accessory and steel quality text. The type string drives most answers: a '-' marks a bent part
 * unless the type ends in 'inox', and the letters before the '-' count the connector ends.
 * getFormImage loads a picture named after the raw type from the application's document folder.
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

public class Baron implements IProduct
{
	/**
	 * Filled by key using the static names below. Every derived getter reads from this map, and
	 * TYPE must be set before isBended, hasTwoSides, getType or getBendCode is called.
	 */
	public HashMap<String, String> attributes = new HashMap<String, String>();

	public static String POS = "pos_id";
	public static String TYPE = "type";
	public static String STEEL_DIAM = "diam";
	public static String DIM_L = "dimension_L";
	public static String DIM_b = "dimension_b";
	public static String DIM_x1 = "dimension_x1";
	public static String DIM_x2 = "dimension_x2";
	public static String STEEL_QUAL = "stahl_qual";
	public static String ZUBEH = "zubeh";
	public static String ANZAHL = "anzahl";

	public static final String ACTION_POSITION_ART_STEEL = "200";
	public static final String ACTION_POSITION_ART_ACCESSORIES = "201";
	public static final String [] ACCESSORIES =
		{
			"BCGS",
			"BCNT",
			"BCST",
			"BCKT",
			"BFF"
		};
	public static final String PROCESSID_FIX = "Fix";
	public static final String PROCESSID_BG1 = "BG1";
	public static final String STEEL_QUAL_ELIST_1 = "S500";
	public static final String STEEL_QUAL_ELIST_2 = "B450";
	public static final String STEEL_QUAL_ELIST_3 = "AX4";
	public static final String STEEL_QUAL_ELIST_4 = "AX5";
	public static final String STEEL_QUAL_ELIST_5 = "AX6"; 
	public static final String STEEL_QUAL_ORDER_1 = "B500B";
	public static final String STEEL_QUAL_ORDER_2 = "B500C";
	public static final String STEEL_QUAL_ORDER_3 = "Inox A4";
	public static final String STEEL_QUAL_ORDER_4 = "Inox A5";
	public static final String STEEL_QUAL_ORDER_5 = "Inox A6"; 
	private boolean isAccessory = false; 


	@Override
	public String toString ()
	{
		String baronStr = "";
		// HashMap iteration order is unspecified, so the lines can come out in any order.
		for (String key : attributes.keySet())
		{
			baronStr+= key + "=" + attributes.get(key) + "\n";
		}
		return baronStr;
	}

	@Override
	public Map getAttributes()
	{
		return attributes;
	}

	public boolean isBended ()
	{
		// Example: 'AB-x' counts as bent, while 'A-inox' and 'AB' do not.
		return attributes.get(TYPE).contains("-") && !attributes.get(TYPE).endsWith("inox");
	}

	public boolean hasTwoSides ()
	{
		// Needs a '-' in TYPE, which isBended checks first; without one, indexOf gives -1 and
		// substring throws. For 'AB-x' the prefix is 'AB', whose length is 2, so the part has two
		// sides.
		String muffen = attributes.get(TYPE).substring(0, attributes.get(TYPE).indexOf("-"));
		return muffen.length()==2 && !attributes.get(TYPE).endsWith("inox");
	}

	public String getAccessoryCode ()
	{
		String zubeh = attributes.get(ZUBEH);

		if (zubeh!=null)
		{
			// Only an exact match with one of the listed codes counts; a null or unknown value
			// falls through to the steel code.
			for (int i=0; i<ACCESSORIES.length; i++)
			{
				if (zubeh.equals(ACCESSORIES[i])) return ACTION_POSITION_ART_ACCESSORIES;
			}				
		}

		return ACTION_POSITION_ART_STEEL;
	}

	public String getSteelQuality ()
	{
		// The first two qualities must match exactly, but the stainless ones only by prefix, so
		// 'Inox A4 x' still gives 'AX4'. STEEL_QUAL must be set, and any other text falls through
		// to the default.
		if (attributes.get(STEEL_QUAL).equals(STEEL_QUAL_ORDER_1)) return STEEL_QUAL_ELIST_1;
		else if (attributes.get(STEEL_QUAL).equals(STEEL_QUAL_ORDER_2)) return STEEL_QUAL_ELIST_2;
		else if (attributes.get(STEEL_QUAL).startsWith(STEEL_QUAL_ORDER_3)) return STEEL_QUAL_ELIST_3;
		else if (attributes.get(STEEL_QUAL).startsWith(STEEL_QUAL_ORDER_4)) return STEEL_QUAL_ELIST_4;
		else if (attributes.get(STEEL_QUAL).startsWith(STEEL_QUAL_ORDER_5)) return STEEL_QUAL_ELIST_5;

		return STEEL_QUAL_ELIST_2;  // default steel quality

	}

	public String getBendCode ()
	{
		if (isBended()) return PROCESSID_BG1;
		
		return PROCESSID_FIX;
	}

	public String getType ()
	{
		if (attributes.get(TYPE).startsWith("BC"))
		{
			// repeat the connector letter after "BC": "BCT1" -> "TT1"
			return String.valueOf(attributes.get(TYPE).charAt(2)) + attributes.get(TYPE).substring(2);
		}
		else
		{
			return "" + attributes.get(TYPE);
		}
	}

	public void setAccessory(boolean isAccessory) {
		this.isAccessory = isAccessory;
	}

	public boolean isAccessory() { 
		return isAccessory;
	}
	public BufferedImage getFormImage() {

		// The file name is the raw TYPE value, so type 'BCT1' looks for images/BCT1.png under a
		// folder one level above the home directory.
		String path = (((MCTProperties) ALibGlobals.getProperties()).getHomeDir()) + "/../" + MCTKeys.DOCUMENT_APPLICATION_PATH 
								+ "/" + MCTKeys.DOCUMENT_APPLICATION_BARON +"/images/"+ attributes.get(TYPE) + ".png";

		BufferedImage img = null;
		// A read failure leaves img null, so callers get null both when the file cannot be read
		// and when ImageIO finds no reader for it.
		try {
			img = ImageIO.read(new File(path));
		} catch (IOException e) {

		} 

		return img;

	}
}
