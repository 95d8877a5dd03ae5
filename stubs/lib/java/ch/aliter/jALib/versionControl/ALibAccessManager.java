// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): keeps the observers of the access key
// (the stand-in makes no key, so the key never changes and they are never told).
package ch.aliter.jALib.versionControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ALibAccessManager {

	private static final List<I_AccessKeyObserver> mComponents = new CopyOnWriteArrayList<>();

	public static void addComponent(I_AccessKeyObserver pComponent) {
		if (pComponent != null && !mComponents.contains(pComponent))
			mComponents.add(pComponent);
	}
}
