/*
 * Pairs the Bitmap decoded by ImageCompression.compressImage with a stream holding that bitmap's
 * JPEG bytes, so one result serves both showing and uploading.
 */
package grand.rentcar;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A scaled-down picture and its JPEG bytes.
 */
public class CompressObject {
    private Bitmap image;
    private ByteArrayOutputStream byteStream;

    public CompressObject(Bitmap image, ByteArrayOutputStream byteStream) {
        this.image = image;
        this.byteStream = byteStream;
    }

    public Bitmap getImage() {
        return image;
    }

    public ByteArrayOutputStream getByteStream() {
        return byteStream;
    }
}
