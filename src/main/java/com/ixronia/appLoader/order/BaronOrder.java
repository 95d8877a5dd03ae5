/*
 * Turns connector positions into printed order pages and QR codes, and reads those codes back. For
 * printing it acts as a Jasper data source: next steps a cursor through the Baron map stored under
 * the 'data' placeholder, and getFieldValue reads the current entry. createQRCodeForOrderPosition
 * writes a position as tagged CodeManager blocks, with setMuffen adding the connector ends.
 * parseQRString walks the text back line by line into a JSON object, using the codeConversion
 * table filled in the constructor to turn tag letters into attribute names.
 */
package com.ixronia.appLoader.order;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.coding.CodeManager;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.json.simple.JSONObject;

public class BaronOrder extends Order
{
	// QR-Code actions

	public static final char CODE_BUILDING_PART_LENGTH = 'B';
	public static final char CODE_POSITION_COUNT = 'C';
	public static final char CODE_POSITION_ART = 'D';
	public static final char CODE_POSITION_DIAMETER = 'E';
	public static final char CODE_POSITION_TYPE = 'G';
	public static final char CODE_POSITION_PROCESSID = 'H';
	public static final char CODE_POSITION_ACCESSORIES_TYPE = 'N';
	public static final char CODE_SHAPE_LENGTH = 'P';
	public static final char CODE_ROOT_SHAPE = '|';
	public static final char CODE_BENDING_ROLLID = 'R';
	public static final char CODE_BENDING_ROLLID_EFF = 'S';
	public static final char CODE_BENDING_DIAMETER_PRACT = 'T';
	public static final char CODE_SHAPE_ANGLE = 'Q';
	public static final char CODE_TERMINATOR_BEGIN = '[';
	public static final char CODE_TERMINATOR_END = ']'; 
	public static final char CODE_NEXT_SHAPE = '>';
	public static final char CODE_PREVIOUS_SHAPE = '<';
	public static final char CODE_ACCESSORY = '{';

	// internal vars

	private int index=-1;
	/**
	 * Holds the product made by the latest getProduct call; getProductImage reads it, so it stays
	 * null until getProduct runs.
	 */
	private Baron baron=null;


	public BaronOrder ()
	{
		jasperTemplate = "templates/orderBaron.jasper";

		loadBaronConstForQRCode();
	}

	@Override
	protected void setApplicationInfos ()
	{
		placeholders.put("application", "eList");
		placeholders.put("product", "baron");
	}

	@Override
	protected IProduct getProduct ()
	{
		baron = new Baron();

		return baron;
	}

	@Override
	public void getOrderDetailParam (Map<String, Object> printValues) {

		printValues.put("Stahl", ATextResource.getText("PRINT_STAHL"));
		printValues.put("Abmessung", ATextResource.getText("PRINT_ABMESSUNG"));
		printValues.put("Qual", ATextResource.getText("PRINT_QUALITÄT"));
		printValues.put("Zubeh", ATextResource.getText("PRINT_ZUBEHÖR"));
		printValues.put("Pos", ATextResource.getText("POS"));
		printValues.put("HeaderPosition", ATextResource.getText("HEADER_POS"));
		printValues.put("anzahl", ATextResource.getText("PRINT_ANZAHL"));
		printValues.put("Type", ATextResource.getText("BARON_TYPE"));
		printValues.put("PageNumber", ATextResource.getText("PRINT_SEITE"));
		printValues.put("FormBaron", ATextResource.getText("PRINT_BARON_FORM"));
	}
	public void loadBaronConstForQRCode()
	{
		// load constants for decoding QR-Code

		codeConversion.put(String.valueOf('a'), Baron.POS);
		codeConversion.put(String.valueOf('b'), Baron.TYPE);
		codeConversion.put(String.valueOf(CODE_POSITION_COUNT), Baron.ANZAHL);
		codeConversion.put(String.valueOf(CODE_POSITION_DIAMETER), Baron.STEEL_DIAM);
		// A char plus a String gives a String, so this key is 'P_L'. parseQRString builds the same
		// compound key for every length tag, and the suffix tells which dimension that tag fills.
		codeConversion.put(String.valueOf(CODE_SHAPE_LENGTH+"_"+"L"), Baron.DIM_L);
		codeConversion.put(String.valueOf(CODE_POSITION_TYPE), Baron.STEEL_QUAL);
		codeConversion.put(String.valueOf(CODE_SHAPE_LENGTH+"_"+"b"), Baron.DIM_b);
		codeConversion.put(String.valueOf(CODE_SHAPE_LENGTH+"_"+"x1"), Baron.DIM_x1);
		codeConversion.put(String.valueOf(CODE_SHAPE_LENGTH+"_"+"x2"), Baron.DIM_x2);
		codeConversion.put(String.valueOf(CODE_SHAPE_LENGTH), "");
		codeConversion.put(String.valueOf(CODE_ACCESSORY), Baron.ZUBEH);
	}


