/*
 * Checks how Baron attributes map to eList codes, and that QR codes written for Baron and Comax
 * positions parse back to the same attributes. It also checks an order filled by setOrderData from
 * page JSON. baron builds a product from alternating keys and values. roundTrip writes the QR code
 * for position 0, decodes the image with ZXing and parses the text into a JSON object.
 * orderFromPage swaps the global properties for ones with the sample home folder and restores them
 * afterwards.
 */
package com.ixronia.appLoader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibProperties;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.ixronia.appLoader.MCTProperties;

import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** The rules of the order pages: Baron's eList codes, the QR texts of both orders and an order filled from its page. */
public class OrderRulesTest {

	static Baron baron(String... pKeyValues) {
		Baron baron = new Baron();
		// Keys and values alternate; an odd count throws when the last key finds no value.
		for (int i = 0; i < pKeyValues.length; i += 2)
			baron.attributes.put(pKeyValues[i], pKeyValues[i + 1]);
		return baron;
	}

	/** The text of a QR code image. */
	static String text(Object pImage) throws Exception {
		// PURE_BARCODE tells the reader the image holds only the code; an object that isn't a
		// BufferedImage fails the cast.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource((BufferedImage) pImage))),
				Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
	}

	/** The form values parseQRString reads from the text of the QR code the order writes for the product. */
	static JSONObject roundTrip(Order pOrder, IProduct pProduct) throws Exception {
		JSONObject json = new JSONObject();
		// The position index 0 is passed for the single product.
		pOrder.parseQRString(text(pOrder.createQRCodeForOrderPosition(pProduct, 0)), json);
		return json;
	}

	@Test
	public void baronCodes() {
		// Example: type BCT1 gives TT1 with bend code Fix, accessory BCNT gives 201 and B500B
		// gives S500.
		Baron straight = baron(Baron.TYPE, "BCT1", Baron.STEEL_QUAL, "B500B", Baron.ZUBEH, "BCNT");
		assertEquals("TT1", straight.getType());
		assertFalse(straight.isBended());
		assertEquals("Fix", straight.getBendCode());
		assertEquals("201", straight.getAccessoryCode());
		assertEquals("S500", straight.getSteelQuality());

		// AB-1 keeps its type and is bent with two sides: bend BG1, accessory 200 and, from B500C,
		// B450.
		Baron bent = baron(Baron.TYPE, "AB-1", Baron.STEEL_QUAL, "B500C", Baron.ZUBEH, "none");
		assertEquals("AB-1", bent.getType());
		assertTrue(bent.isBended() && bent.hasTwoSides());
		assertEquals("BG1", bent.getBendCode());
		assertEquals("200", bent.getAccessoryCode());
		assertEquals("B450", bent.getSteelQuality());
		// A-1 has one side, and AB-1inox counts as straight.
		assertFalse(baron(Baron.TYPE, "A-1").hasTwoSides());
		assertFalse(baron(Baron.TYPE, "AB-1inox").isBended());
		// With no attributes at all the accessory code is 200.
		assertEquals("200", baron().getAccessoryCode());

		// Each pair is a steel quality and its expected code; S235 also maps to B450.
		String[][] qualities = { { "Inox A4 1.4571", "AX4" }, { "Inox A5", "AX5" }, { "Inox A6", "AX6" }, { "S235", "B450" } };
		for (String[] quality : qualities)
			assertEquals(quality[1], baron(Baron.STEEL_QUAL, quality[0]).getSteelQuality());
	}

