/*
 * Shows the splash layout for five seconds, then opens the main screen and finishes, showing the
 * interstitial loaded in the meantime if it is ready.
 */
package mg.ph.photoprojector.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mg.ph.photoprojector.R;

public class Magic_Face_SplashActivity extends AppCompatActivity
{
    InterstitialAd mInterstitialAd;
    /**
     * Created along with the activity on the main thread, so posted runnables run on that thread.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_face_activity_splash);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent i = new Intent(Magic_Face_SplashActivity.this,Magic_Face_MainActivity.class);
                startActivity(i);
                finish();
                // The ad is shown after finish() has been called; isLoaded is false if the request
                // has not completed within the five seconds.
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        },5000);

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the switch to the home screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
