/*
 * Displays consultation info text: on creation it loads the cached consultation response on an IO
 * thread, shows a loading indicator while subscribing, and sets the response's info on the content
 * view on the main thread, passing failures to handleError.
 */
package pro.zensatro.zensatro.screens.consultation.pages;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsultationInfoActivity extends BaseActivity implements Tracking{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultation_info;
    }

    @BindView(R.id.question_info_title)
    TextView titleView;

    @BindView(R.id.question_info_content)
    TextView contentView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the base class's compositeSubscription; doOnEach fires on next, error and
        // completion, so hideLoading can run twice for one load.
        compositeSubscription.add(
                RepositoryProvider.provideConsultationRepository().loadCachedResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(response -> {
                    contentView.setText(response.getInfo());
                }, this::handleError)
        );
    }

    /**
     * Tracking name given as a string resource id.
     */
    @Override
    public int getSimpleName() {
        return R.string.track_consultation_info;
    }
}
