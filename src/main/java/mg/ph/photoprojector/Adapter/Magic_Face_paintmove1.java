package mg.ph.photoprojector.Adapter;

import android.widget.ImageView;

import mg.ph.photoprojector.Activities.Magic_Face_EditPhotoActivity;

/**
 * Touch listener of overlay 2: drags and pinches it together with photoView2.
 */
public class Magic_Face_paintmove1 extends Magic_Face_paintmove
{
    @Override
    ImageView photo() {
        return Magic_Face_EditPhotoActivity.photoView2;
    }
}
