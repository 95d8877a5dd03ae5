/*
 * Fills a compiled JasperReports template with the given parameters and data source, renders each
 * filled page to a JavaFX image, and shows the pages one at a time in a new window with previous
 * and next buttons. show() fills and renders the whole report before it builds any UI, so a
 * failure returns false and no window opens. After that, showPage is the only code that changes
 * the current page, and it keeps the image and the "n / total" label in step.
 */
package com.ixronia.appLoader.order;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class JasperViewerFX {

	private final Stage owner;
	private final String title;
	private final String jasperTemplate;
	private final Map<String, Object> params;
	private final JRDataSource data;

	/**
	 * One rendered image per report page, in report order; the field page is the index of the one
	 * on screen.
	 */
	private final List<Image> pages = new ArrayList<Image>();
	private final ImageView pageView = new ImageView();
	private final Label pageLabel = new Label();
	private int page = 0;

	public JasperViewerFX(Stage owner, String title, String jasperTemplate, Map<String, Object> params, JRDataSource data) {
		this.owner = owner;
		this.title = title;
		this.jasperTemplate = jasperTemplate;
		this.params = params;
		this.data = data;
	}

	/**
	 * Fills the report and shows its pages in a window of its own.
	 * @return false if the report cannot be filled (no window is shown)
	 */
	public boolean show() {
		try {
			// fill the report and render its pages

			JasperReport jreport = (JasperReport)JRLoader.loadObject(Order.class.getResource(jasperTemplate));
			JasperPrint print = JasperFillManager.fillReport(jreport, params, data);

			for (int i = 0; i < print.getPages().size(); i++) {
				// Zoom 2f renders each page at twice the report's page size, which keeps the page
				// sharp when it is scaled down to fit the window.
				pages.add(SwingFXUtils.toFXImage((BufferedImage)JasperPrintManager.printPageToImage(print, i, 2f), null));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// the page scaled to fit, previous / next page below

		StackPane pagePane = new StackPane(pageView);
		// A zero minimum lets the pane shrink with the window; the bound fit size then makes the
		// image smaller instead of holding the pane at the image's size.
		pagePane.setMinSize(0, 0);
		pageView.setPreserveRatio(true);
		pageView.fitWidthProperty().bind(pagePane.widthProperty());
		pageView.fitHeightProperty().bind(pagePane.heightProperty());

		Button previous = new Button("<");
		// showPage ignores indices out of range, so "<" on the first page and ">" on the last page
		// do nothing.
		previous.setOnAction(e -> showPage(page - 1));
		Button next = new Button(">");
		next.setOnAction(e -> showPage(page + 1));

		HBox buttons = new HBox(10, previous, pageLabel, next);
		buttons.setAlignment(Pos.CENTER);
		buttons.setPadding(new Insets(5));

		BorderPane root = new BorderPane(pagePane);
		root.setBottom(buttons);

		Stage stage = new Stage();
		if (owner != null) {
			stage.initOwner(owner);
		}
		stage.setTitle(title);
		stage.setScene(new Scene(root, 600, 800));

		// With a report of zero pages, showPage(0) is rejected and the window opens with an empty
		// view and label.
		showPage(0);
		stage.show();
		return true;
	}

	/**
	 * Switches only to an existing page, so page always stays a valid index once a page has been
	 * shown; the label counts from 1, e.g. index 2 of 5 pages reads "3 / 5".
	 */
	private void showPage(int index) {
		if (index >= 0 && index < pages.size()) {
			page = index;
			pageView.setImage(pages.get(index));
			pageLabel.setText((index + 1) + " / " + pages.size());
		}
	}
}
