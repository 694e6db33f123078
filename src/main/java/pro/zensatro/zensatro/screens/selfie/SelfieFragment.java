package pro.zensatro.zensatro.screens.selfie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The selfie section: shows the current event's selfie frame. The repository answers null when
 * the event has no frame or the request fails, and the picture then stays empty.
 */
public class SelfieFragment extends BaseFragment {

    @BindView(R.id.selfie_image)
    ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selfie;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadSelfieImage();
    }

    private void loadSelfieImage() {
        compositeSubscription.add(RepositoryProvider.provideEventRepository().loadSelfieImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(url -> Glide.with(this).load(url).fitCenter().into(imageView),
                        this::handleError));
    }
}
