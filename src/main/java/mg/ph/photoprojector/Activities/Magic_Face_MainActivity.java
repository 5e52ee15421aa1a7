/*
 * Home screen with three taps: start leads to frame selection, my creation to saved work, and more
 * opens a popup with share, rate and privacy items. Both navigation taps check the
 * write-external-storage permission first. When it is missing they request it with code 101 or
 * 102, and onRequestPermissionsResult uses that code to open the same screen once the user grants
 * it. A banner ad loads in onCreate. An interstitial rebuilt in each onResume is shown after
 * either navigation tap if it has finished loading, whether or not the permission was granted.
 */
package mg.ph.photoprojector.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mg.ph.photoprojector.R;

public class Magic_Face_MainActivity extends AppCompatActivity
{
    ImageView startImage;
    ImageView myCreationImage;
    /**
     * Replaced with a new instance on every onResume, so each return to this screen requests a
     * fresh ad.
     */
    InterstitialAd mInterstitialAd;
    ImageView more;
    /**
     * Set anew on each tap of more; the item listeners dismiss through this field, so they act on
     * the popup built most recently.
     */
    PopupWindow pwindow;
    /**
     * Passed only by requestPermission; onRequestPermissionsResult acts on codes 101 and 102.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onResume() {
        // Building the ad here rather than in onCreate gives each visit to the foreground its own
        // ad and its own load request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_main);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        startImage = (ImageView) findViewById(R.id.start);
        myCreationImage = (ImageView) findViewById(R.id.mycreation);

        more = (ImageView) findViewById(R.id.more);

        TextView tx = (TextView) findViewById(R.id.tv_title);
        // Loaded from the APK assets on every onCreate; the asset name includes its space.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/Droid Serif.ttf");
        tx.setTypeface(custom_font);


        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When granted, the next screen opens at once; otherwise the request goes out and
                // the 101 case opens it after the user answers.
                if(checkPermission())
                {
                    startActivity(new Intent(getApplicationContext(),Magic_Face_NewBackgroundSelectionActivity.class));
                }
                else {
                    ActivityCompat.requestPermissions(Magic_Face_MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE},
                            101);
                }
                // Checked after either branch, so a loaded ad shows whether the next screen was
                // opened or the permission was requested.
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
        myCreationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as start, with request code 102 leading to the creations screen.
                if(checkPermission())
                {
                    startActivity(new Intent(getApplicationContext(),Magic_Face_MyCreationActivity.class));
                }
                else {
                    ActivityCompat.requestPermissions(Magic_Face_MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE},
                            102);
                }


                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap rather than reused.
                pwindow = new PopupWindow(Magic_Face_MainActivity.this);
                // An empty background drawable; together with the focusable and outside-touchable
                // settings below, a tap outside the popup dismisses it.
                pwindow.setBackgroundDrawable(new BitmapDrawable());
                View layout = getLayoutInflater().inflate(R.layout.magic_face_pop_window, null);
                pwindow.setContentView(layout);

                final LinearLayout tellFriendLayout = (LinearLayout)layout.findViewById(R.id.ll_tell);
                final LinearLayout rateLayout = (LinearLayout)layout.findViewById(R.id.ll_rate);
                final LinearLayout privacyPolicyLayout=(LinearLayout)layout.findViewById(R.id.ll_pp);
                tellFriendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The store link is built from this app's own package name, so it points
                        // at the listing for whatever package is installed.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) +
                                " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        pwindow.dismiss();
                    }
                });
                rateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwindow.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                });
                privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwindow.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://studio-apps.example/privacy-policy.html")));
                    }
                });
                pwindow.setFocusable(true);
                pwindow.setWindowLayoutMode(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                pwindow.setOutsideTouchable(true);

                // Anchored under the tapped more view, with no horizontal shift and 20 px down
                // from its bottom edge.
                pwindow.showAsDropDown(view, 0, 20);
            }
        });
    }
    /**
     * True only when WRITE_EXTERNAL_STORAGE reports PERMISSION_GRANTED; it is checked on each tap,
     * so a permission revoked in settings is requested again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);



        // An empty results array, which a cancelled request can deliver, skips both cases; only
        // the first result is read, since one permission was requested.
        if (grantResults != null && grantResults.length > 0) {
            // 101: start button, 102: my creation button
            switch (requestCode) {
                case 101:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(getApplicationContext(),Magic_Face_NewBackgroundSelectionActivity.class));
                    } else {
                        // On denial the user stays on this screen with a toast; tapping again
                        // repeats the check and the request.
                        Toast.makeText(this,"Please allow permission",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 102:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(getApplicationContext(),Magic_Face_MyCreationActivity.class));
                    } else {
                        Toast.makeText(this,"Please allow permission",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back finishes this activity directly instead of using the default handling.
        finish();
    }

}
