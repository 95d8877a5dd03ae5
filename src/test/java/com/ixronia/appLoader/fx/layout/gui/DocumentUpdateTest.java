/*
 * Checks the document update twice: through the UI after a start, and directly with
 * DocumentVersionChecker. In the UI, the settings button shows a warning image once the start
 * check finds changes; the update copies served files and drops a removed one, and then the normal
 * image returns. shown walks every Labeled in windows opened since a snapshot, and press uses it
 * to fire a dialog button found by localised text. The direct test swaps, deletes, truncates and
 * cuts off document lists and counts documents to update each time.
 */
package com.ixronia.appLoader.fx.layout.gui;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.model;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.PlatformFixture;
import com.ixronia.appLoader.utils.DocumentVersionChecker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** The document update check, from the settings popup and at start; missing and broken document lists. */
public class DocumentUpdateTest {

	/** The texts and buttons of the windows opened since pBefore (JavaFX thread). */
	static Stream<Labeled> shown(List<Window> pBefore) {
		// "*" matches every node, so nested labels and buttons are found too.
		return Window.getWindows().stream().filter(w -> !pBefore.contains(w))
				.flatMap(w -> w.getScene().getRoot().lookupAll("*").stream())
				.filter(n -> n instanceof Labeled).map(n -> (Labeled) n);
	}

	static String text(Path pFile) {
		try {
			return Files.readString(pFile);
		} catch (IOException e) {
			// Returns an empty text when the file can't be read, so a contains poll stays false
			// until the file exists.
			return "";
		}
	}

	static void press(List<Window> pBefore, String pTextId) throws Exception {
		String text = ATextResource.getText(pTextId);
		// Waits first, since the dialog may open later than the call before it; then fires the
		// first match on the JavaFX thread.
		waitFor(() -> shown(pBefore).anyMatch(b -> b instanceof Button && text.equals(b.getText())));
		fx(() -> {
			((Button) shown(pBefore).filter(b -> b instanceof Button && text.equals(b.getText())).findFirst().get()).fire();
			return null;
		});
	}

	@Test
	public void checkListsDocumentsAndUpdateFetchesThem() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// Taken before start so that every window start opens counts as new.
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		installation.start();
		PlatformLayoutController controller = application("doc-json.php").getApplicationPanel().getMainFrame();
		// Waits until the check at start has found changes and set the warning image.
		waitFor(() -> ((ImageView) controller.btnSettings.getGraphic()).getImage() == controller.imgSettingsWarn);

		fx(() -> {
			controller.btnSettings.fire();
			return null;
		});
		press(before, "LABEL_SETTINGS_DOCUMENT_CHECK");
		waitFor(() -> shown(before).map(Labeled::getText).collect(Collectors.toList())
				.containsAll(List.of("neues Dokument", "update", "delete Dokument", "ok")));
		press(before, "BUTTON_DOCU_UPDATE");

		Path documents = installation.root.resolve("anco-doc/documents");
		// The normal image back means the update has finished.
		waitFor(() -> ((ImageView) controller.btnSettings.getGraphic()).getImage() == controller.imgSettings);
		waitFor(() -> text(documents.resolve("doc-json.php")).contains("files/pricelist.pdf"));
		Path served = installation.root.resolve("server/wp-content/uploads/partner_doc");
		// -1 from Files.mismatch means the copy is byte for byte the served file.
		assertEquals(-1, Files.mismatch(documents.resolve("files/pricelist.png"), served.resolve("pricelist.png")));
		assertEquals(-1, Files.mismatch(documents.resolve("files/baron-manual.pdf"), served.resolve("baron-manual.pdf")));
		// The update must also remove this file.
		assertFalse(Files.exists(documents.resolve("files/approval.pdf")));
		model().checkForDocumentUpdates();
		// A new check right after the update finds nothing left to change.
		assertEquals(0, model().hasDocumentChanges().get());
	}

	@Test
	public void missingOrBrokenDocumentLists() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		MCTProperties properties = new MCTProperties();
		properties.setHomeDir(installation.home.toString());
		Path list = installation.root.resolve("anco-doc/documents/doc-json.php");
		String local = Files.readString(list);

		Path remote = installation.root.resolve("server/wp-content/plugins/partner-tools/modules/partner_doc/doc-json-platform.php");
		// The local list replaced by the server's, so every document matches.
		Files.copy(remote, list, StandardCopyOption.REPLACE_EXISTING);
		DocumentVersionChecker checker = new DocumentVersionChecker(properties);
		assertEquals(0, checker.checkDocumentVersions()); // all up to date
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		fx(() -> {
			checker.showDocumentUpdateDialog(new SimpleIntegerProperty(0));
			return null;
		});
		// documents of the same state keep their order in the dialog
		assertEquals(new ArrayList<>(checker.getDocumentsForUpdate().values()), fx(() -> ((TableView<?>) Window.getWindows().stream()
				.filter(w -> !before.contains(w)).findFirst().get().getScene().getRoot().lookup(".table-view")).getItems()));
		fx(() -> {
			// Closes the dialog before the local list is changed.
			checker.actionClose();
			return null;
		});

		Files.delete(list);
		// Without a local list, the three documents on the server count as new.
		assertEquals(3, new DocumentVersionChecker(properties).checkDocumentVersions()); // all on the server are new
		Files.writeString(list, "var docsData = [{\"doc_ID\":");
		// A truncated list counts like a missing one: three again.
		assertEquals(3, new DocumentVersionChecker(properties).checkDocumentVersions());

		Files.writeString(list, local);
		// Without the served list the checker runs as if offline.
		Files.delete(remote);
		DocumentVersionChecker offline = new DocumentVersionChecker(properties);
		assertEquals(0, offline.checkDocumentVersions()); // offline: nothing to fetch, nothing to delete
		assertTrue(offline.getDocumentsForUpdate().values().stream().noneMatch(document -> document.deleteDocument.get()));
	}
}
