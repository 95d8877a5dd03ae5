// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): an observer of the access key.
package ch.aliter.jALib.versionControl;

import java.util.Observer;

public interface I_AccessKeyObserver extends Observer {
}
