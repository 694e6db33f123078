/*
 * Connects QuestFragment's button, button container and swipe-refresh fields to views in the
 * inflated layout, and routes clicks on the button to onButtonClick. The constructor looks each
 * view up by id; the descriptive strings name the field for the error raised when a required view
 * is missing or has the wrong type. unbind nulls the fields and detaches the click listener.
 */
package pro.zensatro.zensatro.screens.quest;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment_ViewBinding;

public class QuestFragment_ViewBinding<T extends QuestFragment> extends BaseListFragment_ViewBinding<T> {
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View buttonView;
    @UiThread
    public QuestFragment_ViewBinding(T target, View source) {
        super(target, source);
        View view;
        view = Utils.findRequiredView(source, R.id.quest_button, "field 'buttonView' and method 'onButtonClick'");
        target.buttonView = Utils.castView(view, R.id.quest_button, "field 'buttonView'", ImageView.class);
        buttonView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so one burst of clicks starts at
        // most one scan or dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.quest_button_layout, "field 'buttonLayout'", ViewGroup.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.buttonView = null;
        target.buttonLayout = null;
        target.swipeRefreshLayout = null;

        // Detaching the listener stops a late click from calling onButtonClick on a fragment whose
        // fields are already null.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
