// Stand-in for the maker's update library ch.mbh.update (not served by any registry): fetches the update file from
// the update page (with the applications as parameter) into <installation>/update/, asking first when told to.
package ch.mbh.update.download;

import ch.aliter.jALib.ATextResource;
import ch.mbh.update.core.util.UpdateParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadManager {
	private static final String MESSAGE_UPDATE_DOWNLOAD_ASK_KEY = "MESSAGE_UPDATE_DOWNLOAD_ASK";

	protected String mBaseDir;
	private UpdateParameter mParameter = new UpdateParameter();

	public DownloadManager(String pBaseDir) {
		mBaseDir = pBaseDir;
	}

	public UpdateParameter getUpdateParameter() {
		return mParameter;
	}

	/**
	 * Downloads the update into &lt;baseDir&gt;/update/.
	 * @return	- true if the update was stored, false if refused or failed
	 */
	public boolean download() {
		try {
			if (mParameter.isAskForDownload() && !ask(ATextResource.getText(MESSAGE_UPDATE_DOWNLOAD_ASK_KEY)))
				return false;
			String page = mParameter.getDownloadPage();
			URL url = new URL(page + (page.contains("?") ? "&" : "?") + "application="
					+ URLEncoder.encode(String.valueOf(mParameter.getApplication()), StandardCharsets.UTF_8));
			if (mParameter.isDebug())
				System.err.println("DownloadManager: " + url);
			String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			File target = new File(mBaseDir + "/update", name.isEmpty() ? "update.zip" : name);
			target.getParentFile().mkdirs();
			try (InputStream in = url.openStream()) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			tell(ATextResource.getText(mParameter.getTransferedMessageKey()));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/** Asks the user whether to download; here without a user: yes. */
	protected boolean ask(String pQuestion) throws Exception {
		return true;
	}

	/** Tells the user the result. */
	protected void tell(String pMessage) {
		System.out.println(pMessage);
	}
}
