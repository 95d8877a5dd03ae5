// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the settings window, a tree
// of pages (filled by loadData()) beside the content area of the chosen page.
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import javafx.geometry.Insets;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@SuppressWarnings("rawtypes")
public abstract class SettingsPane extends BorderPane {

	public static class Item<K, V> {
		private final K mKey;
		private final V mValue;

		public Item(SettingsPane pPane, K pKey, V pValue) {
			mKey = pKey;
			mValue = pValue;
		}

		public K getKey() {
			return mKey;
		}

		public V getValue() {
			return mValue;
		}

		@Override
		public String toString() {
			return ATextResource.getText(String.valueOf(mKey));
		}
	}

	protected TreeView<SettingsPane.Item<String, Class>> treeView = new TreeView<>(new TreeItem<>());

	private final HBox mContentArea = new HBox();

	private final Stage mStage;

	public SettingsPane(Stage pStage) {
		mStage = pStage;
		pStage.setTitle(ATextResource.getText("LABEL_PROPERTIES_TITLE"));
		setPrefSize(760, 460);
		treeView.setShowRoot(false);
		treeView.setPrefWidth(220);
		mContentArea.setPadding(new Insets(10));
		setLeft(treeView);
		setCenter(mContentArea);
		treeView.getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> showPage(newItem));
		loadData();
	}

	public abstract void loadData();

	public ALibProperties getAlibProperties() {
		return ALibGlobals.getProperties();
	}

	public void expandTreeView() {
		expand(treeView.getRoot());
	}

	private void expand(TreeItem<?> pItem) {
		pItem.setExpanded(true);
		pItem.getChildren().forEach(this::expand);
	}

	private void showPage(TreeItem<Item<String, Class>> pItem) {
		if (pItem == null || pItem.getValue() == null || pItem.getValue().getValue() == null)
			return;
		try {
			Class<?> pageClass = pItem.getValue().getValue();
			GeneralContentSettingsPane page = (GeneralContentSettingsPane) pageClass.getDeclaredConstructor().newInstance();
			page.createPane(mContentArea, getAlibProperties(), mStage);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
}
