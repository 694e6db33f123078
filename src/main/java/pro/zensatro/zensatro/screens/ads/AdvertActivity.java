/*
 * Shows one advert, found by the id carried in the launching intent, by reading it from the
 * repository cache each time the activity starts and putting its name, text and formatted date
 * into three text views. If the cache gives back null the screen closes; if the advert is unread,
 * a second repository call marks it read. Both requests run on the io scheduler, deliver on the
 * main thread and are added to compositeSubscription. The static startActivity helpers build the
 * intent that carries the id.
 */
package pro.zensatro.zensatro.screens.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.Advert;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.utils.DateUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvertActivity extends BaseActivity implements Tracking {

    private int advertId;

    @BindView(R.id.advert_title)
    TextView titleView;
    @BindView(R.id.advert_date)
    TextView dateView;
    @BindView(R.id.ads_desc)
    TextView descView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advert;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 0, and that id is passed to the repository unchanged.
        advertId = getIntent().getIntExtra(Extras.ExtrasAdvert.EXTRA_ADVERT_ID, 0);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading here rather than in onCreate re-reads the advert from cache every time the
        // activity comes back to the foreground.
        loadAdvert();
    }

    private void loadAdvert() {
        // doOnEach fires for the item, for completion and for an error, so the loading indicator
        // is hidden on every outcome, possibly more than once.
        compositeSubscription.add(RepositoryProvider.provideAdvertRepository().getCachedObject(advertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(advert -> {
                    // A null advert ends the screen rather than leaving the views empty.
                    if (advert == null) {
                        finish();
                        return;
                    }
                    showAdvert(advert);

                    // The read call runs only after the advert is shown; its result is ignored and
                    // only an error is reported.
                    if (!advert.isRead()) {
                        readAdvert();
                    }
                }, throwable -> {
                    handleError(throwable);
                }));
    }

    private void showAdvert(final Advert advert) {
        titleView.setText(advert.getName());
        descView.setText(advert.getText());
        dateView.setText(DateUtils.formatDateTime(advert.getDate()));
    }

    private void readAdvert() {
        compositeSubscription.add(RepositoryProvider.provideAdvertRepository().read(advertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> handleError(throwable)));
    }


    public static void startActivity(final Context context, final int advertId, final boolean newTask) {
        Intent intent = new Intent(context, AdvertActivity.class);
        intent.putExtra(Extras.ExtrasAdvert.EXTRA_ADVERT_ID, advertId);

        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
        // Activity.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Starts the screen in the caller's task.
     */
    public static void startActivity(final Context context, final int advertId) {
        startActivity(context, advertId, false);
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id naming this screen for tracking.
        return R.string.track_advert_page;
    }
}
