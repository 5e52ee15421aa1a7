/*
 * Lets the user pick one of the frame drawables in a grid, then a photo from the gallery or the
 * camera, and hands the decoded photo to Magic_Face_EditPhotoActivity. A grid tap stores the
 * position in pos and in the static lastSelectedPosition and shows the pop overlay. The overlay's
 * buttons start a picker with request code 1 or the camera with code 100. onActivityResult decodes
 * the result, turns it upright from its EXIF orientation and puts it in the static homeBitmap,
 * then starts the edit screen and finishes this one. Because homeBitmap and lastSelectedPosition
 * are static, they outlast this activity and keep the previous pick until overwritten.
 */
package mg.ph.photoprojector.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import mg.ph.photoprojector.Adapter.Magic_Face_ImageUtils;
import mg.ph.photoprojector.R;

public class Magic_Face_NewBackgroundSelectionActivity extends AppCompatActivity
{
    ImageView gallery;
    ImageView cameraButton;
    GridView gridView;
    ImageView closeButton;
    /**
     * Twenty-five frame drawables; a grid position indexes straight into this array, so positions
     * stored in pos run from 0 to 24.
     */
    public static int[] frameImages = {
            R.drawable.photo_frame_1,
            R.drawable.photo_frame_2,
            R.drawable.photo_frame_3,
            R.drawable.photo_frame_4,
            R.drawable.photo_frame_5,
            R.drawable.photo_frame_6,
            R.drawable.photo_frame_7,
            R.drawable.photo_frame_8,
            R.drawable.photo_frame_9,
            R.drawable.photo_frame_10,
            R.drawable.photo_frame_11,
            R.drawable.photo_frame_12,
            R.drawable.photo_frame_13,
            R.drawable.photo_frame_14,
            R.drawable.photo_frame_15,
            R.drawable.photo_frame_16,
            R.drawable.photo_frame_17,
            R.drawable.photo_frame_18,
            R.drawable.photo_frame_19,
            R.drawable.photo_frame_20,
            R.drawable.photo_frame_21,
            R.drawable.photo_frame_22,
            R.drawable.photo_frame_23,
            R.drawable.photo_frame_24,
            R.drawable.photo_frame_25,


    };
    /**
     * Written only in onActivityResult; on the camera path it first holds the full-size decode and
     * is then replaced by the resampled, rotated copy.
     */
    public static Bitmap homeBitmap;
    public static boolean imageSelected = false;
    /**
     * Pixel dimensions read in onCreate; only the exact 320 by 480 size changes the gallery decode
     * target.
     */
    public   int screenWidth;
    public   int screenHeight;
    /**
     * Updated on every grid tap, alongside pos.
     */
    public static int lastSelectedPosition = 0;
    /**
     * Path of the first scratch JPEG at the external storage root; it and resampledPath are both
     * deleted at the end of the camera branch.
     */
    String firstCopyPath;

