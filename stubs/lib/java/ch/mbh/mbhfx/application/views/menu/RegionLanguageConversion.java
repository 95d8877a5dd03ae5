// Stand-in for the maker's JavaFX framework ch.mbh.mbhfx (not served by any registry): the regions (country and
// language) a user can choose at the first start.
package ch.mbh.mbhfx.application.views.menu;

import java.util.List;

public interface RegionLanguageConversion {

	List<Region> REGIONS = List.of(new Region("Schweiz", "de", "CH"), new Region("Deutschland", "de", "DE"),
			new Region("Österreich", "de", "AT"), new Region("France", "fr", "FR"), new Region("Italia", "it", "IT"),
			new Region("United Kingdom", "en", "GB"));

	class Region {
		public String language;
		public String countryCode;
		public String name;

		public Region(String pName, String pLanguage, String pCountryCode) {
			name = pName;
			language = pLanguage;
			countryCode = pCountryCode;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