	@Override
	public Object getFieldValue (JRField field) throws JRException {

		final String fieldName = field.getName();

		// Looked up by the cursor value, so the map's keys must run from 0 upward to line up with
		// next.
		Baron baron = ((Map<Integer, Baron>) placeholders.get("data")).get(index);

		if (fieldName != null && fieldName.equals("posCount")) {
			// Printed positions are 1-based: cursor 0 prints '1'.
			return String.valueOf(index + 1);
		}

		return baron.getAttributes().get(fieldName);
	}
	@Override
	public boolean next () throws JRException {

		// The cursor starts at -1, so the first call moves it to entry 0.
		index++;

		if (placeholders.containsKey("data")) {
			// Stays true while the cursor is below the entry count; with no 'data' placeholder
			// there are no rows at all.
			return index < (((Map<Integer, Baron>) placeholders.get("data")).size());
		}

		return false;
	}
	@Override
	protected BufferedImage createQRCodeForOrderPosition (IProduct baron, int posNr)
	{
		BufferedImage image = null;

		try
		{
			// Each position starts with a fresh init call, and the tag calls below run in a fixed
			// order. parseQRString depends on the 'b' tag coming before any length tag.
			CodeManager.init(40, "L");

			// start block

			CodeManager.addCodeBlockStart('+');

			// add basic tags 

			CodeManager.addCodeTag('a', String.valueOf(baron.getAttributes().get(Baron.POS)));

			CodeManager.addCodeTag('b', ((Baron)baron).getType());

			// Fixed values: the building part length 1250 here and the accessories type 'BNT'
			// below do not depend on the position.
			CodeManager.addCodeTag(CODE_BUILDING_PART_LENGTH,"1250");

			// String.valueOf on a missing attribute writes the text 'null' into the tag rather
			// than failing.
			CodeManager.addCodeTag(CODE_POSITION_COUNT, String.valueOf(baron.getAttributes().get(Baron.ANZAHL)));

			CodeManager.addCodeTag(CODE_POSITION_ART, ((Baron)baron).getAccessoryCode());

			CodeManager.addCodeTag(CODE_POSITION_DIAMETER, String.valueOf(baron.getAttributes().get(Baron.STEEL_DIAM)));

			CodeManager.addCodeTag(CODE_POSITION_TYPE, ((Baron)baron).getSteelQuality());

			CodeManager.addCodeTag(CODE_POSITION_PROCESSID, ((Baron)baron).getBendCode());

			CodeManager.addCodeTag(CODE_POSITION_ACCESSORIES_TYPE, "BNT");

			CodeManager.addCodeBlockStart(CODE_ROOT_SHAPE);

			// Example for a bent part with two sides, where b=200, x1=300 and x2=150: the root
			// gets length 200, then a next shape at -90 degrees with length 300, then a previous
			// shape at 90 degrees with length 150.
			if (((Baron)baron).isBended())
			{
				// if baron needs bending the length of the first element ist 'b' instead of L
				CodeManager.addCodeTag(CODE_SHAPE_LENGTH,String.valueOf(baron.getAttributes().get(Baron.DIM_b)));

				CodeManager.addCodeBlockStart(CODE_NEXT_SHAPE);

				CodeManager.addCodeTag(CODE_BENDING_ROLLID,"2"); 

				CodeManager.addCodeTag(CODE_BENDING_ROLLID_EFF,"2"); 

				CodeManager.addCodeTag(CODE_BENDING_DIAMETER_PRACT,"100"); 

				CodeManager.addCodeTag(CODE_SHAPE_ANGLE,"-90"); 

				CodeManager.addCodeTag(CODE_SHAPE_LENGTH,String.valueOf(baron.getAttributes().get(Baron.DIM_x1)));

				// BG1 could have a second bending angle

				if (((Baron)baron).hasTwoSides())
				{
					CodeManager.addCodeBlockStart(CODE_PREVIOUS_SHAPE);

					CodeManager.addCodeTag(CODE_BENDING_ROLLID,"2"); 

					CodeManager.addCodeTag(CODE_BENDING_ROLLID_EFF,"2"); 

					CodeManager.addCodeTag(CODE_BENDING_DIAMETER_PRACT,"100"); 

					CodeManager.addCodeTag(CODE_SHAPE_ANGLE,"90"); 

					CodeManager.addCodeTag(CODE_SHAPE_LENGTH,String.valueOf(baron.getAttributes().get(Baron.DIM_x2)));
				}

			}
			else
			{
				// if no bending is needed L is set in the current shape

				CodeManager.addCodeTag(CODE_SHAPE_LENGTH,String.valueOf(baron.getAttributes().get(Baron.DIM_L)));
			}

			// set bends

			setMuffen ((String)baron.getAttributes().get(Baron.TYPE));

			// end block

			CodeManager.addCodeBlockEnd();

			// create qr-code string

			String strCode = CodeManager.getCode();

			System.out.println("QR-Code: "+strCode);
			
			// create QR-code

			image = CodeManager.generateQRcode(50, 50);
		}
		catch (Exception e)
		{
			// Any failure, including a failed cast when the product is not a Baron, ends here, and
			// the method returns null.
			System.err.println("error creating QR-Code for position: " + e.getMessage());

			e.printStackTrace();
		}

		return image;

	}

