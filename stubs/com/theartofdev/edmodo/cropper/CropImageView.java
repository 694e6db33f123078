// Stand-in for the image cropper android-image-cropper, written for this app (see stubs/ in README.md).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView, written for this app: an ImageView that loads
 * a picture from a Uri, rotates it, and crops the centered square of it; only the members the app
 * calls.
 */
public class CropImageView extends ImageView {
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    private OnSetImageUriCompleteListener uriListener;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        uriListener = listener;
    }

    /** Decodes the Uri through the ContentResolver; the listener is told on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IllegalArgumentException("cannot decode image: " + uri);
            }
            setImageBitmap(decoded);
        } catch (Exception e) {
            error = e;
        }
        final Exception result = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (uriListener != null) {
                uriListener.onSetImageUriComplete(this, uri, result);
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The crop window is always the centered square, so there is nothing to reset. */
    public void resetCropRect() {
    }

    /** Rotates the picture clockwise by the given degrees. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The centered square of the (rotated) picture, or null when none is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // A square source comes back as itself; hand out a copy so the caller may recycle it.
        return out != bitmap ? out : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
    }
}
