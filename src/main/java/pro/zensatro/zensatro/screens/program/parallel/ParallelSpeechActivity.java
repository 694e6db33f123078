/*
 * Shows the speech whose id arrives in the launching intent together with the speeches running in
 * parallel to it, in a single list. onCreate reads the id, builds the adapter with this activity
 * as its click listener, and only then starts the load. The repository result is fetched on the io
 * scheduler and handed to the adapter on the main thread. Tapping any row, including the current
 * speech, opens that speech in SpeechActivity.
 */
package pro.zensatro.zensatro.screens.program.parallel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.program.SpeechActivity;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParallelSpeechActivity extends BaseActivity implements ParallelSpeechAdapter.Listener, Tracking {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private ParallelSpeechAdapter adapter;
    private int speechId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parallel_speeches;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 0, and that value is still passed to the repository as the
        // speech id.
        speechId = getIntent().getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0);

        adapter = new ParallelSpeechAdapter();
        adapter.setListener(this);
        recyclerView.addItemDecoration(new SeparatorDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declares that adapter changes never resize the RecyclerView itself, so layout can skip
        // remeasuring it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter exists, because the success callback writes straight into
        // adapter.
        loadFromCache();
    }

    private void loadFromCache() {
        // The subscription goes into the base class's compositeSubscription. observeOn(mainThread)
        // is needed because adapter.update notifies the RecyclerView, which must happen on the UI
        // thread. Failures go to handleError instead of the adapter.
        compositeSubscription.add(RepositoryProvider
                .provideSpeechRepository()
                .getParallelSpeeches(speechId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parallelSpeechesData -> adapter.update(parallelSpeechesData)
                        ,
                        throwable -> handleError(throwable)));
    }

    @Override
    public void onSpeechClick(Speech item) {
        SpeechActivity.startActivity(this, item.getId());
    }

    /**
     * Puts the id under the same key that onCreate reads back.
     */
    public static void startActivity(Context context, int speechId) {
        Intent intent = new Intent(context, ParallelSpeechActivity.class);
        intent.putExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, speechId);
        context.startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id, not the resolved text.
        return R.string.track_parallel_speeches;
    }
}
