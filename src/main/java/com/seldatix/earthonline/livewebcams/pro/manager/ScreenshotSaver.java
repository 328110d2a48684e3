/*
 * Saves a cam bitmap as a JPEG at quality 100 in the EarthOnlinePro folder under the public
 * Pictures directory. It then broadcasts a media-scan request so the new file shows up in
 * galleries. save returns false when external storage is not mounted, the target file already
 * exists, or an IOException occurs.
 */
package com.seldatix.earthonline.livewebcams.pro.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.FileNames;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

	public synchronized static boolean save(CamInfo cam, Bitmap bitmap) {
		boolean res = isStorageMounted();
		if (res) {
			File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"EarthOnlinePro");
			// The result of mkdirs is ignored. If the folder cannot be made, createNewFile below
			// throws and save returns false.
			fileDir.mkdirs();
			File outFile = new File(fileDir + "/" + FileNames.fileNameFor(cam));
			FileOutputStream out = null;
			try {
				// createNewFile returns false when the file already exists, so a screenshot with
				// the same file name is never overwritten.
				res = outFile.createNewFile();
				if (res) {
					out = new FileOutputStream(outFile);
					// compress's return value is not checked, so res stays true once the file was
					// created.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					scanFile(outFile);
				}
			} catch (IOException e) {
				res = false;
			} finally {
				IoUtils.closeQuietly(out);
			}
		}
		return res;
	}

	private static void scanFile(File file) {
		// Asks the media scanner to index the file so gallery apps can list it.
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanFileIntent.setData(Uri.fromFile(file));
		EarthOnlineApplication.getInstance().sendBroadcast(scanFileIntent);
	}

	private static boolean isStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
