package mg.ph.photoprojector.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import mg.ph.photoprojector.R;

/**
 * Shows a saved picture and shares its file. The picture comes through the static shareBitmap,
 * the file's path through the "uripath" extra.
 */
public class Magic_Face_ShareActivity_copy extends AppCompatActivity
{
    public static Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_share);
        final String uripath = getIntent().getStringExtra("uripath");
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(shareBitmap);
        // Replace the VM policy with a default one so a file:// URI can be handed to another app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uripath)));
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
    }
}
