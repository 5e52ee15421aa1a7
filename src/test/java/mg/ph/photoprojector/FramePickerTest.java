/*
 * Drives the frame picker. A frame tap stores its position and opens the picture-source chooser. A
 * gallery or camera picture is then turned upright and sized into the picker's static photo, after
 * which the editor opens and the picker finishes. The tests read the stored photo's width and
 * height, which show both the rotation and any downsampling.
 */
package mg.ph.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import mg.ph.photoprojector.Activities.Magic_Face_EditPhotoActivity;
import mg.ph.photoprojector.Activities.Magic_Face_NewBackgroundSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {

    private final Magic_Face_NewBackgroundSelectionActivity picker =
            Robolectric.buildActivity(Magic_Face_NewBackgroundSelectionActivity.class).setup().get();
    private final View pop = picker.findViewById(R.id.pop);

    /**
     * Checks the two effects every frame tap must have: the chooser is shown and the position is
     * kept in the static.
     */
    private void tapFrame(int position) {
        ((GridView) picker.findViewById(R.id.oneframe)).getChildAt(position).performClick();
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals(position, Magic_Face_NewBackgroundSelectionActivity.lastSelectedPosition);
    }

    /**
     * Consumes the next started activity, expects it to be the editor, and expects the picker to
     * be finishing.
     */
    private void assertEditorOpened() {
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(Magic_Face_EditPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void gridShowsTheFramesAndATapOpensTheChooserThatCloseHides() {
        assertEquals(25, ((GridView) picker.findViewById(R.id.oneframe)).getAdapter().getCount());
        assertEquals(View.GONE, pop.getVisibility());
        tapFrame(2);
        picker.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, pop.getVisibility());
    }

    @Test
    public void galleryPhotoIsTurnedUprightAndOpensTheEditorWithTheTappedFrame() throws Exception {
        // A 40 by 20 picture tagged for a 90 degree turn must come out as 20 by 40.
        Uri photo = TestPictures.galleryPhoto(40, 20, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90);
        tapFrame(3);
        picker.findViewById(R.id.gallery).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(20, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getWidth());
        assertEquals(40, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getHeight());
        // Peeking leaves the intent queued, so assertEditorOpened can still consume it after the
        // position extra of 3 is checked.
        Intent editor = shadowOf(picker).peekNextStartedActivity();
        assertEquals(3, editor.getIntExtra("position", -1));
        assertEditorOpened();
    }

    @Test
    public void galleryPhotoFromAProviderWithoutAFilePathIsReadFromItsStream() throws Exception {
        tapFrame(1);
        picker.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestPictures.providerPhoto(30, 70)));
        assertEquals(30, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getWidth());
        assertEquals(70, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getHeight());
        assertEditorOpened();
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndResampledForTheEditorAndItsFilesAreDeleted() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        tapFrame(0);
        picker.findViewById(R.id.cam).performClick();
        // For a 2000 by 1000 capture, the longer side divided by 1000 gives a sample size of 2,
        // which yields 1000 by 500. The 90 degree turn then makes it 500 by 1000.
        TestPictures.answerCamera(picker, 2000, 1000, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(500, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getWidth());
        assertEquals(1000, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getHeight());
        assertEditorOpened();
        // The capture file and both working files must be gone from external storage once the
        // editor opens.
        for (String name : new String[]{"temp.jpg", "1.jpg", "2.jpg"}) {
            assertFalse(name, new File(storage, name).exists());
        }
    }
}
