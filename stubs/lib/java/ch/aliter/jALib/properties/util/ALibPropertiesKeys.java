// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): the library's keys interface (none needed).
package ch.aliter.jALib.properties.util;

public interface ALibPropertiesKeys {
}
