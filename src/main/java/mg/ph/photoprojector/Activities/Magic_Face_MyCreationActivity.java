/*
 * Finds the .jpg files in the saved-pictures folder and shows them as a grid of downsampled
 * thumbnails. The folder is under external storage when it is mounted and under the app's files
 * folder otherwise. The file array is read once in onCreate and backs both the adapter and the
 * click listener, so a position picks the same file in each. A tap decodes the full picture into
 * the share screen's static bitmap before starting that screen with the file's path.
 */
package mg.ph.photoprojector.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;

import mg.ph.photoprojector.R;

/**
 * Lists the pictures the editor saved in "Face Projector Photo Projection". A tap opens one in the
 * share screen, handed over as the editor does.
 */
public class Magic_Face_MyCreationActivity extends AppCompatActivity
{
    /**
     * Filled once per onCreate and never null after it, so the adapter can use its length
     * directly; pictures saved later appear only when the activity is created again.
     */
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_my_creation);

        // The editor saves to external storage when it is mounted, else to the app's files dir.
        File root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : getFilesDir();
        files = new File(root, "Face Projector Photo Projection").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only the suffix is checked, and case matters, so a file named x.JPG is left out.
                return file.getName().endsWith(".jpg");
            }
        });
        // The folder does not exist before the first save.
        if (files == null) {
            files = new File[0];
        }

        GridView gridView = (GridView) findViewById(R.id.creation_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView = getLayoutInflater().inflate(R.layout.magic_face_gridview_colom, parent, false);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side, so a 2000 by 1000 picture becomes a 500 by
                // 250 thumbnail.
                options.inSampleSize = 4;
                ((ImageView) rowView.findViewById(R.id.grid_image))
                        .setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath(), options));
                return rowView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bitmap must be in place before startActivity, because the share screen reads
                // it in its onCreate; no sample size is set here, so it is decoded at full size.
                Magic_Face_ShareActivity_copy.shareBitmap = BitmapFactory.decodeFile(files[position].getAbsolutePath());
                Intent shareIntent = new Intent(Magic_Face_MyCreationActivity.this, Magic_Face_ShareActivity_copy.class);
                shareIntent.putExtra("uripath", files[position].getAbsolutePath());
                startActivity(shareIntent);
            }
        });
    }
}
