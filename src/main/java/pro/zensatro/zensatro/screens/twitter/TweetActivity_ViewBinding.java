/*
 * Binds TweetActivity's views by id and routes taps on its image and share views to onImageClick
 * and onShareClick. The constructor runs after the base binding has done its work. unbind reverses
 * every step so that the activity and its listeners can be released.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class TweetActivity_ViewBinding<T extends TweetActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so that unbind can detach the listener that was set on this view.
     */
    private View imageClickView;
    private View shareClickView;

    @UiThread
    public TweetActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup fails if its id is missing from the layout, so the layout must
        // contain tweet_root, tweet_image and tweet_share.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.tweet_root, "field 'rootView'", ViewGroup.class);
        View view = Utils.findRequiredView(source, R.id.tweet_image, "method 'onImageClick'");
        imageClickView = view;
        // The debouncing listener drops a second tap that arrives right after the first, so quick
        // double taps do not open two viewers or two share sheets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tweet_share, "method 'onShareClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() runs, so the cleanup below does
        // not read this.target after the base class has cleared its own state.
        T target = this.target;

        super.unbind();

        target.rootView = null;

        // Clearing the listeners removes the anonymous classes' references to the activity held by
        // the views.
        imageClickView.setOnClickListener(null);
        imageClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
    }
}
