/*
 * Shows one image from a URL full screen with zoom. startActivity puts the URL in the intent;
 * onCreate reads it, attaches a PhotoView zoom handler to the image view and loads the picture
 * with Glide.
 */
package pro.zensatro.zensatro.screens.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.base.BaseActivity;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    ImageView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(Extras.EXTRA_URL);

        // The attacher adds zoom and pan gestures to the plain ImageView; double taps go to the
        // listener set next.
        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        attacher.setOnDoubleTapListener(new DefaultOnDoubleTapListener(attacher) {

            // Consume double taps so they don't zoom the photo
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                return true;
            }
        });

        // fitCenter scales the whole image to fit inside the view without cropping.
        Glide.with(this).load(url).fitCenter().crossFade().into(photoView);
    }

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(Extras.EXTRA_URL, url);
        context.startActivity(intent);
    }
}
