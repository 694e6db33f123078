package pro.zensatro.zensatro.screens.base.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import pro.zensatro.zensatro.screens.base.interfaces.Updating;

/**
 * Remembers the pages it creates, so that all of them can be told to reload at once.
 */
public abstract class BaseTabsUpdatingAdapter<T extends Fragment & Updating> extends BaseTabsAdapter<T> {

    private SparseArray<T> fragments = new SparseArray<>();

    public BaseTabsUpdatingAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    protected void registerFragment(int position, T fragment) {
        fragments.put(position, fragment);
    }

    public void updateFragmentsData() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).update();
        }
    }
}
