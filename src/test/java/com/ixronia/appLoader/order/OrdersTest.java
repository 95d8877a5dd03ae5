/*
 * Drives an installed platform from its documentation centre into the baron-order page, then
 * checks what the page gets through its window.app bridge: the preview window, the order data
 * after QR text is read in, and the PDF built from that data. The PDF steps that follow the file
 * chooser are repeated in the test thread: the report is exported to a file, the text of its first
 * page is read, and each image stream is decoded as a QR code.
 */
package com.ixronia.appLoader.order;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static com.ixronia.appLoader.PlatformFixture.windows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.PlatformFixture;
import com.ixronia.appLoader.fx.MCTPlatform;

import com.google.zxing.NotFoundException;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import net.sf.jasperreports.engine.JasperExportManager;

import org.junit.jupiter.api.Test;

/** The baron-order page of the documentation centre gets window.app: preview, PDF and eList QR text. */
public class OrdersTest {

	/** The engine of the WebView in the browser pane (JavaFX thread). */
	static WebEngine browser() {
		// This is looked up again on each call because following the link puts a different WebView
		// into the pane. The wait after the click relies on this when it compares engines. The
		// cast fails if the pane's first child is not a WebView.
		return ((WebView) ((Pane) MCTPlatform.stage.getScene().lookup("#browserPane")).getChildren().get(0)).getEngine();
	}

	static Object js(WebEngine pEngine, String pScript) throws Exception {
		return fx(() -> pEngine.executeScript(pScript));
	}

	@Test
	public void baronOrderPage() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();
		fx(() -> {
			((Button) application("doc-json.php").getStartButton()).fire();
			return null;
		});
		WebEngine centre = fx(OrdersTest::browser);
		// Polls until exactly one baron-order link is on the page. With none, or with two, the
		// wait goes on.
		waitFor(() -> "1".equals(String.valueOf(centre.executeScript("document.querySelectorAll('a[href*=baron-order]').length"))));
		js(centre, "document.querySelector('a[href*=baron-order]').click()");
		// Waits for a new engine whose page already has the Java bridge set as window.app. Without
		// this, the scripts below could run before readQR or order are bound.
		waitFor(() -> browser() != centre && browser().executeScript("window.app") instanceof JavaBridge);
		WebEngine page = fx(OrdersTest::browser);
		assertTrue(fx(page::getLocation).endsWith("anco-doc/baron/baron-order.html"));

		// Counting before preview() lets the check below require exactly one new viewer, whatever
		// viewers are already open.
		int viewers = windows("Bestellung").size();
		js(page, "preview()");
		List<Window> shown = windows("Bestellung");
		assertEquals(viewers + 1, shown.size());
		Window viewer = shown.get(shown.size() - 1);
		// The viewer's first label is its page counter, so "1 / 1" means the preview has a single
		// page.
		assertEquals("1 / 1", fx(() -> ((Label) viewer.getScene().getRoot().lookup(".label")).getText()));
		fx(() -> {
			viewer.hide();
			return null;
		});

		// The Java string "\\n" becomes a \n escape in the script, which puts real line breaks
		// into the field. Per the expected JSON, a7 gives pos_id 7, C3 anzahl 3, E14 diam 14 and
		// P900 dimension_L 900, and the type comes from the [BCT1 line rather than from bTT1.
		js(page, "document.getElementById('qr').value = '+\\na7\\nbTT1\\nB1250\\nC3\\nD200\\nE14\\nGS500\\nHFix\\n|\\nP900\\n[BCT1'; readQR()");
		// The QR position becomes index 2, after the two positions already on the page.
		assertEquals("{\"pos_id\":\"7\",\"type\":\"BCT1\",\"anzahl\":\"3\",\"diam\":\"14\",\"stahl_qual\":\"B500B\",\"dimension_L\":\"900\"}",
				js(page, "JSON.stringify(JSON.parse(order()).positions[2])"));

		// savePdf asks for the file in the system's file chooser, which a test cannot drive: the steps after it
		Order order = new BaronOrder();
		// The order is built from the same order() text the page would save.
		order.setOrderData((String) js(page, "order()"));
		Path pdf = installation.root.resolve("order.pdf");
		JasperExportManager.exportReportToPdfFile(new PDFOrderReport(order).createPdf(), pdf.toString());
		PdfReader reader = new PdfReader(pdf.toString());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		// The row "3 7 BCT1 3 14 B500B 900" is the JSON position above: row 3, pos_id 7, type,
		// count 3, diameter 14, steel quality and length 900.
		assertTrue(text.contains("Sample building") && text.contains("2 2 AB-1 2 10 B500C 400 300 300")
				&& text.contains("3 7 BCT1 3 14 B500B 900"), text);
		String codes = "";
		// Every object number is visited, and only streams of subtype Image are tried as QR codes.
		for (int i = 0; i < reader.getXrefSize(); i++) {
			if (reader.getPdfObject(i) instanceof PRStream && PdfName.IMAGE.equals(((PRStream) reader.getPdfObject(i)).get(PdfName.SUBTYPE))) {
				try {
					codes += OrderRulesTest.text(ImageIO.read(new ByteArrayInputStream(PdfReader.getStreamBytesRaw((PRStream) reader.getPdfObject(i))))) + "\n";
				} catch (NotFoundException e) {
					// a form image
				}
			}
		}
		// The first check is the order's header code. The others are per-position codes, and the
		// code for position 7 keeps the bTT1 line as it was typed.
		assertTrue(codes.contains("-\n#eList\n0Sample building\n") && codes.contains("+\na2\nbAB-1\n")
				&& codes.contains("+\na7\nbTT1\n"), codes);
	}
}
