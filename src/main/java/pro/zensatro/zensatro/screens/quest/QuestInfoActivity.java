/*
 * Shows the quest title and info text, read once from the quest repository's cache when the
 * activity is created. The result is delivered on the main thread before the two text views are
 * set, and any failure goes to the base class's handleError.
 */
package pro.zensatro.zensatro.screens.quest;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestInfoActivity extends BaseActivity implements Tracking {

    @BindView(R.id.quest_info_title)
    TextView titleView;

    @BindView(R.id.quest_info_content)
    TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quest_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // Only the cached quest is read here; this screen never fetches from the network itself.
        compositeSubscription.add(RepositoryProvider.provideQuestRepository().loadFromCache()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    titleView.setText(response.getTitle());
                    contentView.setText(response.getInfo());
                }, this::handleError));
    }

    @Override
    public int getSimpleName() {
        return R.string.track_quest_info;
    }
}