	public void setMuffen (String type)
	{
		// Maps the raw type to connector end tags, '[' for the start and ']' for the end.
		// Examples: 'BCT1' gives [BCT1 and ]ST; 'AB-x' gives [BCA and ]BCB; 'A-inox' gives [TIA;
		// 'EK' gives [AF and ]BCK; 'TK' gives [BCT and ]BCK; 'T' gives [BCT. An empty type adds
		// nothing, and a 'BC' type that holds a '-' still takes the first branch.
		if (type.startsWith("BC"))
		{
			// single bends
			
			CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, type);	
			
			if (type.endsWith("1")) CodeManager.addCodeTag(CODE_TERMINATOR_END, "ST");
		}
		else if (type.contains("-"))
		{
			// double bends
			
			if (type.endsWith("inox"))
			{
				// double bends in stainless steel		-> TIA, TIB ...

				CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, "TI"+type.charAt(0));	
			}
			else 
			{
				// double bends in steel				-> BCAA ,BCAB...

				String muffen = type.substring(0, type.indexOf("-"));

				CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, "BC"+muffen.charAt(0));

				if (muffen.length()>1)	CodeManager.addCodeTag(CODE_TERMINATOR_END, "BC"+muffen.charAt(1));
			}
		}
		else if (type.length()==2)
		{
			// 2 connectors
			
			if (type.startsWith("E"))
			{
				CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, "AF");	
			}
			else
			{
				CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, "BC"+type.charAt(0));
			}

			CodeManager.addCodeTag(CODE_TERMINATOR_END, "BC"+type.charAt(1));
		}
		else if (type.length()>0)
		{
			// single connector
			
			CodeManager.addCodeTag(CODE_TERMINATOR_BEGIN, "BC"+type);
		}
	}

	@Override
	public void parseQRString(String qrString, JSONObject json)
	{
		// StringTokenizer skips empty lines, so each token has at least one character and
		// charAt(0) is always the tag letter.
		StringTokenizer st = new StringTokenizer(qrString, String.valueOf('\n'));

		// add code tags into json object
		String key = "";

		// Tells which dimension the next 'P' tag fills. It starts at L for straight parts, becomes
		// b once a type with '-' is read, then x1 after '>' and x2 after '<'. For a bent part the
		// tags b, P, >, P, <, P fill P_b, P_x1 and P_x2 in turn.
		String lengthType = "L";

		while (st.hasMoreTokens())
		{
			String token = st.nextToken();

			if (token != null)
			{
				String qrKey = String.valueOf(token.charAt(0));

				String value = "";

				switch (token.charAt(0))
				{
					case CODE_SHAPE_LENGTH:
						qrKey = qrKey + "_" + lengthType;
						value = token.substring(1);
						break;

					case CODE_PREVIOUS_SHAPE:
						// The '<' token carries no value of its own; only the switch of lengthType
						// matters.
						lengthType = "x2";
						break;

					case CODE_NEXT_SHAPE:
						lengthType = "x1";
						value = token.substring(1);
						break;

					case CODE_POSITION_TYPE:
						// set steel quality: S500 -> B500B, anything else -> B500C
						if (token.substring(1).equals(Baron.STEEL_QUAL_ELIST_1))
						{
							value = Baron.STEEL_QUAL_ORDER_1;
						}
						else
						{
							value = Baron.STEEL_QUAL_ORDER_2;
						}
						break;

					case 'b':
						// set baron type

						// if the baron-type contains a dot, only the part after the dot is kept
						int idx = token.indexOf(".");

						// The dot is searched in the whole token, so 'bX.AB-1' yields 'AB-1';
						// without a dot, only the leading tag letter is dropped.
						if (idx > -1)
						{
							value = token.substring(idx + 1);
						}
						else
						{
							value = token.substring(1);
						}

						// check if it´s a double bending -> we need the muffen
						if (value.contains("-"))
						{
							lengthType = "b";
						}

						// restore BC-Code : TT1 -> BCT1
						if (value.length() == 3)
						{
							if (!value.contains("-"))
							{
								value = "BC" + value.substring(1);
							}
						}
						break;

					default:
						value = token.substring(1);
				}

				// Tags with no entry in codeConversion are dropped, so tags the encoder writes,
				// such as 'D' or 'H', reach the JSON only if the table holds them.
				key = codeConversion.get(qrKey);

				if (key != null) json.put(key, value);
			}
		}

	}
	@Override
	public String getTitle(int i)
	{
		// Only indexes 2 and 3 have titles; any other index returns null.
		switch (i)
		{
			case 2:
				return ATextResource.getText("PRINT_GEWINDE");
			case 3:
				return ATextResource.getText("PRINT_BEWEHRUNGSANSCHLUSS");
			default:
				return null;
		}
	}
	@Override
	protected BufferedImage getProductImage() {

		// Uses the Baron from the latest getProduct call, so this must run after getProduct.
		return baron.getFormImage();

	}
}
