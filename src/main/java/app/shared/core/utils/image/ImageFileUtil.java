package app.shared.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures into the phone's picture folder and tells the media scanner.
 */
public class ImageFileUtil {
    public static String getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cyvozo");
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap to path; mkdirs creates the missing folders first. True when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean mkdirs) {
        File file = new File(path);
        if (mkdirs && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static void notifyMediaScan(Context context, String path) {
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }
}
