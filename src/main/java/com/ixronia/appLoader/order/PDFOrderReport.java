/*
 * Builds an order sheet report with JasperReports from an Order's placeholder map. createHeader
 * and createFooter fill the shared printValues map with texts from ATextResource, placeholder
 * values, fixed footer text and a QR code image. createPdf then loads the order's compiled
 * template and fills it with those values and the rows from Order.getOrder(). savePdf asks the
 * user for a target file and exports that filled report, while showReport hands the same values to
 * a viewer window. setProgramVersion has to run before the header is built, or the version does
 * not reach the report.
 */
package com.ixronia.appLoader.order;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.coding.CodeManager;

import com.ixronia.appLoader.fx.MCTPlatform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javafx.stage.FileChooser;
import javafx.stage.Stage;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class PDFOrderReport {

	/**
	 * Same map object as the order's placeholders, not a copy, so entries the order adds later are
	 * still seen here.
	 */
	protected final Map<String, Object> placeholders;

	/**
	 * Parameter map handed to the report; it persists across calls, so each rebuild overwrites
	 * keys and never removes old ones.
	 */
	protected final Map<String, Object> printValues = new HashMap<String, Object>();

	protected Order order;
	
	/**
	 * Read only when createHeader runs; stays empty until setProgramVersion is called.
	 */
	private String progVersion = "";

	public PDFOrderReport(Order order) {
		this.order = order;
		placeholders = order.placeholders;
	}

	public JasperPrint createPdf() {
		try {
			// Header and footer must be filled before fillReport, which reads printValues during
			// the fill.
			createHeader();
			createFooter();
			
			// Resolves the template path as a classpath resource relative to the Order class; a
			// missing resource gives a null URL.
			URL url = Order.class.getResource(order.getJasperTemplate());

			JasperReport jreport = (JasperReport)JRLoader.loadObject(url);
			return JasperFillManager.fillReport(jreport, printValues, getOrderDetailDS());
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean showReport() {
		// Does not build the header or footer itself: the viewer gets printValues as it stands,
		// which is empty unless createHeader and createFooter, or createPdf, ran earlier.
		JasperViewerFX viewer = new JasperViewerFX(MCTPlatform.stage, "Bestellung", order.getJasperTemplate(), printValues, getOrderDetailDS());
		return viewer.show();
	}

	public String savePdf(String filename) {

		FileChooser fileChooser = new FileChooser();

		// A preset name and folder are used only when the given path contains a backslash, e.g.
		// "C:\orders\a.pdf" gives initial name "a.pdf" in folder "C:\orders"; any other path opens
		// the dialog with its defaults.
		if ((filename != null) && (filename.length() > 0) && (filename.lastIndexOf('\\') >= 0)) {
			fileChooser.setInitialFileName(filename.substring(filename.lastIndexOf('\\') + 1));
			File existDirectory = new File(filename).getParentFile();
			fileChooser.setInitialDirectory(existDirectory);
		}

		fileChooser.setTitle(ATextResource.getText("SAVE_BESTELLUNG"));

		fileChooser.getExtensionFilters()
			.addAll(
				new FileChooser.ExtensionFilter(ATextResource.getText("SAVE_BESTELLISTE"), "*.pdf"),
				new FileChooser.ExtensionFilter(ATextResource.getText("SAVE_FORMAT_ANCO"), "*.aco")
			);

		// The dialog gets a new Stage as its owner, not the main stage.
		File selectedFile = fileChooser.showSaveDialog(new Stage());
		if (selectedFile != null) {
			try {
				// The report is rebuilt on each save, so the header reflects the placeholder
				// values at the time of saving.
				JasperPrint print = createPdf();
				JasperExportManager.exportReportToPdfFile(print, selectedFile.getPath());
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		}
		// Returns the chosen absolute path after a successful export, the passed filename
		// unchanged if the dialog was cancelled, and null if building or exporting threw.
		return selectedFile != null ? selectedFile.getAbsolutePath() : filename;
	}

	public void createHeader() {
		// If QR generation fails, null is still stored under this key.
		printValues.put("ProjectQRCode_0", createQRCodeHeader());
		printValues.put("DocumentTitle", ATextResource.getText("PRINT_BESTELLBLATT"));
		printValues.put("DocumentTitle2", order.getTitle(2));
		printValues.put("DocumentTitle3", order.getTitle(3));

		printValues.put("DocumentEmail", "verkauf@muster.example");
		printValues.put("MailLanguage", ATextResource.getText("PRINT_MAIL_LANGUAGE"));
		printValues.put("ProgramModul", placeholders.get("product"));

		printValues.put("Expert", ATextResource.getText("PRINT_SACHBEARBEITER")); // Sachbearbeiter
		printValues.put("ExpertValue", placeholders.get("address-gez")); // Sachbearbeiterwert

		printValues.put("ProjectName", ATextResource.getText("PRINT_PROJEKT")); // Projektname
		printValues.put("ProjectNameValue", placeholders.get("address-object")); // Projektwert

		printValues.put("BuildingPart", ATextResource.getText("PRINT_BAUTEIL")); // Bauteil
		printValues.put("BuildingPartValue", placeholders.get("address-bauteil")); // Bauteilwert

		printValues.put("PlanNumber", ATextResource.getText("PRINT_PLAN_NR")); // Plannummer
		printValues.put("PlanNumberValue", placeholders.get("address-plan")); // Plannummerwert

		printValues.put("ListNumber", ATextResource.getText("PRINT_LISTE_NR")); // Listennummer
		printValues.put("ListNumberValue", placeholders.get("address-liste"));// Listennummerwert

		printValues.put("PositionName", ATextResource.getText("PRINT_POSITION")); // Position
		printValues.put("PositionNameValue", placeholders.get("pos")); // Position-Wert

		printValues.put("NumberOfPositions", ATextResource.getText("PRINT_ANZAHL")); // Anzahl Positionen

		// The number of entries in the "data" map becomes the position count, e.g. three entries
		// give 3; without the key the count is 0.
		if (placeholders.containsKey("data")) {
			printValues.put("NumberOfPositionsValue", ((Map<?, ?>)placeholders.get("data")).size());
		} else {
			printValues.put("NumberOfPositionsValue", 0);
		}

		printValues.put("Liefertermin", ATextResource.getText("PRINT_LIEFERTERMIN")); // Liefertermin
		printValues.put("BestelldatumValue", placeholders.get("address-date")); // Bestelldatum-Wert

		printValues.put("Bestelldatum", ATextResource.getText("PRINT_BESTDATUM")); // Bestelldatum

		printValues.put("gezeichnet", ATextResource.getText("PRINT_GEZEICHNET")); // gezeichnet
		printValues.put("gezeichnetValue", placeholders.get("address-gez")); // gezeichnet-Wert

		printValues.put("gepr\u00fcft", ATextResource.getText("PRINT_GEPRUEFT")); // geprüft
		printValues.put("gepr\u00fcftValue", placeholders.get("address-gepr")); // geprueft-Wert

		printValues.put("LieferterminValue", placeholders.get("address-termin")); // Liefertermin-Wert

		printValues.put("ProgramVersion", ATextResource.getText("PRINT_VERSION")); // Programmversion
		printValues.put("ProgramVersionValue", progVersion);

		printValues.put("Engineer", ATextResource.getText("PRINT_INGENIEUR_BUERO")); //Ingenieurbüro
		printValues.put("EngineerValue", getAdrText("address-ing"));

		printValues.put("Contractor", ATextResource.getText("PRINT_BAUUNTERNEHMER")); //Bauunternehmer
		printValues.put("ContractorValue", getAdrText("address-unternehmen"));

		printValues.put("Delivery", ATextResource.getText("PRINT_LIEFERADRESSE")); //Lieferadresse
		printValues.put("DeliveryValue", getAdrText("address-liefer"));

		// The same data source that getOrderDetailDS passes to fillReport is also offered to the
		// template as a parameter; the order-specific call that follows runs last, so any key it
		// puts replaces the value set here.
		printValues.put("REPORT_TABLE_DATASOURCE", Order.getOrder());

		// Spezifische Druckparameter
		order.getOrderDetailParam(printValues);
	}

	/**
	 * Joins the "-name", "-strasse" and "-ort" entries under the prefix with newlines, skipping
	 * absent ones; e.g. name "A", no street and place "B" give "A\nB", and no entries at all give
	 * "".
	 */
	private String getAdrText(String prefix) {
		String adr = "";
		if (placeholders.get(prefix + "-name") != null) {
			adr = (String)placeholders.get(prefix + "-name");
		}
		if (placeholders.get(prefix + "-strasse") != null) {
			if (adr == null || adr.isEmpty()) {
				// Nothing has been added yet, so no leading newline is written.
				adr += placeholders.get(prefix + "-strasse");
			} else {
				adr += "\n" + placeholders.get(prefix + "-strasse");
			}
		}
		if (placeholders.get(prefix + "-ort") != null) {
			if (adr == null || adr.isEmpty()) {
				adr += placeholders.get(prefix + "-ort");
			} else {
				adr += "\n" + placeholders.get(prefix + "-ort");
			}
		}

		return adr;
	}

	public void createFooter() {
		// Fixed company footer text, the same for every order.
		printValues.put("FirmName1", "MUSTER AG");
		printValues.put("AddressExtension1", "Spezialbewehrungen");
		printValues.put("Address1", "Musterstrasse 1");
		printValues.put("Location1", "CH-0000 Musterort");
		printValues.put("Tel1", "Tel.    +41 00 000 00 00");
		printValues.put("Fax1", "Fax     +41 00 000 00 01");
		printValues.put("Web1", "www.muster.example");

		printValues.put("FirmName2", "MUSTER SA");
		printValues.put("AddressExtension2", "Armatures sp\u00e9ciales");
		printValues.put("Address2", "Rue Exemple 1");
		printValues.put("Location2", "CH-0000 Exempleville/FR");
		printValues.put("Tel2", "Tel.    +41 00 000 00 02");
		printValues.put("Fax2", "Fax     +41 00 000 00 03");

		printValues.put("Mail1", "info@muster.example");
		printValues.put("Mail2", "offerte@muster.example");
		printValues.put("Mail3", "bestellungen@muster.example");
		printValues.put("Mail4", "technik@muster.example");
		printValues.put("Mail5", "offre@muster.example");
		printValues.put("Mail6", "commande@muster.example");
		printValues.put("Mail7", "vente@muster.example");
		printValues.put("Mail8", "technique@muster.example");
	}

	/**
	 * Report rows come from the static Order.getOrder(), not from this instance's order field.
	 */
	public JRDataSource getOrderDetailDS() {
		return Order.getOrder();
	}

	private BufferedImage createQRCodeHeader() {
		try {
			// set QRcode
			CodeManager.init(400, "L");
			// CodeManager is used through static calls: init starts a new code, and every block
			// and tag added after it goes into that code until generateQRcode.
			CodeManager.addCodeBlockStart('-');

			// Tag values are cast to String, so a placeholder value of another type throws
			// ClassCastException, which the catch below turns into a null image.
			CodeManager.addCodeTag('#', (String)placeholders.get("application"));
			CodeManager.addCodeTag('0', (String)placeholders.get("address-object"));

			CodeManager.addCodeTag('1', (String)placeholders.get("address-bauteil"));
			CodeManager.addCodeTag('3', (String)placeholders.get("address-liste"));
			CodeManager.addCodeTag('4', (String)placeholders.get("address-plan"));

			CodeManager.addCodeTag('5', (String)placeholders.get("address-termin"));
			CodeManager.addCodeTag('9', (String)placeholders.get("address-date"));

			CodeManager.addCodeTag('7', (String)placeholders.get("address-gepr"));

			// Same position count as NumberOfPositionsValue in the header.
			if (placeholders.containsKey("data")) {
				CodeManager.addCodeTag('8', ((Map<?, ?>)placeholders.get("data")).size());
			} else {
				CodeManager.addCodeTag('8', 0);
			}
			CodeManager.addCodeTag('*', (String)placeholders.get("product"));
			// The three address groups use the same o/q/t tags for name, street and place; only
			// the block start character, ';', ':' or '.', tells delivery, contractor and engineer
			// apart.
			CodeManager.addCodeBlockStart(';');
			CodeManager.addCodeTag('o', (String)placeholders.get("address-liefer-name"));
			CodeManager.addCodeTag('q', (String)placeholders.get("address-liefer-strasse"));
			CodeManager.addCodeTag('t', (String)placeholders.get("address-liefer-ort"));
			CodeManager.addCodeBlockStart(':');
			CodeManager.addCodeTag('o', (String)placeholders.get("address-unternehmen-name"));
			CodeManager.addCodeTag('q', (String)placeholders.get("address-unternehmen-strasse"));
			CodeManager.addCodeTag('t', (String)placeholders.get("address-unternehmen-ort"));
			CodeManager.addCodeBlockStart('.');
			CodeManager.addCodeTag('o', (String)placeholders.get("address-ing-name"));
			CodeManager.addCodeTag('q', (String)placeholders.get("address-ing-strasse"));
			CodeManager.addCodeTag('t', (String)placeholders.get("address-ing-ort"));

			// Produces a 90 by 90 image; any exception while building the code is printed and the
			// method returns null.
			return CodeManager.generateQRcode(90, 90);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Call before createHeader or createPdf; a later call reaches the report only once the header
	 * is rebuilt.
	 */
	public void setProgramVersion(String progVersion) {
		this.progVersion = progVersion;
	}

	public String getSavePath() {
		return order.getPDFOrderFilename();
	}
}
