/*
 * Drives the editor, share and saved-pictures screens through Robolectric. A bitmap handed to the
 * editor in a static field is saved, and the intent the editor then starts is replayed into the
 * share screen, whose share button's chooser is inspected. The creations screen is fed JPEG files
 * written under external storage, and a grid tap is followed into the share screen.
 */
package mg.ph.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import mg.ph.photoprojector.Activities.Magic_Face_EditPhotoActivity;
import mg.ph.photoprojector.Activities.Magic_Face_MyCreationActivity;
import mg.ph.photoprojector.Activities.Magic_Face_NewBackgroundSelectionActivity;
import mg.ph.photoprojector.Activities.Magic_Face_ShareActivity_copy;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMyCreationTest {

    @Test
    public void shareScreenShowsTheSavedPictureAndSharesItsFile() {
        // The editor takes its picture from this static field, so it must be set before the
        // activity is built.
        Magic_Face_NewBackgroundSelectionActivity.homeBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Magic_Face_EditPhotoActivity editor = Robolectric.buildActivity(Magic_Face_EditPhotoActivity.class).setup().get();
        editor.findViewById(R.id.save).performClick();
        // The intent the save click started is passed unchanged to the share screen, so its
        // "uripath" extra names the file the chooser must share.
        Intent saved = shadowOf(editor).getNextStartedActivity();

        Magic_Face_ShareActivity_copy share = Robolectric.buildActivity(Magic_Face_ShareActivity_copy.class, saved).setup().get();
        // assertSame checks identity: the image view must hold the very bitmap in the static
        // field.
        assertSame(Magic_Face_ShareActivity_copy.shareBitmap, EditPhotoActivityTest.shown((ImageView) share.findViewById(R.id.share_image)));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(saved.getStringExtra("uripath"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void myCreationListsTheSavedPicturesAndATapOpensOneInTheShareScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder and file names must match the ones the creations screen lists. The widths 40
        // and 50 tell the two files apart after a tap.
        File folder = new File(Environment.getExternalStorageDirectory(), "Face Projector Photo Projection");
        TestPictures.jpeg(new File(folder, "Face Projector Photo Projection1.jpg"), 40, 30, Color.RED, 0);
        TestPictures.jpeg(new File(folder, "Face Projector Photo Projection2.jpg"), 50, 30, Color.BLUE, 0);

        Magic_Face_MyCreationActivity creations = Robolectric.buildActivity(Magic_Face_MyCreationActivity.class).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The item is read before the click, so the checks below do not depend on the order in
        // which the grid lists the files.
        File tapped = (File) grid.getAdapter().getItem(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(Magic_Face_ShareActivity_copy.class.getName(), share.getComponent().getClassName());
        assertEquals(tapped.getAbsolutePath(), share.getStringExtra("uripath"));
        // Either listing order passes: if position 1 holds the file ending in 2.jpg, the share
        // bitmap must be 50 pixels wide; if it holds the one ending in 1.jpg, 40.
        assertEquals(tapped.getName().endsWith("1.jpg") ? 40 : 50, Magic_Face_ShareActivity_copy.shareBitmap.getWidth());
    }

    @Test
    public void myCreationIsEmptyBeforeAnythingWasSaved() {
        Magic_Face_MyCreationActivity creations = Robolectric.buildActivity(Magic_Face_MyCreationActivity.class).setup().get();
        // No pictures are written in this test, so the adapter must report zero items.
        assertEquals(0, ((GridView) creations.findViewById(R.id.creation_grid)).getAdapter().getCount());
    }
}
