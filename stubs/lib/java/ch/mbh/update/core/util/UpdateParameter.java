// Stand-in for the maker's update library ch.mbh.update (not served by any registry): the parameters of one
// online update, as VersionChecker sets them for the DownloadManager.
package ch.mbh.update.core.util;

public class UpdateParameter {
	private String mTransferedMessageKey = null;
	private String mDownloadPage = null;
	private boolean mAskForDownload = false;
	private String mApplication = null;
	private boolean mDebug = false;

	public void setTransferedMessageKey(String pKey) {
		mTransferedMessageKey = pKey;
	}

	public String getTransferedMessageKey() {
		return mTransferedMessageKey;
	}

	public void setDownloadPage(String pDownloadPage) {
		mDownloadPage = pDownloadPage;
	}

	public String getDownloadPage() {
		return mDownloadPage;
	}

	public void setAskForDownload(boolean pAsk) {
		mAskForDownload = pAsk;
	}

	public boolean isAskForDownload() {
		return mAskForDownload;
	}

	public void setApplication(String pApplication) {
		mApplication = pApplication;
	}

	public String getApplication() {
		return mApplication;
	}

	public void setDebug(boolean pDebug) {
		mDebug = pDebug;
	}

	public boolean isDebug() {
		return mDebug;
	}
}
