package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment_ViewBinding;

/**
 * Adds the refresh layout to the list and empty views that the base binding finds.
 */
public class QuestionnairesFragment_ViewBinding<T extends QuestionnairesFragment> extends BaseListFragment_ViewBinding<T> {

    @UiThread
    public QuestionnairesFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.swipeRefreshLayout = null;
    }
}
