/*
 * Gathers the application loader's constants: program identity, relative paths and file names,
 * property keys, action codes, access bit masks, document-download settings, timings and window
 * size. Because MCTKeys is an interface extending ALibPropertiesKeys, classes such as
 * VersionChecker implement it to use these names unqualified. DocumentVersionChecker reads the
 * DOCUMENT_* and DOCUMENTS_* values to find the remote list and the local documents directory.
 */
package com.ixronia.appLoader.utils;

import ch.aliter.jALib.properties.util.ALibPropertiesKeys;

import com.ixronia.appLoader.fx.MCTApplicationLoader;

/**
 * Diese Klasse beinhaltet Konstanten, wie z.B. Programmbezeichnung, Pfadnamen, usw.
 */
public interface MCTKeys extends ALibPropertiesKeys {
	
	public static final String PROGRAM_NAME = "applicationLoader ";
	public static final String PRODUCT_NAME = "Software Platform ";
	public static final String DEVELOPER = "Sample Software Corp";
	public static final String DEVELOPER_HOMEPAGE = "www.vendor.example";
	public static final String COPYRIGHT_DATE = "© 2002-2020";
	/**
	 * A raw Class literal pointing at the loader's entry class.
	 */
	public static final Class MAIN_CLASS = MCTApplicationLoader.class;
	
	/**
	 * Paths start with a slash so they can be appended to a directory without a separator.
	 * PATH_DOC_HOME steps up one level with /../.
	 */
	public static final String PATH_DOC_HOME = "/../Listen-Listings/";
	public static final String PATH_LISTINGS = "/listings/";
	public static final String PATH_DOCUMENTS = "/documentation/";
	public static final String PATH_LIB = "/../system//lib";
	
	public static final String FILE_ICONS = "icons/";
	public static final String FILE_EXTENSION = ".apl";
	/**
	 * Built from FILE_EXTENSION, so it resolves to /data/properties.apl, and changing the
	 * extension also renames this file.
	 */
	public static final String FILE_PROPERTIES = "/data/" + "properties" + FILE_EXTENSION;
	public static final String FILE_DEFAULT_APPLICATIONS = "/data/" + "defaultApplications.txt";
	public static final String FILE_APPLICATION_MENU = "/data/" + "applicationMenu.txt";
	public static final String FILE_INITIAL_DB = "/init.cfg";
	public static final String FILE_ANCOTECH_ADDRESS = "/ancotech";
	/**
	 * Resolves to icons/download48.gif, relative to FILE_ICONS.
	 */
	public static final String FILE_DEFAULT_ICON = MCTKeys.FILE_ICONS + "download48.gif";
	public static final String FILE_DEFAULT_PICTURE = "news" + ".png";
	/**
	 * VersionChecker reads this news file from the data directory unless the user has the
	 * ACCESS_ANCOTECH_USER bit, in which case FILE_DEFAULT_ANCOTECH_TEXT is read instead.
	 */
	public static final String FILE_DEFAULT_TEXT = "news" + ".txt";
	public static final String FILE_DEFAULT_ANCOTECH_TEXT = "newsAncotech" + ".txt";
	public static final String FILE_DEFAULT_PICTURE_OLD = "defaultPlatform" + ".png";
	public static final String FILE_DEFAULT_TEXT_OLD = "defaultPlatform" + ".txt";
	
	/**
	 * The extensions include the leading dot, so they can be appended to a base name directly.
	 */
	public static final String LISTING_EXTENSION_PDF = ".pdf";
	public static final String LISTING_EXTENSION_XLS = ".xls";
	public static final String LISTING_EXTENSION_DOC = ".doc";
	public static final String LISTING_EXTENSION_DOT = ".dot";	
	public static final String LISTING_EXTENSION_DWG = ".dwg";
	public static final String LISTING_EXTENSION_DXF = ".dxf";
	public static final String FILE_TEXT_RESOURCE = "resources.TextResource";
		
