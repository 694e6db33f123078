/*
 * Lets the user crop and rotate the image at the URI passed in the intent data, then overwrites
 * that same URI with a 200x200 JPEG. onCreate first decodes the content once to check it is
 * readable, then hands the URI to the crop view. The click handlers, wired by the companion
 * binding class, rotate, cancel or finish. Done writes the crop through the content resolver and
 * returns RESULT_OK with the URI in MediaStore.EXTRA_OUTPUT, unless opening or writing threw.
 */
package pro.zensatro.zensatro.screens.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.OutputStream;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity;

public class ImageCropActivity extends BaseActivity {

    @BindView(R.id.crop_image_view) CropImageView cropImageView;
    /**
     * The same URI is both the image that is read and the place the result is written.
     */
    private Uri sourceUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceUri = getIntent().getData();
        Bitmap bitmap;
        try {
            // A decode that throws IOException ends the screen without setting a result, so the
            // caller gets the default RESULT_CANCELED.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), sourceUri);
            if (bitmap==null)
                return;
            // This bitmap only proves the image decodes. It is released once the crop view has
            // loaded its own copy.
            cropImageView.setOnSetImageUriCompleteListener((view, uri, error) -> {
                view.resetCropRect();
                bitmap.recycle();
            });
            // The load runs asynchronously, so the listener above fires later on completion.
            cropImageView.setImageUriAsync(sourceUri);
        } catch (IOException e) {
            this.finish();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.crop_cancel)
    public void onCancelClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.crop_rotate_left)
    public void onRotateLeftClick() {
        // A 270-degree turn is a quarter turn in the opposite direction from the 90 used for
        // rotate right.
        cropImageView.rotateImage(270);
    }

    @OnClick(R.id.crop_rotate_right)
    public void onRotateRightClick() {
        cropImageView.rotateImage(90);
    }

    @OnClick(R.id.crop_done)
    public void onDoneClick() {
        // With no source URI, Done does nothing and the screen stays open.
        if (sourceUri!=null) {
            Bitmap bitmap = null;
            try {
                bitmap = cropImageView.getCroppedImage();

            } catch (OutOfMemoryError error){
                showToast("out of memory exception");
            }
            if (bitmap ==null){
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }

            OutputStream outputStream = null;
            try {
                // Opening an output stream on the source URI replaces the original image with the
                // crop.
                outputStream = getContentResolver().openOutputStream(sourceUri);
                if (outputStream != null) {
                    // Scales and center-crops to 200x200. For example, an 800x600 crop becomes
                    // 267x200 and then 200x200. The full-size crop is recycled here.
                    bitmap =  ThumbnailUtils.extractThumbnail(bitmap, 200, 200,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    // JPEG quality is 90 on the library's 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } else {
                    throw new IOException("No stream");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Cannot open file: " + sourceUri, String.valueOf(e));
                showToast(String.valueOf(e));
                // Nothing was written, so the screen stays open instead of reporting a crop.
                return;
            } finally {
                // This block also runs on the early return from the catch above.
                try {
                    if (outputStream != null) outputStream.close();
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Cannot close file: " + sourceUri, String.valueOf(e));
                    showToast(String.valueOf(e));
                }
            }

            // Reached even if closing failed, since the close handler logs and does not return.
            setResult(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, sourceUri));
            finish();
        }
    }
}
