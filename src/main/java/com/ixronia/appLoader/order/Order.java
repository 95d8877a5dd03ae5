package com.ixronia.appLoader.order;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

// The order page hands its order as one JSON object (see JavaBridge):
//   { "address-object": "...", "address-bauteil": "...", "address-plan": "...", "address-liste": "...",
//     "address-date": "...", "address-termin": "...", "address-gez": "...", "address-gepr": "...", "pos": "...",
//     "address-ing-name": "...", "address-ing-strasse": "...", "address-ing-ort": "...",
//     "address-unternehmen-name": ..., "address-liefer-name": ..., (-strasse, -ort alike),
//     "positions": [ { "pos_id": "1", "type": "BCT1", "anzahl": "4", ... }, ... ] }
// The header values become the placeholders, each position a product (its attribute keys: Baron.* / Comax.*)
// which also gets its QR code (QR_CODE) and form image (PRODUCT_IMAGE) for the report.

public abstract class Order implements JRDataSource
{
	public static final String POSITIONS = "positions";
	public static final String QR_CODE = "qrCode";
	public static final String PRODUCT_IMAGE = "productImage";

	// the order being printed

	private static Order order = null;

	protected Map<String, Object> placeholders = new HashMap<String, Object>();
	protected Map<String, String> codeConversion = new HashMap<String, String>();
	protected String jasperTemplate = null;

	// internal vars

	private int index = -1;


	public static Order getOrder ()
	{
		return order;
	}

	public String getJasperTemplate ()
	{
		return jasperTemplate;
	}

	public String getPDFOrderFilename ()
	{
		return System.getProperty("user.home") + File.separator + "order_" + placeholders.get("product") + ".pdf";
	}

	public void setOrderData (String orderJson) throws ParseException
	{
		JSONObject json = (JSONObject) new JSONParser().parse(orderJson);

		// header values

		for (Object key : json.keySet())
		{
			if (!POSITIONS.equals(key) && json.get(key) != null) placeholders.put((String) key, String.valueOf(json.get(key)));
		}

		// positions

		Map<Integer, IProduct> data = new HashMap<Integer, IProduct>();

		JSONArray positions = (JSONArray) json.get(POSITIONS);

		for (int i = 0; positions != null && i < positions.size(); i++)
		{
			IProduct product = getProduct();

			JSONObject position = (JSONObject) positions.get(i);

			for (Object key : position.keySet())
			{
				if (position.get(key) != null) product.getAttributes().put(key, String.valueOf(position.get(key)));
			}

			product.getAttributes().put(QR_CODE, createQRCodeForOrderPosition(product, i));
			product.getAttributes().put(PRODUCT_IMAGE, getProductImage());

			data.put(i, product);
		}

		placeholders.put("data", data);

		setApplicationInfos();

		order = this;
	}

	@Override
	public boolean next () throws JRException
	{
		index++;

		return placeholders.containsKey("data") && index < ((Map<?, ?>) placeholders.get("data")).size();
	}

	@Override
	public Object getFieldValue (JRField field) throws JRException
	{
		if ("posCount".equals(field.getName())) return String.valueOf(index + 1);

		return ((Map<Integer, IProduct>) placeholders.get("data")).get(index).getAttributes().get(field.getName());
	}

	protected abstract void setApplicationInfos ();

	protected abstract IProduct getProduct ();

	public abstract void getOrderDetailParam (Map<String, Object> printValues);

	protected abstract BufferedImage createQRCodeForOrderPosition (IProduct product, int posNr);

	public abstract void parseQRString (String qrString, JSONObject json);

	public abstract String getTitle (int i);

	protected abstract BufferedImage getProductImage ();
}
