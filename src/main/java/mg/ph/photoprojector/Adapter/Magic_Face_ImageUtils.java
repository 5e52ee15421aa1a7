package mg.ph.photoprojector.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Magic_Face_ImageUtils
{
    /**
     * Decodes the JPEG at inputPath downsampled so that its longer side comes near 1000 px (the
     * longer side divided by 1000, rounded, as the activities' sample size) and writes it as JPEG to
     * outputPath.
     */
    public static void resampleImageAndSaveToNewLocation(String inputPath, String outputPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        options.inSampleSize = Math.round(Math.max(options.outWidth, options.outHeight) / 1000f);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + inputPath);
        }
        try (OutputStream out = new FileOutputStream(outputPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
