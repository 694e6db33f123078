/*
 * Supplies one MapFragment page per Map for a tab pager and titles each tab with the map's name.
 * The hosting screen calls setBundle to hand over incoming extras, then update with the map list.
 * getItem passes the partner and place ids only to the page whose map id matches.
 * getPositionByMapId turns a map id into a page index for selection.
 */
package pro.zensatro.zensatro.screens.map.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.map.Map;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.map.MapFragment;

public class MapTabsAdapter extends BaseTabsUpdatingAdapter<MapFragment> {
    private List<Map> maps = new ArrayList<>();
    private Bundle bundle;

    MapTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void update(List<Map> maps) {
        this.maps = maps;
        notifyDataSetChanged();
        updateFragmentsData();
    }

    @Override
    public Fragment getItem(int position) {
        MapFragment fragment = new MapFragment();

        Map map = maps.get(position);
        Bundle args = new Bundle();
        args.putInt(Extras.ExtrasMap.EXTRA_MAP_ID, map.getId());

        // The extras are used once: after the matching page copies them, the bundle is cleared, so
        // pages built or rebuilt later get only their map id. A missing key reads as 0 through
        // Bundle.getInt.
        if (bundle != null) {
            int mapId = bundle.getInt(Extras.ExtrasMap.EXTRA_MAP_ID);
            if (maps.get(position).getId() == mapId) {
                int partnerId = bundle.getInt(Extras.ExtrasPartner.EXTRA_PARTNER_ID);
                int placeId = bundle.getInt(Extras.ExtrasPartner.EXTRA_PLACE_ID);
                args.putInt(Extras.ExtrasPartner.EXTRA_PARTNER_ID, partnerId);
                args.putInt(Extras.ExtrasPartner.EXTRA_PLACE_ID, placeId);
                this.bundle = null;
            }
        }

        fragment.setArguments(args);
        if (position < maps.size())
            fragment.setMap(map);

        this.registerFragment(position, fragment);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return maps.get(position).getName();
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    /**
     * Linear scan by id. An unknown id falls back to the first page, so with ids [5, 9] a search
     * for 7 returns 0.
     */
    public int getPositionByMapId(int mapId) {
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).getId() == mapId)
                return i;
        }
        return 0;
    }
}
