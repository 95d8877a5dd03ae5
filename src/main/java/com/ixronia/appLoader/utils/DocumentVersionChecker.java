/*
 * Compares a remote JSON document list with the locally installed one, marks documents as updated,
 * new or removed, and lets the user download them through a modal dialog. checkDocumentVersions
 * must run first: it fills newDocumentVersionMap from the remote list and documentVersionMap from
 * the local list, then compareVersions merges remote paths, flags and thumbnails into
 * documentVersionMap. showDocumentUpdateDialog creates the dialog and stage that actionClose and
 * actionUpdate later use. actionUpdate hands documentVersionMap to a DocumentDownloadManager,
 * which rewrites the local list once the downloads complete.
 */
package com.ixronia.appLoader.utils;

import ch.aliter.jALib.ATextResource;
import ch.mbh.update.download.DocumentDownloadManager;
import ch.mbh.update.gui.DocumentVersion;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.fx.MCTPlatform;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

public class DocumentVersionChecker {
	/**
	 * Local list keyed by doc_ID; after compareVersions it also holds every document found only in
	 * the remote list, and it is the map shown and downloaded.
	 */
	private HashMap<String, DocumentVersion> documentVersionMap = new HashMap<String, DocumentVersion>();
	/**
	 * Remote list keyed by doc_ID; it is only read, never handed out.
	 */
	private HashMap<String, DocumentVersion> newDocumentVersionMap = new HashMap<String, DocumentVersion>();
	private Stage stage;
	private MCTProperties properties;
	private URL remoteJsonUrl;
	private String remoteDocPath;
	/**
	 * Becomes true at the first url containing http and stays true for the object's life, so later
	 * parses never change remoteDocPath.
	 */
	private boolean docRemotePathSet = false;
	private AskForDocumentDownloadDialog updateDlg;

	public DocumentVersionChecker(MCTProperties props){
		properties = props;
	}
	