	public static final String INTERNET_PLATFORM_NEWS = "/applicationCenter/platformNews/download/";
	public static final String INTERNET_MCT_PLATFORM_UPDATE = "downloads.partner.example/platform/";
	public static final String INTERNET_DOKUMENTS = "http://ch-de.partner.example/downloads/dokumente/dokumentationen/";
	
	public static final String USER_ANCOTECH = "ancotech";
	public static final String USER_DEFAULT = "default";

	public static final String PLATFORM_TYPE_FX_DESIGNER = "fxd";
	public static final String PLATFORM_TYPE_FX_ENGINEER = "fxe";

	/**
	 * Action codes are consecutive values 1 to 7 and are meant to be compared for equality, not
	 * combined as bits.
	 */
	public static final int ACTION_START_APPLICATION = 0x00000001;
	public static final int ACTION_APPLICATION_LINKS = 0x00000002;
	public static final int ACTION_INTERNET_ANCOTECH = 0x00000003;
	public static final int ACTION_NEWS = 0x00000004;
	public static final int ACTION_REFRESH_DESKTOP = 0x00000005;
	public static final int ACTION_VERSION_CHECK = 0x00000006;
	public static final int ACTION_APPLICATION_VIEW = 0x00000007;

	public static final int NEWS_SHORT_INTERVALL = 10;
	public static final int NEWS_LONG_INTERVALL = 15;
	public static final int OFFLINE_WARNING_LIMIT = 5;

	public static final String PROJECTMANAGER_NAME = "projectManager";
	public static final String APPLICATION_LISTINGS = "listings";
	public static final String APPLICATION_DOCUMENTS = "documentation";	
	public static final String APPLICATION_CLASS_BROWSER = "browser";	

	public static final String MENU_ICON = "menu.button.icon";
	public static final String MENU_NAME = "menu.button.name";
	public static final String MENU_BACKGROUND_IMG = "menu.bg";
	
	public static final String APPLICATION_TYPE_MCT_JAVA = "java.mct";
	public static final String APPLICATION_TYPE_EXT_JAVA = "java.ext";
	public static final String APPLICATION_TYPE_BINARY = "binary";
	public static final String APPLICATION_TYPE_LOCAL = "local";
	public static final String APPLICATION_TYPE_URL = "urls";
	
	/**
	 * The apl.application. keys share one prefix; the TITLE and DESCRIPTION variants add a
	 * two-letter language suffix.
	 */
	public static final String DEFAULT_APPLICATION_NAME = "apl.application.name";
	public static final String DEFAULT_APPLICATION_CLASS = "apl.application.class";
	public static final String DEFAULT_APPLICATION_GROUP = "apl.application.group";
	public static final String DEFAULT_APPLICATION_CLASS_PATH = "apl.application.class.path";
	public static final String DEFAULT_APPLICATION_METHOD = "apl.application.method";
	public static final String DEFAULT_APPLICATION_ARGS = "apl.application.args";
	public static final String DEFAULT_APPLICATION_TITLE = "apl.application.title";
	public static final String DEFAULT_APPLICATION_TITLE_DE = "apl.application.title.de";
	public static final String DEFAULT_APPLICATION_TITLE_EN = "apl.application.title.en";
	public static final String DEFAULT_APPLICATION_TITLE_FR = "apl.application.title.fr";
	public static final String DEFAULT_APPLICATION_TITLE_IT = "apl.application.title.it";
	public static final String DEFAULT_APPLICATION_DESCRIPTION = "apl.application.description";
	public static final String DEFAULT_APPLICATION_DESCRIPTION_DE = "apl.application.description.de";
	public static final String DEFAULT_APPLICATION_DESCRIPTION_EN = "apl.application.description.en";
	public static final String DEFAULT_APPLICATION_DESCRIPTION_FR = "apl.application.description.fr";
	public static final String DEFAULT_APPLICATION_DESCRIPTION_IT = "apl.application.description.it";
	public static final String DEFAULT_APPLICATION_PICTURE = "apl.application.picture";
	public static final String DEFAULT_APPLICATION_URL = "apl.application.url";
	public static final String DEFAULT_APPLICATION_MENU = "apl.application.menu";
	
