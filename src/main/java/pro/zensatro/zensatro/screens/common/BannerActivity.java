/*
 * Full-screen banner for the current event and the section passed in the intent. onCreate loads
 * the banner synchronously, shows its image, reports a view and schedules an automatic finish on
 * the handler. A tap reports a click; when the banner has a link, the tap also stops the timer and
 * asks whether to open the link. The close button, a linked tap and onDestroy each remove the
 * pending finish. The view, click and follow reports run on the io scheduler, and their results
 * and errors are ignored.
 */
package pro.zensatro.zensatro.screens.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Banner;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerActivity extends BaseActivity {

    @BindView(R.id.banner_image)
    ImageView bannerView;

    private Banner banner;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section defaults to 0 when the intent carries none.
        int section = getIntent().getIntExtra(Extras.EXTRA_BANNER_SECTION, 0);
        int eventId = AccessManager.getInstance().getCurrentEventId();
        // Read synchronously on the calling thread, so the banner is ready before the image load
        // and the view report below use it.
        banner = RepositoryProvider.provideEventRepository().getBannerSync(eventId, section);

        // Loaded as a bitmap and stored as PNG, which is lossless, so the quality of 100 has no
        // effect; the ALL strategy caches both the source and the fitted result on disk.
        Glide.with(this)
                .load(banner.getImage())
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerView);

        viewBanner();

        // Close the banner automatically after 10 seconds
        handler = new Handler();
        handler.postDelayed(() -> finish(), Constants.BANNER_DELAY);
    }

    @OnClick(R.id.banner_image)
    public void onBannerClick() {
        clickBanner();
        // With no link, the click is still reported but the banner stays and the timer keeps
        // running. With a link, the timer is stopped so it cannot finish the activity under the
        // open dialog.
        if (!StringUtils.isEmpty(banner.getHref())) {
            handler.removeCallbacksAndMessages(null);
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // A banner left with back must not be finished again later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.banner_close)
    public void onCloseClick() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private void showDialog() {
        // Not cancelable, so the only ways out are yes or no, and both finish; a dismissed dialog
        // would leave the banner open with its timer already cancelled.
        new MaterialDialog.Builder(this)
                .title(R.string.common_banner_link_text)
                .positiveText(R.string.dialog_yes)
                .onPositive((dialog, which) -> {
                    followBanner();
                    openBannerHref();
                    finish();
                })
                .negativeText(R.string.dialog_no)
                .onNegative((dialog, which) -> {
                    finish();
                })
                .cancelable(false)
                .build()
                .show();
    }

    private void clickBanner() {
        // Reports a tap; the empty error handler keeps a failed request from surfacing as an
        // unhandled RxJava error, and the result is not used.
        compositeSubscription.add(RepositoryProvider.provideEventRepository().clickBanner(banner.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {

                }, throwable -> {

                }));
    }

    private void viewBanner() {
        compositeSubscription.add(RepositoryProvider.provideEventRepository().viewBanner(banner.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {

                }, throwable -> {

                }));
    }

    private void followBanner() {
        compositeSubscription.add(RepositoryProvider.provideEventRepository().followBanner(banner.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {

                }, throwable -> {

                }));
    }

    private void openBannerHref() {
        WebViewActivity.startActivity(this, banner.getHref());
    }
}
