package mg.ph.photoprojector.Adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import mg.ph.photoprojector.Activities.Magic_Face_EditPhotoActivity;

/**
 * Touch listener of overlay 1. One finger drags, two fingers pinch to scale; the overlay and
 * photoView1 move and scale together, so the photo stays where the user puts it.
 */
public class Magic_Face_paintmove implements View.OnTouchListener
{
    private float lastX;
    private float lastY;
    private float lastSpan;

    ImageView photo() {
        return Magic_Face_EditPhotoActivity.photoView1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View[] views = {v, photo()};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(v, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from wherever the remaining finger is.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(v, event);
                    if (lastSpan > 0) {
                        for (View view : views) {
                            view.setScaleX(view.getScaleX() * span / lastSpan);
                            view.setScaleY(view.getScaleY() * span / lastSpan);
                        }
                    }
                    lastSpan = span;
                } else {
                    if (!Float.isNaN(lastX)) {
                        for (View view : views) {
                            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                        }
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    /**
     * Distance between the first two fingers on screen. The event's coordinates are the view's
     * own, so they shrink as the view grows.
     */
    private static float span(View v, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * v.getScaleX();
    }
}
