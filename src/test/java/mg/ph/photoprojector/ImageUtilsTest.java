/*
 * Checks JPEG resampling: a large picture shrinks to about 1000 pixels on its longer side with its
 * aspect ratio kept, and undecodable bytes end in an IOException for the caller.
 */
package mg.ph.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import mg.ph.photoprojector.Adapter.Magic_Face_ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void resamplingBringsTheLongerSideNear1000AndKeepsTheAspect() throws Exception {
        // For 3000 by 2000, the longer side divided by 1000 rounds to a sample size of 3. The
        // width is then expected within 10 of 1000, and the ratio must stay 1.5.
        File input = TestPictures.jpeg(new File(dir, "1.jpg"), 3000, 2000, Color.YELLOW, 0);
        File output = new File(dir, "2.jpg");
        Magic_Face_ImageUtils.resampleImageAndSaveToNewLocation(input.getPath(), output.getPath());
        Bitmap resampled = BitmapFactory.decodeFile(output.getPath());
        assertTrue("width " + resampled.getWidth(), Math.abs(resampled.getWidth() - 1000) <= 10);
        assertEquals(1.5f, resampled.getWidth() / (float) resampled.getHeight(), 0.01f);
    }

    @Test(expected = IOException.class)
    public void aFileThatIsNoPictureFailsToTheCaller() throws Exception {
        File input = new File(dir, "1.jpg");
        // Three bytes are no image, so decoding returns null and the method throws.
        java.nio.file.Files.write(input.toPath(), new byte[]{1, 2, 3});
        Magic_Face_ImageUtils.resampleImageAndSaveToNewLocation(input.getPath(), new File(dir, "2.jpg").getPath());
    }
}