	@Test
	public void baronQrTextRoundTrip() throws Exception {
		Baron straight = baron(Baron.POS, "1", Baron.TYPE, "BCT1", Baron.ANZAHL, "4", Baron.STEEL_DIAM, "12",
				Baron.STEEL_QUAL, "B500B", Baron.DIM_L, "1250");
		Baron bent = baron(Baron.POS, "2", Baron.TYPE, "AB-1", Baron.ANZAHL, "2", Baron.STEEL_DIAM, "10",
				Baron.STEEL_QUAL, "B500C", Baron.DIM_b, "400", Baron.DIM_x1, "300", Baron.DIM_x2, "250");
		// Equal maps mean each form attribute survives writing and parsing unchanged.
		assertEquals(straight.attributes, roundTrip(new BaronOrder(), straight));
		assertEquals(bent.attributes, roundTrip(new BaronOrder(), bent));
		// what eList reads beyond the form: the shape with its bends and the connectors at both ends
		assertTrue(text(new BaronOrder().createQRCodeForOrderPosition(straight, 0)).endsWith("\nHFix\nNBNT\n|\nP1250\n[BCT1\n]ST"));
		// The bent position's QR text lists its lengths 400, 300 and 250 in order as P lines.
		assertTrue(text(new BaronOrder().createQRCodeForOrderPosition(bent, 0))
				.endsWith("\nHBG1\nNBNT\n|\nP400\n>\nR2\nS2\nT100\nQ-90\nP300\n<\nR2\nS2\nT100\nQ90\nP250\n[BCA\n]BCB"));

		JSONObject json = new JSONObject();
		// A "b12.AB-1" text yields only the type.
		new BaronOrder().parseQRString("b12.AB-1", json);
		assertEquals(Map.of(Baron.TYPE, "AB-1"), json);
	}

	@Test
	public void comaxQrTextRoundTrip() throws Exception {
		Comax comax = new Comax();
		// Each code attribute gets its own key as value, so a field read into the wrong key shows
		// up as a difference.
		for (String key : ComaxOrder.CODE_ATTRIBUTES)
			comax.attributes.put(key, key);
		// Left out; the equality check then also shows that parsing adds no DIM_Z of its own.
		comax.attributes.remove(Comax.DIM_Z);
		assertEquals(comax.attributes, roundTrip(new ComaxOrder(), comax));
	}

	@Test
	public void orderFromPage() throws Exception {
		ALibProperties platform = ALibGlobals.getProperties();
		MCTProperties properties = new MCTProperties();
		properties.setHomeDir(Paths.get("target/sample/applicationLoader").toAbsolutePath().toString());
		// Restored in the finally block, so later tests see the properties they had.
		ALibGlobals.setProperties(properties);
		try {
			Order order = new BaronOrder();
			// The first position gives anzahl as a number and the second as a string; both come
			// back as strings.
			order.setOrderData("{\"address-object\":\"Hall\",\"address-liefer-ort\":\"Bern\",\"positions\":["
					+ "{\"pos_id\":\"1\",\"type\":\"BCT1\",\"anzahl\":4,\"diam\":\"12\",\"stahl_qual\":\"B500B\",\"dimension_L\":\"1250\"},"
					+ "{\"pos_id\":\"2\",\"anzahl\":\"1\"}]}");

			// Filling the order makes it the one Order.getOrder returns.
			assertSame(order, Order.getOrder());
			assertEquals("Hall", order.placeholders.get("address-object"));
			assertEquals("Bern", order.placeholders.get("address-liefer-ort"));
			assertEquals("baron", order.placeholders.get("product"));
			// Positions are keyed by index from 0, in page order.
			Map<Integer, IProduct> data = (Map<Integer, IProduct>) order.placeholders.get("data");
			assertEquals(2, data.size());
			Map<?, ?> first = data.get(0).getAttributes();
			assertEquals("4", first.get(Baron.ANZAHL));
			// The QR text starts with the lines "+", "a1" and "bTT1": position 1 with its
			// converted type.
			assertTrue(text(first.get(Order.QR_CODE)).startsWith("+\na1\nbTT1\n"));
			assertNotNull(first.get(Order.PRODUCT_IMAGE));
			// a position without type gets neither QR code nor image, and the others keep theirs
			assertEquals("1", data.get(1).getAttributes().get(Baron.ANZAHL));
			assertNull(data.get(1).getAttributes().get(Order.QR_CODE));
			assertNull(data.get(1).getAttributes().get(Order.PRODUCT_IMAGE));
		} finally {
			ALibGlobals.setProperties(platform);
		}
	}
}
