// Stand-in for the maker's update library ch.mbh.update (not served by any registry): reads document lists, fetches
// new and updated documents with their thumbnails, deletes removed ones and rewrites the local document list.
package ch.mbh.update.download;

import ch.mbh.update.gui.DocumentVersion;

import com.ixronia.appLoader.utils.MCTKeys;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class DocumentDownloadManager {
	private static final String LOCAL_FOLDER = "files/";

	private String mBaseDir;
	private Map<String, DocumentVersion> mDocuments;
	private IntegerProperty mUpdates = new SimpleIntegerProperty(0);
	private BooleanProperty mComplete = new SimpleBooleanProperty(false);

	/** pBaseDir: the folder local paths are relative to; pDocuments: by id, marked new, update or delete. */
	public DocumentDownloadManager(String pBaseDir, Map<String, DocumentVersion> pDocuments) {
		mBaseDir = pBaseDir;
		mDocuments = pDocuments;
	}

	/** The text at the URL (http or file), without the leading JSON_PREFIX_FOR_WEBVIEW. */
	public static String readFromUrl(URL pUrl) throws IOException {
		try (InputStream in = pUrl.openStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			if (text.startsWith(MCTKeys.JSON_PREFIX_FOR_WEBVIEW))
				text = text.substring(MCTKeys.JSON_PREFIX_FOR_WEBVIEW.length());
			return text.endsWith(";") ? text.substring(0, text.length() - 1) : text;
		}
	}

	/** Does the updates; called on the JavaFX thread it works in a thread of its own and reports on the JavaFX thread. */
	public void download() {
		if (Platform.isFxApplicationThread()) {
			Thread thread = new Thread(() -> downloadAll(true), "document download");
			thread.setDaemon(true);
			thread.start();
		} else
			downloadAll(false);
	}

	private void downloadAll(boolean pFx) {
		int done = 0;
		for (Map.Entry<String, DocumentVersion> entry : new ArrayList<>(mDocuments.entrySet())) {
			DocumentVersion doc = entry.getValue();
			try {
				if (doc.newDocument.get() || doc.updateAvailable.get()) {
					for (DocumentVersion.DocumentPath path : doc.urls.values()) {
						if (path.remotePath == null || path.localPath == null) continue;
						fetch(path.remotePath, path.localPath);
						done++;
					}
					String thumb = doc.thumbnailPathRemote.get();
					if (thumb != null && !thumb.isEmpty() && doc.thumbnailPathLocal.get() != null)
						fetch(thumb, doc.thumbnailPathLocal.get());
					report(pFx, () -> {
						doc.updateAvailable.set(false);
						doc.newDocument.set(false);
					});
				} else if (doc.deleteDocument.get()) {
					for (DocumentVersion.DocumentPath path : doc.urls.values())
						if (path.localPath != null) Files.deleteIfExists(localFile(path.localPath).toPath());
					report(pFx, () -> mDocuments.remove(entry.getKey()));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// the number of documents fetched is told once, when all are done
		int updates = done;
		report(pFx, () -> {
			mUpdates.set(updates);
			mComplete.set(true);
		});
	}

	private void report(boolean pFx, Runnable pChange) {
		if (pFx) Platform.runLater(pChange); else pChange.run();
	}

	private File localFile(String pPath) {
		File file = new File(pPath);
		return file.isAbsolute() ? file : new File(mBaseDir, pPath);
	}

	private void fetch(String pRemote, String pLocal) throws IOException {
		File target = localFile(pLocal);
		target.getParentFile().mkdirs();
		try (InputStream in = new URL(pRemote).openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Writes the server's list to the local one, addresses under pRemoteDocPath made local (files/&lt;name&gt;). */
	public void updateJsonDataFile(URL pRemoteJson, String pLocalJsonPath, String pRemoteDocPath) {
		try {
			String json = readFromUrl(pRemoteJson);
			if (pRemoteDocPath != null)
				json = json.replace(pRemoteDocPath + "/", LOCAL_FOLDER)
						.replace(pRemoteDocPath.replace("/", "\\/") + "\\/", LOCAL_FOLDER.replace("/", "\\/"));
			Files.writeString(Path.of(pLocalJsonPath), MCTKeys.JSON_PREFIX_FOR_WEBVIEW + json, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReadOnlyIntegerProperty numberOfUpdates() {
		return mUpdates;
	}

	public BooleanProperty updateCompleteProperty() {
		return mComplete;
	}
}
