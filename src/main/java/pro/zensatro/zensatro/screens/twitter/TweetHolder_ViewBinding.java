/*
 * Fills TweetHolder's four view fields from the item view by id and clears them again on unbind.
 * The constructor must run before bind is called on the holder. After unbind the binding cannot be
 * used again.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class TweetHolder_ViewBinding<T extends TweetHolder> implements Unbinder {
    /**
     * It is protected so that subclasses can reach the holder when they add their own bindings.
     */
    protected T target;

    @UiThread
    public TweetHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing or the view has another type, so every
        // layout used with TweetHolder must contain all four tweet_* views.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.tweet_content, "field 'contentView'", TextView.class);
        target.authorView = Utils.findRequiredViewAsType(source, R.id.tweet_author, "field 'authorView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.tweet_date, "field 'dateView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.tweet_image, "field 'imageView'", ImageView.class);
    }

    /**
     * Subclasses that override this must call it, as it drops the holder's view references and the
     * target.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentView = null;
        target.authorView = null;
        target.dateView = null;
        target.imageView = null;

        this.target = null;
    }
}
