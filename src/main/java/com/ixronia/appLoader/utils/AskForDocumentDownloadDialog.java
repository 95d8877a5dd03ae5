/*
 * Shows a table of the documents a DocumentVersionChecker reports, with title, date, status and
 * path, sorted by ValueComparator. loadData copies the checker's map values into the table, and
 * the Update and Close buttons only delegate to the checker, passing it the shared update counter.
 * Selected cells can be copied as tab-separated text by pressing C, and setStatus reports download
 * progress in the label through Platform.runLater. The constructor builds the controls before
 * loading data, and the first label text reads the counter at that point.
 */
package com.ixronia.appLoader.utils;

import ch.aliter.jALib.ATextResource;
import ch.mbh.update.gui.DocumentVersion;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class AskForDocumentDownloadDialog extends HBox {

	/**
	 * Cell selection is switched on in initControls, so a selection holds single cells rather than
	 * whole rows.
	 */
	private TableView<DocumentVersion> tableView = new TableView<DocumentVersion>();

	private DocumentVersionChecker checker;

	/**
	 * Two-digit day and month followed by a four-digit year, separated by slashes.
	 */
	private final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	private Button update = new Button(ATextResource.getText("BUTTON_DOCU_UPDATE"));

	private Label statusLabel = new Label();

	/**
	 * Counter shared with the caller and the checker; it is read for the label text and passed to
	 * actionUpdate.
	 */
	private IntegerProperty updateCounts;

	public AskForDocumentDownloadDialog(DocumentVersionChecker checker, IntegerProperty updateCounts) {
		this.checker = checker;
		this.updateCounts = updateCounts;
		initControls();
		loadData();
	}

	public void loadData() {
		// Items are replaced, not merged, so each call shows only the checker's current documents.
		tableView.getItems().clear();
		ObservableList<DocumentVersion> documents = FXCollections.observableArrayList(checker.getDocumentsForUpdate().values());
		// Sorted before setItems, so the table opens in comparator order.
		Collections.sort(documents, new ValueComparator());

		tableView.setItems(documents);
	}

	private void initControls() {
		tableView.setPrefWidth(900);

		TableColumn<DocumentVersion, DocumentVersion> documentUrl = new TableColumn<>("Pfad");

		// Passes the whole row object as the cell value, so the cell can read several of its
		// fields.
		documentUrl.setCellValueFactory(new Callback<CellDataFeatures<DocumentVersion, DocumentVersion>, ObservableValue<DocumentVersion>>() {

			@Override
			public ObservableValue<DocumentVersion> call(CellDataFeatures<DocumentVersion, DocumentVersion> features) {
				if (features.getValue() != null) {
					return new ReadOnlyObjectWrapper<DocumentVersion>(features.getValue());
				}
				return new ReadOnlyObjectWrapper<DocumentVersion>();
			}
		});

		documentUrl.setCellFactory(new Callback<TableColumn<DocumentVersion, DocumentVersion>, TableCell<DocumentVersion, DocumentVersion>>() {

			@Override
			public TableCell<DocumentVersion, DocumentVersion> call(TableColumn<DocumentVersion, DocumentVersion> column) {

				return new TableCell<DocumentVersion, DocumentVersion>() {

					@Override
					public void updateItem(DocumentVersion docVersion, boolean empty) {
						super.updateItem(docVersion, empty);
						VBox vbox = new VBox();
						// Empty cells get no graphic, so a reused cell does not keep the previous
						// row's paths.
						setGraphic(empty ? null : vbox);
						// A null urls map leaves the new empty box as the graphic.
						if (!empty && docVersion.urls instanceof Map) {
							for (String docType : docVersion.urls.keySet()) {
								Text urlText = null;
								// Rows with an update or a new document show the remote path for
								// each document type, all others the local path; each type gets
								// its own line in the box.
								if (docVersion.updateAvailable.get() || docVersion.newDocument.get()) {
									urlText = new Text(docVersion.urls.get(docType).remotePath);
								} else {
									urlText = new Text(docVersion.urls.get(docType).localPath);
								}
								vbox.getChildren().add(urlText);
								setGraphic(vbox);
							}
						}
					}
				};
			}
		});

		TableColumn<DocumentVersion, String> title = new TableColumn<>("Titel");
		title.setCellValueFactory(new PropertyValueFactory<>("title"));

		TableColumn<DocumentVersion, LocalDate> updateDate = new TableColumn<>("Version");
		updateDate.setCellValueFactory(new PropertyValueFactory<>("publicationDate"));
		// Renders dates as text through the converter; a null date shows as blank.
		updateDate.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<LocalDate>() {

			@Override
			public String toString(LocalDate t) {
				if (t == null) {
					return "";
				}
				return dateFormat.format(t);
			}

			@Override
			public LocalDate fromString(String string) {
				try {
					// Text that does not match the pattern yields null instead of an exception.
					return LocalDate.parse(string, dateFormat);
				} catch (DateTimeParseException exc) {
					return null;
				}
			}
		}));

		TableColumn<DocumentVersion, DocumentVersion> docStatus = new TableColumn<>("Status");
		// Same whole-row value as the path column, for the status cell below.
		docStatus.setCellValueFactory(new Callback<CellDataFeatures<DocumentVersion, DocumentVersion>, ObservableValue<DocumentVersion>>() {

			@Override
			public ObservableValue<DocumentVersion> call(CellDataFeatures<DocumentVersion, DocumentVersion> features) {
				if (features.getValue() != null) {
					return new ReadOnlyObjectWrapper<DocumentVersion>(features.getValue());
				}
				return new ReadOnlyObjectWrapper<DocumentVersion>();
			}
		});

		docStatus.setPrefWidth(80);

		docStatus.setCellFactory(new Callback<TableColumn<DocumentVersion, DocumentVersion>, TableCell<DocumentVersion, DocumentVersion>>() {

			@Override
			public TableCell<DocumentVersion, DocumentVersion> call(TableColumn<DocumentVersion, DocumentVersion> column) {

				return new TableCell<DocumentVersion, DocumentVersion>() {

					@Override
					public void updateItem(DocumentVersion docVersion, boolean empty) {
						super.updateItem(docVersion, empty);
						if (!empty) {
							// Status follows the flags: update and new gives yellow "neues
							// Dokument", update alone gives red "update", delete without update
							// gives blue "delete Dokument", and anything else gives green "ok".
							if (docVersion.updateAvailable.get()) { // update available
								if (docVersion.newDocument.get()) {
									// neues Dokument zum update
									setText("neues Dokument");
									setStyle("-fx-background-color: yellow");
								} else {
									setStyle("-fx-background-color: red");
									setText("update");
								}
							} else { // kein update notwendig
								if (docVersion.deleteDocument.get()) {
									setText("delete Dokument");
									setStyle("-fx-background-color: blue");
								} else {
									setStyle("-fx-background-color: #66CD00");
									setText("ok");
								}
							}
						} else {
							// Text and style must be cleared because cells are reused for empty
							// rows.
							setText(null);
							setStyle("");
						}
					}
				};
			}
		});

		tableView.setOnKeyPressed(new EventHandler<KeyEvent>() {

			// CONTROL_ANY ignores the state of Control, so C matches whether or not Control is
			// held.
			KeyCodeCombination copyKeyCodeCombination =
				new KeyCodeCombination(KeyCode.C, KeyCombination.CONTROL_ANY);

			@Override
			public void handle(final KeyEvent keyEvent) {
				if (copyKeyCodeCombination.match(keyEvent)) {
					if (keyEvent.getSource() instanceof TableView) {
						copySelectionToClipboard((TableView<?>)keyEvent.getSource());
						// Consumed so the key press is not passed on to further handlers.
						keyEvent.consume();
					}
				}
			}
		});

		tableView.getSelectionModel().setCellSelectionEnabled(true);
		// The column order set here fixes the column indexes used when copying.
		tableView.getColumns().addAll(title, updateDate, docStatus, documentUrl);

		Button close = new Button(ATextResource.getText("BUTTON_CLOSE"));

		close.setPrefWidth(80);

		// Formatted once with the count when the controls are built; later label changes come only
		// from setStatus.
		statusLabel.setText(String.format(ATextResource.getText("LABEL_UPDATES_AVAILABLE"), updateCounts.get()));
		statusLabel.setPrefHeight(40);

		HBox hbox = new HBox(5);
		hbox.setAlignment(Pos.CENTER_RIGHT);
		hbox.setPadding(new Insets(0, 10, 10, 0));

		hbox.getChildren().addAll(update, close);

		VBox vbox = new VBox(20);
		vbox.setPadding(new Insets(0, 0, 0, 10));
		vbox.getChildren().addAll(tableView, statusLabel, hbox);

		close.setOnAction(event -> checker.actionClose());

		// The checker gets the shared counter, and setStatus messages read the same counter.
		update.setOnAction(event -> checker.actionUpdate(updateCounts));

		getChildren().add(vbox);
	}

	/**
	 * Copies selected cells to the clipboard.
	 *
	 * @param table
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void copySelectionToClipboard(TableView<?> table) {

		StringBuilder clipboardString = new StringBuilder();
		// Cells arrive as table positions in selection order; a new row is detected only by
		// comparing each row index with the previous one.
		ObservableList<TablePosition> positionList = table.getSelectionModel().getSelectedCells();

		int prevRow = -1;
		for (TablePosition position : positionList) {
			int row = position.getRow();
			int col = position.getColumn();

			// Desired style is to have just an \n at the end of each row
			// so add a newline before the start of any new rows EXCEPT
			// the first one.
			// TablePosition is well behaved so each row's cells will be
			// adjacent anyway.
			Object cell = ((TableColumn)table.getColumns().get(col)).getCellData(row);
			// Null values are copied as empty text, which keeps the tab layout intact.
			if (cell == null) cell = "";
			// E.g. selected cells (0,0), (0,1) and (1,0) holding a, b and c give "a\tb\nc": tabs
			// within a row, a newline before each row except the first, and none at the end.
			if (prevRow == row) {
				clipboardString.append('\t');
			} else if (prevRow != -1) {
				clipboardString.append('\n');
			}
			// The path and status columns hold the whole row object, so they are copied as its
			// toString text.
			String text = cell.toString();
			clipboardString.append(text);
			prevRow = row;
		}
		final ClipboardContent clipboardContent = new ClipboardContent();
		clipboardContent.putString(clipboardString.toString());
		// Replaces whatever the system clipboard held before.
		Clipboard.getSystemClipboard().setContent(clipboardContent);
	}

	public void enableUpdateButton(boolean enable) {
		update.setDisable(!enable);
	}

	public void setStatus(String status) {
		// runLater makes the label change on the JavaFX thread, so download threads can call this
		// method.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				// E.g. status "3" with a count of 5 shows "download: 3/5 succeeded!".
				statusLabel.setText("download: " + status + "/" + updateCounts.get() + " succeeded!");
			}
		});
	}

	/**
	 * Ranks rows by their flags; each branch below returns the result for one pairing of a and b.
	 */
	class ValueComparator implements Comparator<DocumentVersion> {

		@Override
		public int compare(DocumentVersion a, DocumentVersion b) {
			// new document: -1
			// no update: 1
			// update 0
			// delete: -1

			if (a.newDocument.get()) {
				// A new document goes before any row that is not new, and ties with another new
				// one.
				return b.newDocument.get() ? 0 : -1;
			} else {
				// A row with neither update nor delete goes after any row that has either flag,
				// and ties with the others.
				if (!a.updateAvailable.get() && !a.deleteDocument.get()) {
					return !b.updateAvailable.get() && !b.deleteDocument.get() ? 0 : 1;
				}
				// Two updates where b is not a new document tie.
				if (a.updateAvailable.get() && b.updateAvailable.get() && !b.newDocument.get()) {
					return 0;
				} else if (a.updateAvailable.get() && (b.deleteDocument.get() || !b.updateAvailable.get())) {
					return -1;
				} else if (a.updateAvailable.get() && b.newDocument.get()) {
					return 1;
				} else if (a.deleteDocument.get() && (!b.updateAvailable.get()) && !b.deleteDocument.get()) {
					return -1;
				} else if ((a.deleteDocument.get() && b.updateAvailable.get()) || b.newDocument.get()) {
					return 1;
				} else if (a.deleteDocument.get() && (a.deleteDocument.get())) {
					return 0;
				} else {
					// All remaining pairings put a after b.
					return 1;
				}
			}
		}
	}
}
