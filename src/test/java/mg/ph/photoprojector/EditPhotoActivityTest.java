/*
 * Drives the photo editor under Robolectric through its static views. Each test seeds the frame
 * picker's static photo and frame position, builds an editor, taps its buttons, and checks the
 * static views, saved files, toasts and started activities. Frames and pictures are compared by
 * pixel colour because they arrive as new bitmap objects. Touch events are built by hand, so drags
 * and pinches can be traced to exact translations and scales.
 */
package mg.ph.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mg.ph.photoprojector.Activities.Magic_Face_EditPhotoActivity;
import mg.ph.photoprojector.Activities.Magic_Face_NewBackgroundSelectionActivity;
import mg.ph.photoprojector.Activities.Magic_Face_ShareActivity_copy;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    /**
     * A plain 60 by 40 red picture, so any greying or overlay shows up as a change in a single
     * pixel.
     */
    private final Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
    private final Magic_Face_EditPhotoActivity editor;

    /**
     * The statics must be set before the activity is built, because the editor reads them when it
     * is created; frame position 4 is expected to show photo_thumb_5.
     */
    public EditPhotoActivityTest() {
        photo.eraseColor(Color.RED);
        Magic_Face_NewBackgroundSelectionActivity.homeBitmap = photo;
        Magic_Face_NewBackgroundSelectionActivity.lastSelectedPosition = 4;
        editor = Robolectric.buildActivity(Magic_Face_EditPhotoActivity.class).setup().get();
    }

    /**
     * Fails the test with a ClassCastException if the view holds anything other than a
     * BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Reads the frame background's top-left pixel, so a frame can be matched to a resource by
     * colour rather than by object.
     */
    private int frameColor() {
        return ((BitmapDrawable) Magic_Face_EditPhotoActivity.frameView.getBackground()).getBitmap().getPixel(0, 0);
    }

    private int thumbColor(int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(0, 0);
    }

    /**
     * Renders the view into a fresh bitmap and samples its middle; an alpha of 0 there means the
     * view drew nothing.
     */
    private static int centreOf(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Builds one event with a finger for each x,y pair and pointer ids counting up from 0. No
     * offset is applied, so the raw coordinates equal the given ones and the listener's
     * raw-position arithmetic can be predicted.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0 and precision is 1 on both axes; there is no meta state,
        // device, source or flag.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsThePhotoTwiceUnderTheChosenFrameWithOverlaysThatAFrameTapHides() {
        assertSame(photo, shown(Magic_Face_EditPhotoActivity.photoView1));
        assertSame(photo, shown(Magic_Face_EditPhotoActivity.photoView2));
        // The seeded position 4 maps to the fifth thumbnail, so frame resources are numbered from
        // one.
        assertEquals(thumbColor(R.drawable.photo_thumb_5), frameColor());
        View overlay1 = Magic_Face_EditPhotoActivity.photoCustomView1;
        View overlay2 = Magic_Face_EditPhotoActivity.photoCustomView2;
        assertNotEquals(0, Color.alpha(centreOf(overlay1)));
        assertNotEquals(0, Color.alpha(centreOf(overlay2)));

        // A single tap on the frame hides both overlays at once.
        Magic_Face_EditPhotoActivity.frameView.performClick();
        assertEquals(0, Color.alpha(centreOf(overlay1)));
        assertEquals(0, Color.alpha(centreOf(overlay2)));
    }

    @Test
    public void dragMovesOverlayAndItsPhotoOnlyAndPinchScalesThem() {
        View overlay = Magic_Face_EditPhotoActivity.photoCustomView1;
        ImageView photo1 = Magic_Face_EditPhotoActivity.photoView1;
        // A drag from 50,50 to 70,80 must move the overlay and the photo below it by 20,30, and
        // leave photo 2 where it was.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 80));
        for (View moved : new View[]{overlay, photo1}) {
            assertEquals(20f, moved.getTranslationX(), 0.01f);
            assertEquals(30f, moved.getTranslationY(), 0.01f);
        }
        assertEquals(0f, Magic_Face_EditPhotoActivity.photoView2.getTranslationX(), 0f);

        // The second finger goes down at pointer index 1, and the fingers at 40 and 60 span 20.
        // Moving them to 30 and 70 spans 40, so both views scale by 40/20 = 2 while photo 2 stays
        // at 1.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 50, 60, 50));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50, 70, 50));
        for (View scaled : new View[]{overlay, photo1}) {
            assertEquals(2f, scaled.getScaleX(), 0.01f);
            assertEquals(2f, scaled.getScaleY(), 0.01f);
        }
        assertEquals(1f, Magic_Face_EditPhotoActivity.photoView2.getScaleX(), 0f);
    }

    @Test
    public void framesTogglesAStripOf25FramesAndATapAppliesThatFrame() {
        View frames = editor.findViewById(R.id.backgrd);
        LinearLayout strip = Magic_Face_EditPhotoActivity.frameContainer;
        frames.performClick();
        assertEquals(View.VISIBLE, Magic_Face_EditPhotoActivity.frameScroll.getVisibility());
        // The strip is filled on the first open; the third click checks that opening it again does
        // not add a second set of 25.
        assertEquals(25, strip.getChildCount());
        frames.performClick();
        assertEquals(View.INVISIBLE, Magic_Face_EditPhotoActivity.frameScroll.getVisibility());
        frames.performClick();
        assertEquals(25, strip.getChildCount());

        // Child 11 is the twelfth frame, so photo_thumb_12 becomes the background.
        strip.getChildAt(11).performClick();
        assertEquals(thumbColor(R.drawable.photo_thumb_12), frameColor());
    }

    @Test
    public void saturationGreysBothPhotosCancelRestoresAndOkKeeps() {
        SeekBar slider = Magic_Face_EditPhotoActivity.saturationSeekBar;
        View panel = editor.findViewById(R.id.pic_liner);
        editor.findViewById(R.id.set_wall).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Saturation 0 must make all three channels equal, which is grey, at the centre pixel
        // 30,20 of both photos.
        slider.setProgress(0);
        for (ImageView view : new ImageView[]{Magic_Face_EditPhotoActivity.photoView1, Magic_Face_EditPhotoActivity.photoView2}) {
            int pixel = shown(view).getPixel(30, 20);
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        }
        // Cancel hides the panel and puts back the very bitmap object first shown.
        editor.findViewById(R.id.piccancel_btn).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertSame(photo, shown(Magic_Face_EditPhotoActivity.photoView1));

        editor.findViewById(R.id.set_wall).performClick();
        // Half saturation turns pure red into another colour, and OK keeps that adjusted bitmap in
        // the view.
        slider.setProgress(128);
        Bitmap halfSaturated = shown(Magic_Face_EditPhotoActivity.photoView1);
        assertNotEquals(Color.RED, halfSaturated.getPixel(30, 20));
        editor.findViewById(R.id.picok_btn).performClick();
        assertEquals(View.INVISIBLE, slider.getVisibility());
        assertSame(halfSaturated, shown(Magic_Face_EditPhotoActivity.photoView1));
    }

    @Test
    public void photoTakesAGalleryPictureIntoBothViewsOrOpensANewEditorOnACameraPicture() throws Exception {
        View chooser = editor.findViewById(R.id.pop);
        // In the editor, the back button opens the picture-source chooser, and picking the camera
        // closes the chooser again.
        editor.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, chooser.getVisibility());
        editor.findViewById(R.id.cam).performClick();
        assertEquals(View.GONE, chooser.getVisibility());
        // An 80 by 40 capture tagged for a 270 degree turn must arrive upright as 40 by 80. It
        // must also start a fresh editor and have its capture file removed.
        File captured = TestPictures.answerCamera(editor, 80, 40, ExifInterface.ORIENTATION_ROTATE_270);
        assertEquals(40, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getWidth());
        assertEquals(80, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getHeight());
        assertEquals(Magic_Face_EditPhotoActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(captured.exists());

        editor.findViewById(R.id.back).performClick();
        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = TestPictures.galleryPhoto(30, 50, Color.BLUE, 0);
        // A gallery result replaces the picture in both photo views at its own 30 by 50 size.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        for (ImageView view : new ImageView[]{Magic_Face_EditPhotoActivity.photoView1, Magic_Face_EditPhotoActivity.photoView2}) {
            assertEquals(30, shown(view).getWidth());
            assertEquals(50, shown(view).getHeight());
        }
        editor.findViewById(R.id.gallery).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        // A picture from a provider that gives no file path must still load, read through its
        // stream.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestPictures.providerPhoto(20, 10)));
        assertEquals(20, shown(Magic_Face_EditPhotoActivity.photoView1).getWidth());
    }

    @Test
    public void saveWritesTheComposedPictureWithoutOverlaysAndOpensTheShareScreen() {
        editor.findViewById(R.id.save).performClick();
        // Looks under the app's files folder, where the save goes when external storage is not
        // mounted; exactly one file is expected.
        File[] saved = new File(editor.getFilesDir(), "Face Projector Photo Projection").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved Image Successfully", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Magic_Face_ShareActivity_copy.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("uripath"));

        ImageView photo1 = Magic_Face_EditPhotoActivity.photoView1;
        View row = (View) photo1.getParent();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the same width as the share bitmap, so the share screen shows the
        // composition that was written.
        assertEquals(Magic_Face_ShareActivity_copy.shareBitmap.getWidth(), picture.getWidth());
        // Photo 1's centre is mapped into the saved picture through its row's offset. A red pixel
        // there shows the photo was drawn and the overlay above it was not.
        int pixel = picture.getPixel(row.getLeft() + photo1.getLeft() + photo1.getWidth() / 2, row.getTop() + photo1.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void aSaveThatCannotBeWrittenIsReportedAndNotShared() throws Exception {
        // A plain file sitting where the folder should be makes the save fail; the editor must
        // then toast, start nothing and stay open.
        new File(editor.getFilesDir(), "Face Projector Photo Projection").createNewFile();
        editor.findViewById(R.id.save).performClick();
        assertEquals("Could not save image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backKeyReturnsToTheFramePicker() {
        // Back leaves the editor for the frame picker and finishes the editor.
        editor.onBackPressed();
        assertEquals(Magic_Face_NewBackgroundSelectionActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
