/*
 * Shows a photo in two image views beneath a chosen frame and two touch-driven overlay views, lets
 * the user change the photo or its saturation, and saves the composed screen. onCreate takes the
 * starting photo from Magic_Face_NewBackgroundSelectionActivity.homeBitmap and the frame from its
 * lastSelectedPosition. A gallery pick is decoded at reduced size and turned upright in place. A
 * camera shot is resampled, stored back into homeBitmap and shown by starting a fresh copy of this
 * activity. Saturation previews are drawn from originalBitmap, so Cancel can restore it, and Save
 * captures captureLayout, writes a JPEG, and hands bitmap and path to
 * Magic_Face_ShareActivity_copy.
 */
package mg.ph.photoprojector.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import mg.ph.photoprojector.Adapter.Magic_Face_CustomView;
import mg.ph.photoprojector.Adapter.Magic_Face_CustomView1;
import mg.ph.photoprojector.Adapter.Magic_Face_ImageUtils;
import mg.ph.photoprojector.Adapter.Magic_Face_paintmove;
import mg.ph.photoprojector.Adapter.Magic_Face_paintmove1;
import mg.ph.photoprojector.R;

@SuppressLint("WrongConstant")
public class Magic_Face_EditPhotoActivity extends AppCompatActivity {
    /**
     * These static view references are reassigned by each instance's onCreate and other classes
     * can reach them. After the camera path starts a second copy of this activity, they refer to
     * the newer copy's views.
     */
    public static LinearLayout photoButton;
    public static LinearLayout backgroundButton;
    public static LinearLayout buttonsLayout;
    public static Context context;
    public static HorizontalScrollView frameScroll;
    public static LinearLayout frameContainer;
    public static ImageView frameView;
    public static ImageView photoView1;
    public static ImageView photoView2;
    public static Magic_Face_CustomView photoCustomView1;
    public static Magic_Face_CustomView1 photoCustomView2;
    public static SeekBar saturationSeekBar;
    public static LinearLayout saveButton;
    public static LinearLayout saturationButton;
    /**
     * Holds the latest saturation result from applySaturation; nothing else in this class assigns
     * it.
     */
    static Bitmap finalBitmap;
    public static int i1;
    private static final int translucentGray = Color.argb(155, 185, 185, 185);
    private static final int transparentColor = Color.argb(0, 185, 185, 185);
    /**
     * Full-size frame images, parallel to the thumbnail array frameIds. An index from 0 to 24
     * picks the image set as frameView's background, both from a thumbnail tap and from
     * lastSelectedPosition in onCreate.
     */
    int[] frameOverlayIds = new int[]{R.drawable.photo_thumb_1, R.drawable.photo_thumb_2,
            R.drawable.photo_thumb_3, R.drawable.photo_thumb_4,
            R.drawable.photo_thumb_5, R.drawable.photo_thumb_6,
            R.drawable.photo_thumb_7, R.drawable.photo_thumb_8,
            R.drawable.photo_thumb_9, R.drawable.photo_thumb_10, R.drawable.photo_thumb_11,
            R.drawable.photo_thumb_12, R.drawable.photo_thumb_13,
            R.drawable.photo_thumb_14, R.drawable.photo_thumb_15,
            R.drawable.photo_thumb_16, R.drawable.photo_thumb_17,
            R.drawable.photo_thumb_18, R.drawable.photo_thumb_19,
            R.drawable.photo_thumb_20, R.drawable.photo_thumb_21,
            R.drawable.photo_thumb_22, R.drawable.photo_thumb_23,
            R.drawable.photo_thumb_24, R.drawable.photo_thumb_25};
    Animation rightScaleAnim;
    Animation zoomOutAnim;
    RelativeLayout pop;
    ImageView gallery;
    ImageView cam;
    ImageView closeButton;
    ImageView more;
    RelativeLayout picLayout;
    LinearLayout okButton;
    LinearLayout cancelButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editors;
    private Animation downSlideAnim;
    private DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels, read in onCreate. It sizes the frame thumbnails and picks the decode
     * target for gallery photos: 400 on a 320x480 screen, 1000 elsewhere.
     */
    int pixelWidth;
    int pixelHeight;
    ImageButton frameButton;
    /**
     * Paths of the two temporary copies made in the camera branch of onActivityResult; both files
     * are deleted at the end of that branch.
     */
    String firstCopyPath;
    String resampledPath;
    File firstTempFile;
    File secondTempFile;
    private Animation leftSlideInAnim;
    private Animation leftSlideAnim;
    private Animation rightSlideAnim;
    LinearLayout llEditor;
    Uri path;
    InterstitialAd mInterstitialAd;
    File dir;

