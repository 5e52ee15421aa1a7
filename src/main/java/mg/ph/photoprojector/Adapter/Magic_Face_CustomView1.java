package mg.ph.photoprojector.Adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Overlay laid over photo 2 of the editor; it draws and hides like the overlay of photo 1.
 */
public class Magic_Face_CustomView1 extends Magic_Face_CustomView
{
    public Magic_Face_CustomView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