    String resampledPath;
    File firstTempFile;
    File secondTempFile;
    InterstitialAd mInterstitialAd;
    String selectedImagePath="";
    RelativeLayout pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_new_background_selection);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Loaded once per creation; the close and gallery buttons show it if it is ready, the
        // camera button does not.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        TextView textView = (TextView)findViewById(R.id.tv_title1);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/Droid Serif.ttf");
        textView.setTypeface(custom_font);


        gridView = (GridView)findViewById(R.id.oneframe);
        gridView.setAdapter(new CustomAdapter(this, frameImages));
        pop=(RelativeLayout)findViewById(R.id.pop);
        gallery = (ImageView) findViewById(R.id.gallery);
        cameraButton = (ImageView) findViewById(R.id.cam);
        closeButton = (ImageView) findViewById(R.id.close);
        // Replace the VM policy with a default one so a file:// URI can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.VISIBLE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.setVisibility(View.GONE);
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });


        gallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pop.setVisibility(View.GONE);
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 1 selects the gallery branch in onActivityResult.
                startActivityForResult(photoPickerIntent, 1);
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pop.setVisibility(View.GONE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size photo to temp.jpg at the external storage root,
                // where the code 100 branch looks for it; the fixed name means each capture
                // overwrites the last one.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(cameraIntent, 100);
            }
        });

    }

    /**
     * Returns the ratio of the longer side to reqSize, rounded to the nearest integer. For
     * 4000x3000 and 1000 that is 4; for 1400x900 it is 1.4, which rounds to 1. A small image such
     * as 400x300 gives 0, which BitmapFactory treats as 1, and the decoder rounds other values
     * down to a power of two, so 3 acts as 2.
     */
    private int calculateInSampleSize( BitmapFactory.Options options, int reqSize){
        int  sampleSize =1 ;
        final  int  height =options.outHeight;
        final  int  width =options.outWidth;
        if (width >= height) {
            sampleSize = Math.round((float) width / reqSize);
        } else {
            sampleSize = Math.round((float) height / reqSize);
        }
        return  sampleSize;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("path", String.valueOf(requestCode));
        Log.e("path", String.valueOf(resultCode));
        // Only a confirmed capture is handled; a cancelled camera leaves the overlay hidden and
        // changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK){

            File f = new File(Environment.getExternalStorageDirectory()
                    .toString());
            // Scans the storage root for temp.jpg; if it is not listed, f stays the directory
            // itself.
            for (File temp : f.listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    f = temp;
                }
            }
            try {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // Decoded without sampling, so this bitmap has the camera's full resolution.
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(),
                        bmOptions);
                homeBitmap = bm;
                // The copies below carry no EXIF, so the camera's orientation is read here and
                // applied to the resampled photo.
                int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only logged; no file is written under this path.
                String path = Environment.getExternalStorageDirectory() + File.separator    + "user" + File.separator + "default";

                // temp.jpg is removed once its pixels and orientation are in memory, so the copies
                // below start from bm.
                f.delete();
                Log.e("path", String.valueOf(Magic_Face_EditPhotoActivity.i1));

                // The photo is written to 1.jpg at JPEG quality 85 and passed to
                // Magic_Face_ImageUtils, which produces 2.jpg. Decoding 2.jpg, turned upright, then
                // replaces the full-size homeBitmap.
                firstCopyPath = Environment.getExternalStorageDirectory() + "/1.jpg";
                resampledPath = Environment.getExternalStorageDirectory() + "/2.jpg";

                try {

                    OutputStream fOutputStream = new FileOutputStream(firstCopyPath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);
                    Log.e("path", firstCopyPath);
                    Log.e("path", path);
                    fOutputStream.flush();
                    fOutputStream.close();


                    Magic_Face_ImageUtils.resampleImageAndSaveToNewLocation(firstCopyPath, resampledPath);

                    // rotateForExifOrientation receives the orientation read from temp.jpg before
                    // that file was deleted.
                    homeBitmap = Magic_Face_ImageUtils.rotateForExifOrientation(BitmapFactory.decodeFile(resampledPath), orientation);

                   // The edit screen starts only after homeBitmap holds the decoded 2.jpg. On any
                   // failure this activity stays open and says so.
                   Intent intent = new Intent(this, Magic_Face_EditPhotoActivity.class);
                   startActivity(intent);
                   finish();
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
            // finish() does not return early, so execution reaches this cleanup after success as
            // well as after a failure, and both scratch JPEGs are deleted either way.
            firstTempFile = new File(firstCopyPath);
            secondTempFile = new File(resampledPath);
            firstTempFile.delete();
            secondTempFile.delete();
            // isFinishing is true only once the finish() call above has been reached, so the toast
            // appears only when a step threw before it.
            if (!isFinishing()) {
                Toast.makeText(this, "Could not load the photo", Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
            {
                // Asks the content resolver for the DATA column, the file path the media store
                // keeps for the chosen item.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(data.getData(),filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                selectedImagePath = c.getString(columnIndex);
                c.close();
                // A provider that gives no file path has its picture copied to a cache file.
                if (selectedImagePath == null) {
                    selectedImagePath = Magic_Face_ImageUtils.copyToCacheFile(this, data.getData());
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: it fills outWidth and outHeight without allocating pixels,
                // which is what calculateInSampleSize reads.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                // The 400 target applies only to a 320x480 screen. Every other size uses 1000.
                if(screenWidth == 320 && screenHeight == 480 ){
                    options.inSampleSize = calculateInSampleSize(options,400);
                }else{
                    // Example: a 3264x2448 photo gives 3264/1000 = 3.26, rounded to 3, which the
                    // decoder applies as 2, so the bitmap comes out 1632x1224.
                    options.inSampleSize = calculateInSampleSize(options,1000);
                }
                // The second pass decodes the pixels at the chosen sample size into homeBitmap.
                options.inJustDecodeBounds = false;
                homeBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                try {
                    // Orientation is read from the original file, because the sampled bitmap
                    // carries no EXIF.
                    ExifInterface exif = new ExifInterface(selectedImagePath);
                    int imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();
                    // Each rotation case turns the bitmap clockwise by the named angle, and width
                    // and height swap for 90 and 270; the default case passes an identity matrix.
                    switch (imageOrientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            homeBitmap = Bitmap.createBitmap(homeBitmap, 0, 0, homeBitmap.getWidth(), homeBitmap.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            homeBitmap = Bitmap.createBitmap(homeBitmap, 0, 0, homeBitmap.getWidth(), homeBitmap.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            homeBitmap = Bitmap.createBitmap(homeBitmap, 0, 0, homeBitmap.getWidth(), homeBitmap.getHeight(), matrix, true);
                            break;
                        default:
                            homeBitmap = Bitmap.createBitmap(homeBitmap, 0, 0, homeBitmap.getWidth(), homeBitmap.getHeight(), matrix, true);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getApplicationContext(),Magic_Face_EditPhotoActivity.class);
                // Only the gallery branch sends the frame position as an extra; the camera branch
                // starts the edit screen without it, leaving lastSelectedPosition as the only
                // record.
                intent.putExtra("position",pos);
                startActivity(intent);
                finish();


            }
        }

    }



    @Override
    public void onBackPressed()
    {
        // Back finishes this screen without setting a result.
        finish();
    }

    /**
     * Set by the grid row listener and read when the gallery result starts the edit screen; it is
     * 0 until a frame is tapped.
     */
    int pos;
    /**
     * Supplies one image cell per entry of the frame array; getItem and getItemId both return the
     * position itself.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        int imageId[];
        private LayoutInflater inflater=null;
        public CustomAdapter(Magic_Face_NewBackgroundSelectionActivity activity, int[] frameImages) {
            context=activity;
            imageId=frameImages;
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per frame drawable, so 25 for frameImages.
            return imageId.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder
        {
            ImageView img;

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.magic_face_gridview_colom, null);
            holder.img=(ImageView) rowView.findViewById(R.id.grid_image);
            holder.img.setImageResource(imageId[position]);

            rowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Showing the overlay is what offers gallery or camera for the frame just
                    // tapped.
                    pop.setVisibility(View.VISIBLE);

                    // position is final, so each row's listener keeps the index it was created
                    // with.
                    pos=position;
                    lastSelectedPosition = position;



                }
            });


            return rowView;
        }

    }
}
