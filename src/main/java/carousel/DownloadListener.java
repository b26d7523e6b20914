package carousel;

import java.io.File;

/**
 * Told by DownloadThread how a download goes.
 */
interface DownloadListener {

	void onStart(int length);

	void onProgress(int percent, int bytes);

	void onComplete(File file);

	void onFailure();
}