    RelativeLayout captureLayout;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera result from the
     * gallery result by them.
     */
    private static final int IMAGE_CAPTURE = 1000;
    private static final int SELECT_PHOTO = 1;
    /**
     * Set to originalBitmap on each applySaturation call and used as the source that call draws
     * from.
     */
    Bitmap previousBitmap;
    float saturationProgress;

    /**
     * Builds a new interstitial and starts loading it on each resume. The click handlers read
     * mInterstitialAd at click time and show it only once isLoaded is true, so an ad that is still
     * loading is skipped.
     */
    @Override
    protected void onResume() {

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        super.onResume();

    }

    File savedImageFile;
    /**
     * Gives a subsample factor from the longer side divided by targetSize, rounded to the nearest
     * whole number. A 4000x3000 photo with targetSize 1000 gives 4, so about 1000x750 is decoded;
     * 3000x2000 gives 3, which BitmapFactory rounds down to the power of two 2. A longer side
     * under half the target gives 0, which BitmapFactory treats as 1. outWidth and outHeight must
     * already be filled by a bounds-only decode.
     */
    private int calculateSampleSize(BitmapFactory.Options bitmapFactoryOptions, int targetSize) {
        int height = bitmapFactoryOptions.outHeight;
        final int width = bitmapFactoryOptions.outWidth;
        int sampleSize = 1;
        if (width >= height) {
            sampleSize = Math.round((float) width / targetSize);
        } else
            sampleSize = Math.round((float) height / targetSize);
        return sampleSize;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the bitmap argument, filled by drawing
     * originalBitmap through a saturation color matrix. Because the source is always
     * originalBitmap, repeated calls do not stack: each slider move starts again from the unedited
     * photo. It also puts the result on both photo views and in finalBitmap.
     */
    private Bitmap applySaturation(Bitmap bitmap, float saturationLevel) {
        previousBitmap = this.originalBitmap;

        Bitmap modifiedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(modifiedBitmap);
        Paint paint = new Paint();

        ColorMatrix matrix = new ColorMatrix();

        // A level of 0 gives grayscale and 1 leaves colors unchanged; values above 1 strengthen
        // them.
        matrix.setSaturation(saturationLevel);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        paint.setColorFilter(filter);

        canvas.drawBitmap(previousBitmap, 0, 0, paint);

        photoView1.setImageBitmap(modifiedBitmap);
        photoView2.setImageBitmap(modifiedBitmap);
        finalBitmap = modifiedBitmap;
        return modifiedBitmap;
    }

    private void saveBitmapToStorage(Bitmap imageToSave) throws IOException {
        boolean b = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File dir1;
        // Saves go to a folder at the root of external storage when it is mounted, otherwise under
        // the app's private files directory.
        if (b) {
            dir1 = Environment.getExternalStorageDirectory();
        } else
            dir1 = getFilesDir();

        dir = new File(dir1.getAbsolutePath() + "/Face Projector Photo Projection/");
        dir.mkdirs();
        // Names carry a random number from 0 to 9999. A name that is already taken is drawn
        // again, so no older save gets replaced.
        do {
            savedImageFile = new File(dir, "Face Projector Photo Projection" + new Random().nextInt(10000) + ".jpg");
        } while (savedImageFile.exists());
        // A failed write is thrown to the caller, and the media scan below does not run.
        OutputStream out = new FileOutputStream(savedImageFile);
        try {
            if (!imageToSave.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not write " + savedImageFile);
            }
            out.flush();
        } finally {
            out.close();
        }
        // The new JPEG is passed to the media scanner so it is indexed in the MediaStore; the
        // callback only logs the path and the content URI.
        MediaScannerConnection.scanFile(this,
                new String[]{savedImageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    public Bitmap originalBitmap;
    String selectedImagePath = "";

    /**
     * Shows the frame strip if it is hidden and hides it if it is shown, with a slide animation.
     * The thumbnails are cleared and rebuilt on every call, hiding included, so each call decodes
     * and scales all 25 frame images again.
     */
    private void toggleFrameList() {
        int i;
        if (frameScroll.getVisibility() == View.VISIBLE) {
            frameScroll.setVisibility(View.INVISIBLE);
            frameScroll.startAnimation(rightSlideAnim);
        } else {
            frameScroll.setVisibility(View.VISIBLE);
            frameScroll.startAnimation(leftSlideAnim);
        }
        frameContainer.removeAllViews();

        for (i = 0; i < frameIds.length; i++) {
            final int finalI = i;
            frameButton = new ImageButton(getApplicationContext());
            // Each thumbnail is scaled to screen width / 6.5 by screen height / 6.4; on a
            // 1080x1920 screen that is 166x300 pixels.
            Bitmap frameBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), frameIds[finalI]), (int) (pixelWidth / 6.5), (int) (pixelHeight / 6.4), true);
            frameButton.setImageBitmap(frameBitmap);
            frameButton.setBackgroundResource(R.drawable.tttttt);
            frameButton.setPadding(5, 5, 5, 5);
            frameButton.setAdjustViewBounds(true);
            frameContainer.addView(frameButton);

            frameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thumbnail comes from frameIds[i], but the frame applied comes from
                    // frameOverlayIds[i]. Both arrays must keep the same order and length, 25
                    // entries.
                    frameView.setBackgroundResource(frameOverlayIds[finalI]);
                }
            });
        }
    }

    /**
     * Thumbnail images for the frame strip, filled in onCreate and read by toggleFrameList.
     */
    int[] frameIds;

    /**
     * Maps seekbar progress to a saturation level by dividing by 256, so progress 256 gives 1.0
     * (unchanged) and 128 gives 0.5. photoView1 is set again here after applySaturation has
     * already set both views.
     */
    private void updateSaturationPreview() {
        float saturation = (float) saturationSeekBar.getProgress() / 256;
        photoView1.setImageBitmap(applySaturation(originalBitmap, saturation));
    }

    /**
     * The picked image comes back in onActivityResult under SELECT_PHOTO.
     */
    public void openGalleryPicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_PHOTO);
    }

    /**
     * Snapshots captureLayout as it is on screen, saves it, and on success moves to the share
     * screen and finishes. setdrawval(false) is called on both overlay views first, so the
     * snapshot is taken after that change. Any exception, a failed write included, keeps the user
     * here with a failure toast.
     */
    public void saveCapturedImage() {
        photoCustomView1.setdrawval(false);
        photoCustomView2.setdrawval(false);

        try {
            // The bitmap is taken from the drawing cache while it is enabled; the cache is turned
            // off right after.
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.buildDrawingCache();
            Bitmap capturedBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
            captureLayout.setDrawingCacheEnabled(false);
            saveBitmapToStorage(capturedBitmap);

            // savedImageFile is only set by saveBitmapToStorage, so this hand-off must follow that
            // call. The bitmap goes to the share screen through a static field and the file path
            // through the uripath extra.
            Magic_Face_ShareActivity_copy.shareBitmap = capturedBitmap;
            Toast.makeText(context, "Saved Image Successfully", Toast.LENGTH_SHORT).show();
            Intent shareIntent = new Intent(this, Magic_Face_ShareActivity_copy.class);
            shareIntent.putExtra("uripath", savedImageFile.getAbsolutePath());
            startActivity(shareIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save image", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles the two results this activity asks for, told apart by request code; any other code,
     * or a result other than RESULT_OK, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // camera capture result
        if (
                requestCode == IMAGE_CAPTURE
                        && resultCode == RESULT_OK) {
            // The camera was asked to write temp.jpg at the root of external storage; this loop
            // finds that file by name among the root's entries.
            File f = new File(Environment.getExternalStorageDirectory()
                    .toString());
            for (File temp : f.listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    f = temp;
                    break;
                }
            }
            try {
                BitmapFactory.Options bfo = new BitmapFactory.Options();

                // The photo is written to 1.jpg, resampled by Magic_Face_ImageUtils into 2.jpg,
                // and decoded back, turned upright, as homeBitmap. The new copy of this activity
                // then picks it up in onCreate.
                Bitmap cameraBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bfo);
                Magic_Face_NewBackgroundSelectionActivity.homeBitmap = cameraBitmap;
                // The copies below carry no EXIF, so the camera's orientation is read here and
                // applied to the resampled photo.
                int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                String path = Environment.getExternalStorageDirectory() + File.separator + "sagar" + File.separator + "default";
                // temp.jpg is deleted once decoded, because its bitmap is already held in memory.
                f.delete();
                firstCopyPath = Environment.getExternalStorageDirectory() + "/1.jpg";
                resampledPath = Environment.getExternalStorageDirectory() + "/2.jpg";
                try {
                    OutputStream fOutStream = new FileOutputStream(firstCopyPath);
                    cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutStream);
                    Log.e("path", firstCopyPath);
                    Log.e("path", path);
                    fOutStream.flush();
                    fOutStream.close();
                    Magic_Face_ImageUtils.resampleImageAndSaveToNewLocation(firstCopyPath, resampledPath);
                    Magic_Face_NewBackgroundSelectionActivity.homeBitmap = Magic_Face_ImageUtils.rotateForExifOrientation(BitmapFactory.decodeFile(resampledPath), orientation);
                    Intent imgAnimIntent = new Intent(this,
                            Magic_Face_EditPhotoActivity.class);

                    // A new copy of this activity is started to show homeBitmap; this copy is not
                    // finished here.
                    startActivity(imgAnimIntent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                // Throwable, so that an OutOfMemoryError from the full-size decode is caught too.
                e.printStackTrace();
            }
            // Both temporary copies are deleted after the attempt, whether or not it succeeded.
            firstTempFile = new File(firstCopyPath);
            secondTempFile = new File(resampledPath);
            firstTempFile.delete();
            secondTempFile.delete();

        }

//		gallery intent
        if (
                requestCode == SELECT_PHOTO
                        && resultCode == RESULT_OK) {

            // The picture's file path is read from the DATA column of the returned content URI.
            Uri imageFileUri = data.getData();
            String[] filePath = { MediaStore.Images.Media.DATA };
            Cursor imageCursor = getContentResolver().query(imageFileUri, filePath, null, null, null);
            imageCursor.moveToFirst();
            int columnIndex = imageCursor.getColumnIndex(filePath[0]);
            selectedImagePath = imageCursor.getString(columnIndex);
            imageCursor.close();
            // A provider that gives no file path has its picture copied to a cache file.
            if (selectedImagePath == null) {
                selectedImagePath = Magic_Face_ImageUtils.copyToCacheFile(this, imageFileUri);
            }

            // Two-pass decode: the first pass reads only the dimensions, and the second decodes
            // the pixels with the chosen inSampleSize.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);

            if ((pixelWidth == 320) && (pixelHeight == 480))
                options.inSampleSize = calculateSampleSize(options, 400);
            else
                options.inSampleSize = calculateSampleSize(options, 1000);
            options.inJustDecodeBounds = false;
            originalBitmap = BitmapFactory.decodeFile(selectedImagePath,
                    options);

            try {
                ExifInterface exif = new ExifInterface(selectedImagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                // Turns the decoded picture upright from its EXIF orientation. Mirrored and normal
                // orientations go to default, which draws through an identity matrix and keeps the
                // image as it is. Any failure, such as running out of memory, is caught and leaves
                // the unrotated bitmap.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90f);
                        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true); // rotating
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180f);
                        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true); // 180
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270f);
                        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true); // rotating
                        break;
                    default:
                        originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The new photo replaces only the two image views and hides the frame strip; the
            // overlay views keep the dummy image sized in onCreate.
            photoView1.setImageBitmap(originalBitmap);
            photoView2.setImageBitmap(originalBitmap);
            frameScroll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the views, shows homeBitmap under the last chosen frame, gives both overlay views the
     * dummy image, and wires every button. homeBitmap must be set before this activity starts,
     * because its width and height are read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_editphoto);
        saturationSeekBar = (SeekBar) findViewById(R.id.saturation);
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        editors = preferences.edit();
        okButton = (LinearLayout) findViewById(R.id.picok_btn);
        cancelButton = (LinearLayout) findViewById(R.id.piccancel_btn);
        picLayout = (RelativeLayout) findViewById(R.id.pic_liner);
        photoView1 = (ImageView) findViewById(R.id.userphoto1);
        photoView2 = (ImageView) findViewById(R.id.userphoto2);
        photoCustomView1 = (Magic_Face_CustomView) findViewById(R.id.userphoto1_dummy);
        photoCustomView2 = (Magic_Face_CustomView1) findViewById(R.id.userphoto2_dummy);
        frameView = (ImageView) findViewById(R.id.frames);
        frameScroll = (HorizontalScrollView) findViewById(R.id.horiz2);
        frameContainer = (LinearLayout) findViewById(R.id.linear2);
        displayMetrics = getResources().getDisplayMetrics();
        pixelWidth = displayMetrics.widthPixels;
        pixelHeight = displayMetrics.heightPixels;
        frameIds = new int[]{R.drawable.photo_frame_1, R.drawable.photo_frame_2,
                R.drawable.photo_frame_3, R.drawable.photo_frame_4,
                R.drawable.photo_frame_5, R.drawable.photo_frame_6,
                R.drawable.photo_frame_7, R.drawable.photo_frame_8,
                R.drawable.photo_frame_9, R.drawable.photo_frame_10, R.drawable.photo_frame_11,
                R.drawable.photo_frame_12, R.drawable.photo_frame_13,
                R.drawable.photo_frame_14, R.drawable.photo_frame_15,
                R.drawable.photo_frame_16, R.drawable.photo_frame_17,
                R.drawable.photo_frame_18, R.drawable.photo_frame_19,
                R.drawable.photo_frame_20, R.drawable.photo_frame_21,
                R.drawable.photo_frame_22, R.drawable.photo_frame_23,
                R.drawable.photo_frame_24, R.drawable.photo_frame_25};

        leftSlideAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.layout_left);
        rightSlideAnim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.layout_right);
        saveButton = (LinearLayout) findViewById(R.id.save);
        backgroundButton = (LinearLayout) findViewById(R.id.backgrd);
        saturationButton = (LinearLayout) findViewById(R.id.set_wall);
        photoButton = (LinearLayout) findViewById(R.id.back);
        captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        leftSlideInAnim = AnimationUtils.loadAnimation(this,
                R.anim.layout_left);
        downSlideAnim = AnimationUtils.loadAnimation(this,
                R.anim.layout_down);
        frameView.setAdjustViewBounds(true);


        originalBitmap = Magic_Face_NewBackgroundSelectionActivity.homeBitmap;
        photoView1.setImageBitmap(Magic_Face_NewBackgroundSelectionActivity.homeBitmap);
        photoView2.setImageBitmap(Magic_Face_NewBackgroundSelectionActivity.homeBitmap);
        // lastSelectedPosition indexes frameOverlayIds and must stay in the range 0 to 24.
        frameView.setBackgroundResource(frameOverlayIds[Magic_Face_NewBackgroundSelectionActivity.lastSelectedPosition]);

        photoView1.setImageBitmap(originalBitmap);
        Bitmap dummyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dummy_photo);
        // The dummy photo is stretched to homeBitmap's exact size without keeping its aspect
        // ratio, and the same bitmap goes to both overlay views.
        Bitmap scaledDummyBitmap = Bitmap.createScaledBitmap(dummyBitmap, Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getWidth(), Magic_Face_NewBackgroundSelectionActivity.homeBitmap.getHeight(), false);
        photoCustomView1.setImage(scaledDummyBitmap);

        photoView2.setImageBitmap(originalBitmap);
        photoCustomView2.setImage(scaledDummyBitmap);

        pop = (RelativeLayout) findViewById(R.id.pop);
        gallery = (ImageView) findViewById(R.id.gallery);
        cam = (ImageView) findViewById(R.id.cam);
        closeButton = (ImageView) findViewById(R.id.close);
        TextView tv = (TextView) findViewById(R.id.tv_title1);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "font/Droid Serif.ttf");
        tv.setTypeface(myFont);
        // Installs an empty VM policy in place of any StrictMode VM checks. This lets the camera
        // intent below pass a file Uri without a FileUriExposedException on Android 7 and later.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.setVisibility(View.VISIBLE);

            }

        });

        // Close popup
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.GONE);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.GONE);
                openGalleryPicker();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.GONE);

                // The camera app writes its photo to temp.jpg at the root of external storage, and
                // onActivityResult reads it back under IMAGE_CAPTURE.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
                Uri mImageCaptureUri = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, IMAGE_CAPTURE);

            }
        });

        // Tapping the frame turns drawing off on both overlay views, the same call that is made
        // before a save.
        frameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                photoCustomView1.setdrawval(false);
                photoCustomView2.setdrawval(false);

            }
        });

        // Drawing starts on and each overlay view gets its own touch listener; saturation mode
        // removes them, and OK or Cancel attaches new ones.
        photoCustomView1.setdrawval(true);
        photoCustomView1.setOnTouchListener(new Magic_Face_paintmove());

        photoCustomView2.setdrawval(true);
        photoCustomView2
                .setOnTouchListener(new Magic_Face_paintmove1());

        // The application context is stored statically and used for the toasts in
        // saveCapturedImage.
        Magic_Face_EditPhotoActivity.context = getApplicationContext();

        rightScaleAnim = AnimationUtils.loadAnimation(this,
                R.anim.rightscale);
        zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoomout);
        buttonsLayout.startAnimation(rightScaleAnim);

        // OK leaves saturation mode and keeps the current preview on the views, shows the main
        // buttons again and reattaches the touch listeners.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                picLayout.startAnimation(downSlideAnim);
                picLayout.setVisibility(View.INVISIBLE);
                picLayout.clearAnimation();

                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout.startAnimation(rightScaleAnim);
                saturationSeekBar.setVisibility(View.INVISIBLE);

                photoCustomView1
                        .setOnTouchListener(new Magic_Face_paintmove());
                photoCustomView2
                        .setOnTouchListener(new Magic_Face_paintmove1());

                saturationSeekBar.clearAnimation();

            }
        });
        // Cancel does the same as OK but puts originalBitmap back on both views, dropping the
        // saturation preview.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picLayout.startAnimation(downSlideAnim);
                picLayout.setVisibility(View.INVISIBLE);
                picLayout.clearAnimation();

                buttonsLayout.setVisibility(View.VISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                photoView1.setImageBitmap(originalBitmap);
                photoView2.setImageBitmap(originalBitmap);
                buttonsLayout.startAnimation(rightScaleAnim);

                photoCustomView1
                        .setOnTouchListener(new Magic_Face_paintmove());
                photoCustomView2
                        .setOnTouchListener(new Magic_Face_paintmove1());

                saturationSeekBar.clearAnimation();
            }
        });

        // Every progress change, from the user or from code, rebuilds the preview from
        // originalBitmap.
        saturationSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        saturationProgress = saturationSeekBar.getProgress();
                        updateSaturationPreview();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFrameList();
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.VISIBLE);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCapturedImage();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        // Enters saturation mode: hides the frame strip and main buttons, shows the picture
        // controls and seekbar, and detaches the overlay touch listeners so touches do not reach
        // them while adjusting.
        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameScroll.setVisibility(View.INVISIBLE);
                frameScroll.clearAnimation();

                picLayout.setVisibility(View.VISIBLE);
                picLayout.startAnimation(rightScaleAnim);
                buttonsLayout.startAnimation(downSlideAnim);
                buttonsLayout.setVisibility(View.INVISIBLE);
                buttonsLayout.clearAnimation();

                saturationSeekBar.setVisibility(View.VISIBLE);
                saturationSeekBar.startAnimation(leftSlideInAnim);

                photoCustomView1.setOnTouchListener(null);
                photoCustomView2.setOnTouchListener(null);
            }
        });
    }
    /**
     * Back opens the background selection screen as a new activity and finishes this one, instead
     * of only closing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Magic_Face_EditPhotoActivity.this, Magic_Face_NewBackgroundSelectionActivity.class);
        startActivity(intent);
        finish();
    }
    }
