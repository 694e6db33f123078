package pro.zensatro.zensatro.screens.base.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class BaseListFragment_ViewBinding<T extends BaseListFragment> extends BaseEmptyFragment_ViewBinding<T> {

    @UiThread
    public BaseListFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
    }
}
