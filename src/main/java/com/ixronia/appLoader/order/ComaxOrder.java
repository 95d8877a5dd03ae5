/*
 * Supplies the Comax-specific parts that the abstract Order calls while building a report: a new
 * Comax for each position, a QR code for each position, and print labels and title text. The QR
 * code packs up to fourteen attributes, each written as a tag letter from a to n followed by its
 * value. parseQRString splits a newline-separated string and looks up the first character of each
 * token in codeConversion to find the attribute key. getProduct must run before getProductImage,
 * because the image comes from the Comax that getProduct created last.
 */
package com.ixronia.appLoader.order;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.coding.CodeManager;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;

public class ComaxOrder extends Order
{
	// QR-Code tags: the n-th tag holds the value of the n-th attribute

	public static final String CODE_TAGS = "abcdefghijklmn";

	/**
	 * Index i pairs tag letter i with attribute i, for example 'c' with Comax.COMAXTYPE, so this
	 * order must match CODE_TAGS; both have fourteen entries.
	 */
	public static final String [] CODE_ATTRIBUTES =
		{
			Comax.POS,
			Comax.TYPE,
			Comax.COMAXTYPE,
			Comax.STEEL_W1,
			Comax.STEEL_W2,
			Comax.STEEL_P,
			Comax.STEEL_DIAM,
			Comax.DIM_E,
			Comax.DIM_A,
			Comax.DIM_B,
			Comax.DIM_L,
			Comax.DIM_Z,
			Comax.ORDER_L83,
			Comax.ORDER_L125
		};

	// internal vars

	private Comax comax = null;


	public ComaxOrder ()
	{
		jasperTemplate = "templates/orderComax.jasper";

		// load constants for decoding QR-Code

		for (int i = 0; i < CODE_ATTRIBUTES.length; i++)
		{
			// Builds the tag-to-attribute map used by parseQRString, so "a" maps to Comax.POS.
			codeConversion.put(String.valueOf(CODE_TAGS.charAt(i)), CODE_ATTRIBUTES[i]);
		}
	}

	@Override
	protected void setApplicationInfos ()
	{
		placeholders.put("application", "eList");
		placeholders.put("product", "comax");
	}

	@Override
	protected IProduct getProduct ()
	{
		// Kept in the field as well as returned, so a later getProductImage reads the image of
		// this newest position.
		comax = new Comax();

		return comax;
	}

	@Override
	public void getOrderDetailParam (Map<String, Object> printValues) {

		printValues.put("Stahl", ATextResource.getText("PRINT_STAHL"));
		printValues.put("Abmessung", ATextResource.getText("PRINT_ABMESSUNG"));
		printValues.put("Pos", ATextResource.getText("POS"));
		printValues.put("HeaderPosition", ATextResource.getText("HEADER_POS"));
		printValues.put("anzahl", ATextResource.getText("PRINT_ANZAHL"));
		printValues.put("Type", ATextResource.getText("COMAX_TYPE"));
		printValues.put("Gewicht", ATextResource.getText("PRINT_GEWICHT"));
		printValues.put("PageNumber", ATextResource.getText("PRINT_SEITE"));
		printValues.put("FormComax", ATextResource.getText("PRINT_COMAX_FORM"));
	}

	@Override
	protected BufferedImage createQRCodeForOrderPosition (IProduct comax, int posNr)
	{
		BufferedImage image = null;

		try
		{
			CodeManager.init(40, "L");

			// start block

			CodeManager.addCodeBlockStart('+');

			for (int i = 0; i < CODE_ATTRIBUTES.length; i++)
			{
				Object value = comax.getAttributes().get(CODE_ATTRIBUTES[i]);

				// Attributes without a value are skipped, so the code holds only the tags that
				// have values.
				if (value != null) CodeManager.addCodeTag(CODE_TAGS.charAt(i), String.valueOf(value));
			}

			// end block

			CodeManager.addCodeBlockEnd();

			// create QR-code

			image = CodeManager.generateQRcode(50, 50);
		}
		catch (Exception e)
		{
			// On failure the method returns null, so the position's QR_CODE attribute is null.
			System.err.println("error creating QR-Code for position: " + e.getMessage());

			e.printStackTrace();
		}

		return image;
	}

	@Override
	public void parseQRString(String qrString, JSONObject json)
	{
		StringTokenizer st = new StringTokenizer(qrString, String.valueOf('\n'));

		// add known code tags into json object

		while (st.hasMoreTokens())
		{
			String token = st.nextToken();

			// StringTokenizer returns no empty tokens, so charAt(0) always has a character to
			// read.
			String key = codeConversion.get(String.valueOf(token.charAt(0)));

			// Tokens starting with an unknown letter are dropped; the value is everything after
			// the tag letter.
			if (key != null) json.put(key, token.substring(1));
		}
	}
	@Override
	public String getTitle(int i)
	{
		// Only index 2 has a title; every other index returns null.
		switch (i)
		{
			case 2:
				return ATextResource.getText("PRINT_COMAX");
			default:
				return null;
		}
	}
	@Override
	protected BufferedImage getProductImage() {

		return comax.getFormImage();

	}
}
