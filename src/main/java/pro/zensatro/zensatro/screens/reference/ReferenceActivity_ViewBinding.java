/*
 * Extends the base activity binding of a ReferenceActivity with its refresh layout and record
 * list, plus a placeholder made of a container, an image and a text. All five views are required,
 * so the layout must contain each of them even when the list has rows.
 */
package pro.zensatro.zensatro.screens.reference;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

/**
 * Binds the record list of a reference page and its placeholder.
 */
public class ReferenceActivity_ViewBinding<T extends ReferenceActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public ReferenceActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The placeholder container is bound as a plain View with no type check, so any view class
        // works for empty_layout.
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Held in a local because super.unbind() runs first and may reset the shared target field,
        // while these five fields still have to be cleared afterwards.
        T target = this.target;
        super.unbind();

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
    }
}