	public static final String DEFAULT_TEXT_VERSION = "default.text.version";
	public static final String DEFAULT_TEXT_SIZE = "default.text.size";
	public static final String DEFAULT_TEXT_COLOR = "default.text.color";
	/**
	 * DEFAULT_TEXT_ is the common prefix, and each language key equals this prefix plus a language
	 * code, e.g. default.text.de.
	 */
	public static final String DEFAULT_TEXT_ = "default.text.";
	public static final String DEFAULT_TEXT_DE = "default.text.de";
	public static final String DEFAULT_TEXT_EN = "default.text.en";
	public static final String DEFAULT_TEXT_FR = "default.text.fr";
	public static final String DEFAULT_TEXT_IT = "default.text.it";
	
	/**
	 * VersionChecker appends .1, .2 and so on to these keys and stops at the first index with no
	 * name entry, so the numbering in the news file must have no gaps.
	 */
	public static final String STATUS_APPLICATION_NAME = "status.application.name";
	public static final String STATUS_APPLICATION_VERSION = "status.application.version";
	public static final String STATUS_APPLICATION_DOWNLOAD = "status.application.download";
	
	public static final String APPLICATION_VERSION = "version";

	public static final String ACCESS_BASIC_VERSION = "40970";
	public static final int ACCESS_BASIC_VERSION_EXPIRY_DATE = 1299;
	
	/**
	 * Access flags are bit masks tested with &. For example, VersionChecker checks accessKey &
	 * ACCESS_ANCOTECH_USER != 0 to choose the news file.
	 */
	public static final long ACCESS_START_APPLICATION = 0x00000001;
	public static final long ACCESS_DEFAULT_USER = 0x00001000;
	public static final long ACCESS_ANCOTECH_USER = 0x00002000;
	public static final long ACCESS_INTERN_USER = 0x00004000;
	public static final long ACCESS_DEVELOPMENT_USER = 0x10000000;
	
	
	/**
	 * Has the same value as DOCUMENTS_JSON.
	 */
	public static final String DEFAULT_START_APPLICATION = "doc-json.php";
	/**
	 * DocumentVersionChecker joins the parent of the home directory, DOCUMENT_APPLICATION_PATH and
	 * DOCUMENTS_PATH to form the local documents directory.
	 */
	public static final String DOCUMENT_APPLICATION_PATH = "anco-doc";
	public static final String DOCUMENT_APPLICATION_COMAX = "comax";
	public static final String DOCUMENT_APPLICATION_BARON = "baron";
	public static final String DOCUMENTS_PATH = "documents";
	/**
	 * Thumbnails go into this subdirectory. compareVersions also hard-codes files/ as the local
	 * prefix for documents, so a change here does not move those.
	 */
	public static final String DOCUMENTS_THUMB_PATH = "files";
	public static final String DOCUMENTS_JSON = "doc-json.php";
	/**
	 * DocumentVersionChecker reads the remote document list here first; if it cannot be read, no
	 * update check takes place.
	 */
	public static final String DOCUMENT_DOWNLOAD_LINK = "http://ch.partner.example/wp-content/plugins/partner-tools/modules/partner_doc/doc-json-platform.php";
	/**
	 * Prepending this to JSON text yields a JavaScript assignment to a variable named docsData.
	 */
	public static final String JSON_PREFIX_FOR_WEBVIEW = "var docsData = ";
	
	public static final String MISC_GROUP = "Misc";
	
	public static final int ROTATING_PICTURE_SHOWTIME = 3000;
	public static final int SCREEN_SAVER_WAITTIME = 60000;

	public static final int WINDOW_WIDTH = 1050;
	public static final int WINDOW_HEIGHT = 750;
}
