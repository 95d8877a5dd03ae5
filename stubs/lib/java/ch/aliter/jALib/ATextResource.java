// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the program's texts, from the resource
// bundles added since the last clear(), looked up newest first, then its own bundle resources.ALibResource, all in one
// language; observers are told of every change.
package ch.aliter.jALib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.stage.Window;

public class ATextResource {

	/** A bundle by base name and class loader, loaded for the current locale (null if it cannot be loaded). */
	private static class Entry {
		final String mBaseName;
		final ClassLoader mLoader;
		ResourceBundle mBundle;

		Entry(String pBaseName, ClassLoader pLoader) {
			mBaseName = pBaseName;
			mLoader = pLoader != null ? pLoader : ATextResource.class.getClassLoader();
		}

		void load(Locale pLocale) {
			try {
				mBundle = ResourceBundle.getBundle(mBaseName, pLocale, mLoader);
			} catch (RuntimeException e) {
				mBundle = null;
				System.err.println("ATextResource: no bundle " + mBaseName + " for " + pLocale);
			}
		}
	}

	private static final List<Entry> mEntries = new ArrayList<>();

	private static final List<Observer> mObservers = new CopyOnWriteArrayList<>();

	private static Locale mLocale = Locale.getDefault();

	public static String getText(String pKey) {
		if (pKey == null)
			return null;
		synchronized (ATextResource.class) {
			for (int i = mEntries.size() - 1; i >= 0; i--) {
				ResourceBundle bundle = mEntries.get(i).mBundle;
				if (bundle != null && bundle.containsKey(pKey))
					return bundle.getString(pKey);
			}
			// the library's own texts answer last, whatever was cleared
			ResourceBundle own = ResourceBundle.getBundle("resources.ALibResource", mLocale);
			if (own.containsKey(pKey))
				return own.getString(pKey);
		}
		return pKey;
	}

	public static synchronized Locale getLocale() {
		return mLocale;
	}

	public static void addObserver(Observer pObserver) {
		if (pObserver != null && !mObservers.contains(pObserver))
			mObservers.add(pObserver);
	}

	public static void addResource(String pBaseName) {
		setTextbundle(pBaseName, getLocale(), null);
	}

	public static void clear() {
		synchronized (ATextResource.class) {
			mEntries.clear();
		}
		notifyObservers();
	}

	/** Changes the language of all bundles. */
	public static void setTextbundle(Locale pLocale) {
		synchronized (ATextResource.class) {
			mLocale = pLocale;
			for (Entry entry : mEntries)
				entry.load(pLocale);
		}
		notifyObservers();
	}

	public static void setTextbundle(String pBaseName, Locale pLocale) {
		setTextbundle(pBaseName, pLocale, null);
	}

	/** Adds the bundle (or makes it the newest again) and sets the language of all bundles. */
	public static void setTextbundle(String pBaseName, Locale pLocale, ClassLoader pLoader) {
		synchronized (ATextResource.class) {
			Entry added = new Entry(pBaseName, pLoader);
			mEntries.removeIf(e -> e.mBaseName.equals(added.mBaseName) && e.mLoader == added.mLoader);
			mEntries.add(added);
		}
		setTextbundle(pLocale);
	}

	/**
	 * Tells the observers: JavaFX objects (nodes, tooltips) afterwards on the JavaFX thread, when the texts being
	 * changed together are all set; the others (the loader model) at once in the changing thread.
	 */
	private static void notifyObservers() {
		List<Observer> fxObservers = new ArrayList<>();
		for (Observer observer : mObservers) {
			if (observer instanceof Node || observer instanceof Window)
				fxObservers.add(observer);
			else
				observer.update(null, null);
		}
		if (fxObservers.isEmpty())
			return;
		Runnable task = () -> fxObservers.forEach(observer -> observer.update(null, null));
		try {
			Platform.runLater(task);
		} catch (IllegalStateException e) {
			task.run(); // JavaFX not started
		}
	}
}