	/**
	 * Returns the number of document files to update or add, or 0 when the remote list cannot be
	 * read or a URL is malformed.
	 */
	public int checkDocumentVersions() {
		try {
			remoteJsonUrl = new URL(MCTKeys.DOCUMENT_DOWNLOAD_LINK);
			if (!getVersionInformationForDok(remoteJsonUrl, newDocumentVersionMap))
				return 0; // without the remote list nothing is new, updated or deleted
			// get file of local installed doks
			String localFilePath = "file:///" + getLocalFilePath();
			localFilePath = localFilePath.replace("\\", "/");
			URL localJsonUrl = new URL(localFilePath + MCTKeys.DOCUMENTS_JSON);
			// The result is ignored, so a missing local list leaves documentVersionMap without
			// those entries and the remote documents are then treated as new.
			getVersionInformationForDok(localJsonUrl, documentVersionMap);
			
			return compareVersions();
		} catch (MalformedURLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Counts per file type, not per document: a newer document with pdf and doc entries adds 2,
	 * and a new document with three file types adds 3.
	 */
	private int compareVersions() {
		int updateCount = 0;
		for (String key : newDocumentVersionMap.keySet()) {
			if (documentVersionMap.containsKey(key)) {
				for (String docType : newDocumentVersionMap.get(key).urls.keySet()) {
					if (documentVersionMap.get(key).urls.containsKey(docType)) {
						// In the remote map localPath holds the value read from the url key, so it
						// becomes the download source of the local entry.
						documentVersionMap.get(key).urls.get(docType).remotePath = newDocumentVersionMap.get(key).urls.get(docType).localPath;
					}
					if (newDocumentVersionMap.get(key).publicationDate.get().isAfter(documentVersionMap.get(key).publicationDate.get())) {
						documentVersionMap.get(key).updateAvailable.set(true);
						updateCount++;
					}
				}
			} else {
				newDocumentVersionMap.get(key).updateAvailable.set(true);
				newDocumentVersionMap.get(key).newDocument.set(true);
				documentVersionMap.put(key, newDocumentVersionMap.get(key));
				for (String docType : newDocumentVersionMap.get(key).urls.keySet()) {
					DocumentVersion docVersion = documentVersionMap.get(key);
					DocumentVersion.DocumentPath docPath = docVersion.new DocumentPath();
					docPath.remotePath = newDocumentVersionMap.get(key).urls.get(docType).localPath;
					// The local target is the last path segment under files/, e.g. a/b/manual.pdf
					// becomes files/manual.pdf; with no slash, lastIndexOf gives -1 and the whole
					// string is kept.
					docPath.localPath = "files/" + docPath.remotePath.substring(docPath.remotePath.lastIndexOf("/") + 1, docPath.remotePath.length());
					documentVersionMap.get(key).urls.put(docType, docPath);
					updateCount++;
				}
			}
			String remoteThumbPath = newDocumentVersionMap.get(key).thumbnailPathRemote.get();	
			if (remoteThumbPath != null && !remoteThumbPath.isEmpty()) {
				documentVersionMap.get(key).thumbnailPathRemote = newDocumentVersionMap.get(key).thumbnailPathRemote;
				String localThumbPath = remoteThumbPath.substring(remoteThumbPath.lastIndexOf("/") + 1, remoteThumbPath.length());
				// Thumbnails are stored under getLocalFilePath() plus files/, e.g.
				// .../documents/files/thumb.png.
				localThumbPath = getLocalFilePath() + MCTKeys.DOCUMENTS_THUMB_PATH + "/" + localThumbPath;
				documentVersionMap.get(key).thumbnailPathLocal = new SimpleStringProperty(localThumbPath);
			}
		}
		// Documents that exist only locally are flagged for deletion. New documents merged in
		// above are also in the remote map, so they are never flagged.
		for (String key : documentVersionMap.keySet()) {
			if (!newDocumentVersionMap.containsKey(key)) {
				documentVersionMap.get(key).deleteDocument.set(true);
			}
		}
		return updateCount;
	}

	@SuppressWarnings("unchecked")
	private boolean getVersionInformationForDok(URL url, HashMap<String, DocumentVersion> docVersionMap) {
		String buf;
		try {
			buf = DocumentDownloadManager.readFromUrl(url);
			
			JSONParser parser = new JSONParser();
			// LinkedList and LinkedHashMap keep the JSON order of arrays and keys, which
			// parseJsonFile depends on.
			ContainerFactory containerFactory = new ContainerFactory() {
				@Override
				public List<String> creatArrayContainer() {
					return new LinkedList<String>();
				}

				@Override
				public Map<List<String>, String> createObjectContainer() {
					return new LinkedHashMap<List<String>, String>();
				}
			};
			List<Object> jsonList = (List<Object>) parser.parse(buf, containerFactory);
			parseJsonFile(jsonList, parser, docVersionMap, containerFactory, "");
			return true;
		} catch (Exception e) {
			System.err.println("document list " + url + ": " + e);
			return false;
		}
	}

	/**
	 * Keys are handled in document order. doc_ID must come before date, thumbnail, language and
	 * url in the same object, and filetype before url. Otherwise the values go to the previous
	 * docId, or to a null entry for the initial empty id. Nested docs arrays inherit the enclosing
	 * docId.
	 */
	private void parseJsonFile(List<Object> jsonList, JSONParser parser, HashMap<String, DocumentVersion> docVersionMap, ContainerFactory containerFactory, String docId) {
		String fileType = "";
		for (Object jsonObj : jsonList) {
			for (String key : ((Map<String, Object>) jsonObj).keySet()) {
				if (key.equals("doc_ID")) {
					docId = (String) ((Map<String, Object>) jsonObj).get(key);
					docVersionMap.put((String) ((Map<String, Object>) jsonObj).get(key), new DocumentVersion());
				}
				if (key.equals("date")) {
					LocalDate date =  LocalDate.parse((String) ((Map<String, Object>) jsonObj).get(key), DateTimeFormatter.ofPattern("dd.MM.yyyy"));
					docVersionMap.get(docId).publicationDate.set(date);
				}
				if (key.equals("thumbnail")) {
					String path = (String) ((Map<String, Object>) jsonObj).get(key);
					if (path.contains("http"))
						docVersionMap.get(docId).thumbnailPathRemote.set(path);
				}
				if (key.equals("filetype")) {
					fileType = (String) ((Map<String, Object>) jsonObj).get(key);
				}
				if (key.equals("docs")) {
					parseJsonFile((List<Object>) ((Map<String, Object>) jsonObj).get(key), parser, docVersionMap, containerFactory, docId);
				}
				if (key.equals("language")) {
					for (Object langObj : (List<Object>) ((Map<String, Object>) jsonObj).get(key)) {
						for (String langKey : ((Map<String, Object>)langObj).keySet()) {
							if (langKey.equals("code")) {
								String language = (String) ((Map<String, Object>) langObj).get(langKey);
								// The title is set only for the entry whose code matches the
								// user's locale language; otherwise it stays unset.
								if (language.equals(properties.getLocale().getLanguage())) {
									docVersionMap.get(docId).title.set((String) ((Map<String, Object>) langObj).get("title"));
								}
							}
						}
					}
				}
				if (key.equals("url")) {
					docVersionMap.get(docId).setLocalPath(fileType, (String) ((Map<String, Object>) jsonObj).get(key));
					if (!docRemotePathSet) {
						String path = (String) ((Map<String, Object>) jsonObj).get(key);
						if (path.contains("http")) {
							// Keeps the directory part, e.g. a/b/manual.pdf gives a/b. It is later
							// passed to updateJsonDataFile.
							remoteDocPath = path.substring(0, path.lastIndexOf("/"));
							docRemotePathSet = true;
						}
					}
				}
			}
		}
	}
	
	private String getLocalFilePath() {
		// E.g. home dir /opt/app/system gives /opt/app/anco-doc/documents/. The trailing slash
		// matters because checkDocumentVersions appends DOCUMENTS_JSON directly.
		return new File(properties.getHomeDir()).getParent() + "/"
				+ MCTKeys.DOCUMENT_APPLICATION_PATH + "/"
				+ MCTKeys.DOCUMENTS_PATH + "/";
	}

	/**
	 * Must be called before actionClose or actionUpdate, because those use the stage and updateDlg
	 * created here.
	 */
	public void showDocumentUpdateDialog(IntegerProperty updateCounts) {
		updateDlg = new AskForDocumentDownloadDialog(this, updateCounts);
		updateDlg.enableUpdateButton(updateCounts.get() > 0);
		Scene scene = new Scene(updateDlg);
		stage = new Stage();
		stage.setScene(scene);
		stage.initOwner(MCTPlatform.stage);
		stage.initModality(Modality.WINDOW_MODAL);
		stage.setTitle(ATextResource.getText("LABEL_DOKU_UPDATE_LIST"));
		stage.show();
	}
	
	public void actionClose() {
		stage.close();
	}
	
	public void actionUpdate(IntegerProperty numOfDocsToUpdated) {
		String baseDir = new File(properties.getHomeDir()).getParent() + "/"
				+ MCTKeys.DOCUMENT_APPLICATION_PATH + "/"
				+ MCTKeys.DOCUMENTS_PATH;
		DocumentDownloadManager docDownloadManager = new DocumentDownloadManager(baseDir, documentVersionMap);
		// When all downloads complete, the local list is rewritten from the remote one, and the
		// dialog reports success and reloads.
		docDownloadManager.updateCompleteProperty().addListener(complete -> {
			String localJsonUrl = baseDir + "/" + MCTKeys.DOCUMENTS_JSON;
			docDownloadManager.updateJsonDataFile(remoteJsonUrl, localJsonUrl, remoteDocPath);
			updateDlg.setStatus(ATextResource.getText("MESSAGE_UPDATE_DOWNLOAD_SUCCESSFULL"));
			updateDlg.loadData();
		});
		// Each change refreshes the dialog and subtracts the manager's current count from the
		// caller's counter.
		docDownloadManager.numberOfUpdates().addListener(listener -> {
			updateDlg.loadData();
			updateDlg.setStatus("" + docDownloadManager.numberOfUpdates().get());
			numOfDocsToUpdated.set(numOfDocsToUpdated.get() - docDownloadManager.numberOfUpdates().get());
		});
		docDownloadManager.download();
	}
	
	/**
	 * Returns the live map, so changes made by the caller affect later downloads.
	 */
	public Map<String, DocumentVersion> getDocumentsForUpdate() {
		return documentVersionMap;	
	}
}
