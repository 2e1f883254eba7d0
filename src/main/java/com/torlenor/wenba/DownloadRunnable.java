/*
 * Downloads the update package from GlobalSettings.updateUrl on the thread that UpdateManager
 * starts. It writes the file under wenbaupdate/ on external storage and stores the path in
 * UpdateManager.apkPath. Progress goes to manager.progress and manager.handler, and the loop stops
 * once manager.cancelled is set. Errors are only printed, and the streams and connection are
 * closed in finally.
 */
package com.torlenor.wenba;

import android.os.Environment;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {

  UpdateManager manager;
  
  DownloadRunnable(UpdateManager m) {
    manager = m;
  }
  
  @Override
  public void run() {
    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(GlobalSettings.updateUrl);
      conn = (HttpURLConnection) url.openConnection();
      conn.connect();
      // This is -1 when the server sends no length, so the percentage below is only computed when it is positive.
      int length = conn.getContentLength();
      is = conn.getInputStream();

      File file = new File(Environment.getExternalStorageDirectory(), "wenbaupdate/");
      if (!file.exists()) {
        file.mkdir();
      }
      // Example: a newVersionCode of 12 gives <external storage>/wenbaupdate/wenba12.apk.
      UpdateManager.apkPath = file.getPath() + "/wenba" + Integer.toString(GlobalSettings.newVersionCode) + ".apk";

      fos = new FileOutputStream(new File(UpdateManager.apkPath));

      int count = 0;
      byte[] buf = new byte[1024];

      do {
        int numread = is.read(buf);
        count += numread;
        if (length > 0) {
          // Example: 512000 of 1024000 bytes gives a progress of 50.
          manager.progress = (int) (((float) count / length) * 100);
        }
        manager.handler.sendEmptyMessage(1);
        // read returns -1 at end of stream, and only then is message 2 sent, which makes the
        // handler install the file.
        if (numread <= 0) {
          manager.handler.sendEmptyMessage(2);
          break;
        }
        fos.write(buf, 0, numread);
      } while (!manager.cancelled);

      fos.close();
      is.close();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(fos);
      closeQuietly(is);
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
