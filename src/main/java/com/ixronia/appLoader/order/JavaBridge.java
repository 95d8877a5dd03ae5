/*
 * Exposes the order actions to the order page's script. Each call builds a new Order, chosen by
 * the web engine's current location, and loads the page's JSON into it. It then shows the report,
 * saves a PDF, or parses a QR text into a JSON string. A parse error is printed and comes back as
 * false or null, not as an exception on the script side.
 */
package com.ixronia.appLoader.order;

import com.ixronia.appLoader.MCTProperties;

import javafx.scene.web.WebEngine;

import org.json.simple.JSONObject;

// window.app of the order pages (baron-order, comax-order): the page's script calls the public methods,
// giving its order as JSON text (see Order).

public class JavaBridge {

	private final WebEngine engine;

	private final MCTProperties properties;

	public JavaBridge(WebEngine engine, MCTProperties properties) {
		this.engine = engine;
		this.properties = properties;
	}

	/**
	 * The header and footer are built before showReport; false means the order JSON could not be
	 * loaded.
	 */
	public boolean showReport(String orderJson) {
		PDFOrderReport report = createReport(orderJson);
		if (report != null) {
			report.createHeader();
			report.createFooter();
			return report.showReport();
		}
		return false;
	}

	public String savePdf(String orderJson) {
		PDFOrderReport report = createReport(orderJson);
		// Null when the order could not be built; otherwise the result of savePdf for the report's
		// own save path.
		return report != null ? report.savePdf(report.getSavePath()) : null;
	}

	public String parseQRString(String qrString) {
		JSONObject json = new JSONObject();
		// Carriage returns are removed first, so the order's parser only ever sees \n line ends.
		createOrder().parseQRString(qrString.replace("\r", ""), json);
		return json.toJSONString();
	}

	private Order createOrder() {
		String location = engine.getLocation();
		// Only a location containing "comax-order" selects ComaxOrder; any other location,
		// including null before a page has loaded, gives BaronOrder.
		if (location != null && location.contains("comax-order")) {
			return new ComaxOrder();
		}
		return new BaronOrder();
	}

	private PDFOrderReport createReport(String orderJson) {
		try {
			Order order = createOrder();
			order.setOrderData(orderJson);

			PDFOrderReport report = new PDFOrderReport(order);
			report.setProgramVersion(properties.getProgramVersion());
			return report;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
