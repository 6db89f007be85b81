package grand.rentcar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the pictures that the gallery or the camera hand back into files.
 */
public class FileOperations {

    /**
     * The file path of a file or content Uri; content without a file path is copied into the
     * cache folder first.
     */
    public String getPath(Context context, Uri uri) {
        // A file Uri already names its path.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        // Media store content may report a file path in DATA. A null there, or a failed query,
        // falls through to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Each call makes a new file named by the current time in milliseconds.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copied in 8 KiB blocks until the stream ends.
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return file.getPath();
    }

    /**
     * Saves the camera's picture to a file and returns its Uri.
     */
    public static Uri specialCameraSelector(Context context, Bitmap bitmap) {
        // Saved as JPEG at quality 90 under a new time-named file, so earlier pictures are not
        // overwritten.
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return Uri.fromFile(file);
    }
}
