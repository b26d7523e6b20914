/*
 * Downloads one file over HTTP on its own thread into the external storage root and reports start,
 * percent progress, completion or failure to a DownloadListener. The read loop checks the
 * UpdateManager's pending flag after each read and before writing, so a cancel from the dialog
 * ends the transfer within one 1024-byte chunk. In that case the partial file is deleted instead
 * of being reported. A non-200 status or any I/O error ends in onFailure.
 */
package carousel;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import util.StreamUtils;

final class DownloadThread extends Thread {

    DownloadThread(UpdateManager manager, String url, String fileName, DownloadListener callback) {
        super();
        this.manager = manager;
        this.url = url;
        this.fileName = fileName;
        this.callback = callback;
    }

    public final void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(this.url);
            HttpResponse httpResponse = httpclient.execute(httpget);
            // an error page is not the file
            if (httpResponse.getStatusLine().getStatusCode() != 200)
                throw new IOException(httpResponse.getStatusLine().toString());
            HttpEntity httpEntity = httpResponse.getEntity(); 
            // Negative when the server sends no length; onStart then gets that value, and the
            // length check below skips every progress callback.
            long length = httpEntity.getContentLength();
            int progress = 0, oldProgress = 0, temp = 0;
            is = httpEntity.getContent();
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            // When the entity has no content stream, no file is written and no callback fires at
            // all.
            if (is != null) {
                fos = new FileOutputStream(file);
                byte buf[] = new byte[1024];
                callback.onStart((int)length);
                do {
                    temp = is.read(buf);
                    // Checked after each read, so a cancel stops writing at the next chunk and
                    // falls through to the closing steps below.
                    if (temp == -1 || !manager.isPending())
                        break;
                    fos.write(buf, 0, temp);
                    progress += temp;
                    if (length > 0L) {
                        // Whole percent of bytes so far: 3,500 of 10,000 bytes gives 35.
                        // onProgress fires only when this percent rises, so it is called at most
                        // about 100 times however small the chunks are.
                        temp = (int)(((float)progress / (float)length) * 100F);                       
                        if (temp > oldProgress) {
                            oldProgress = temp;
                            callback.onProgress(oldProgress, progress);
                        }
                    }
                } while (true);
                is.close();
                fos.flush();
                fos.close();
                // A cancelled download leaves a partial file, so the file is removed rather than
                // handed to onComplete.
                if (manager.isPending())
                    callback.onComplete(file);
                else    
                    file.delete();
            }
        } catch (ClientProtocolException e) {
            callback.onFailure();
        } catch (IOException e) {
            callback.onFailure();
        } finally {
            // These closes cover the paths where an exception skipped the closes above.
            StreamUtils.close(is);
            StreamUtils.close(fos);
        }
    }

    final UpdateManager manager;
    private final String url;
    private final String fileName;
    private final DownloadListener callback;
   
}
