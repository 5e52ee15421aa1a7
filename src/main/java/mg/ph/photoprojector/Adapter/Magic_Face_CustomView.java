package mg.ph.photoprojector.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay laid over photo 1 of the editor. It draws its bitmap fitted into its bounds the way the
 * photo's ImageView fits the photo, while drawval is true. A hidden overlay still takes touches.
 */
public class Magic_Face_CustomView extends View
{
    Bitmap image;
    boolean drawval;
    private final Matrix fitMatrix = new Matrix();

    public Magic_Face_CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setdrawval(boolean draw) {
        drawval = draw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawval && image != null) {
            fitMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(image, fitMatrix, null);
        }
    }
}
