/*
 * Shows a partner's map. On creation it reads partner and place ids from the launching intent,
 * reports a map view for the partner and asks the map repository for the matching map id. Both
 * requests run on the io scheduler, deliver on the main thread and join the inherited composite
 * subscription. Only when the id arrives is a tabs fragment carrying all three ids put in the
 * content frame.
 */
package pro.zensatro.zensatro.screens.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.map.tabs.MapTabsFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapActivity extends BaseActivity {
    private int partnerId;
    /**
     * Zero when the intent lacks the extra, which is always the case for the two-argument starter.
     */
    private int placeId;
    /**
     * Stays 0 until the repository answers, so init must run only after the success callback has
     * set it.
     */
    private int mapId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partnerId = getIntent().getIntExtra(Extras.ExtrasPartner.EXTRA_PARTNER_ID, 0);
        placeId = getIntent().getIntExtra(Extras.ExtrasPartner.EXTRA_PLACE_ID, 0);

        // Просмотр карты заведения
        compositeSubscription.add(RepositoryProvider.providePartnerRepository().viewPartnerMap(partnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                }));

        // The view report above leaves the screen as it is; this lookup alone decides whether the
        // map appears or the error goes to handleError.
        compositeSubscription.add(RepositoryProvider.provideMapRepository().getMapIdForPartner(partnerId, placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mapId = result;
                    init();
                }, throwable -> handleError(throwable)));
    }

    private void init() {
        MapTabsFragment fragment = new MapTabsFragment();
        Bundle args = new Bundle();
        args.putInt(Extras.ExtrasMap.EXTRA_MAP_ID, mapId);
        args.putInt(Extras.ExtrasPartner.EXTRA_PARTNER_ID, partnerId);
        args.putInt(Extras.ExtrasPartner.EXTRA_PLACE_ID, placeId);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_content_frame, fragment)
                .commit();
    }

    public static void startActivity(Context context, int partnerId) {
        // For example, startActivity(ctx, 7) launches with partner 7 and place 0.
        MapActivity.startActivity(context, partnerId, 0);
    }

    public static void startActivity(Context context, int partnerId, int placeId) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(Extras.ExtrasPartner.EXTRA_PARTNER_ID, partnerId);
        intent.putExtra(Extras.ExtrasPartner.EXTRA_PLACE_ID, placeId);
        context.startActivity(intent);
    }
}
