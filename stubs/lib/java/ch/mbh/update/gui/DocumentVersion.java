// Stand-in for the maker's update library ch.mbh.update (not served by any registry): one document of the
// documentation package, its title, publication date, files per type, thumbnail and update state.
package ch.mbh.update.gui;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DocumentVersion {
	public StringProperty title = new SimpleStringProperty();
	public ObjectProperty<LocalDate> publicationDate = new SimpleObjectProperty<LocalDate>();
	public StringProperty thumbnailPathRemote = new SimpleStringProperty();
	public StringProperty thumbnailPathLocal = new SimpleStringProperty();
	public BooleanProperty updateAvailable = new SimpleBooleanProperty(false);
	public BooleanProperty newDocument = new SimpleBooleanProperty(false);
	public BooleanProperty deleteDocument = new SimpleBooleanProperty(false);
	/** the document's files by file type */
	public Map<String, DocumentPath> urls = new LinkedHashMap<String, DocumentPath>();

	/** One file of the document: where it is on the server and where it is kept here. */
	public class DocumentPath {
		public String localPath;
		public String remotePath;
	}

	/**
	 * Sets the path of the document's file of one type, as the list names it.
	 * @param pFileType	- file type, e.g. "pdf"
	 * @param pUrl		- the path in the list
	 */
	public void setLocalPath(String pFileType, String pUrl) {
		urls.computeIfAbsent(pFileType, type -> new DocumentPath()).localPath = pUrl;
	}

	public StringProperty titleProperty() {
		return title;
	}

	public ObjectProperty<LocalDate> publicationDateProperty() {
		return publicationDate;
	}
}
