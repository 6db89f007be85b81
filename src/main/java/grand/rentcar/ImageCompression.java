/*
 * compressImage measures the file without decoding its pixels, picks a power-of-two sample size
 * from that, then decodes the reduced bitmap and writes it at JPEG quality 80 into a
 * CompressObject.
 */
package grand.rentcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Scales a picture file down to at most MAX_SIDE pixels a side and encodes it as JPEG, for upload.
 */
public class ImageCompression {
    private static final int MAX_SIDE = 1024;
    private Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }

    public CompressObject compressImage(String path, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call only fills outWidth and outHeight, so a large file
        // is measured without being loaded in full.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For 4000×3000: size 1 leaves 4000 > 1024, size 2 leaves 2000 > 1024, size 4 gives 1000
        // and 750, so the loop stops and the bitmap comes out about 1000×750.
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return new CompressObject(bitmap, stream);
    }
}
