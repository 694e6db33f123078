/*
 * Connects InviteActivity's view fields and click handlers to the inflated layout and later
 * releases them. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it. It also sets debounced click listeners on the accept and reject views that call
 * onAcceptClick and onRejectClick. It keeps those two views so that unbind can detach their
 * listeners after it nulls every field.
 */
package pro.zensatro.zensatro.screens.vendors;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class InviteActivity_ViewBinding<T extends InviteActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These are kept only so that unbind can remove the listeners set on them.
     */
    private View acceptClickedView;
    private View rejectClickedView;

    @UiThread
    public InviteActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.container = Utils.findRequiredViewAsType(source, R.id.invite_container, "field 'container'", ViewGroup.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.invite_date, "field 'dateView'", TextView.class);
        target.vendorView = Utils.findRequiredViewAsType(source, R.id.invite_vendor, "field 'vendorView'", TextView.class);
        target.placeView = Utils.findRequiredViewAsType(source, R.id.invite_place, "field 'placeView'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, so the description names both.
        view = Utils.findRequiredView(source, R.id.invite_action_accept, "field 'acceptView' and method 'onAcceptClick'");
        target.acceptView = Utils.castView(view, R.id.invite_action_accept, "field 'acceptView'", TextView.class);
        acceptClickedView = view;
        // Debouncing drops quick repeat taps, so a double tap does not send two state changes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAcceptClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.invite_action_reject, "field 'rejectView' and method 'onRejectClick'");
        target.rejectView = Utils.castView(view, R.id.invite_action_reject, "field 'rejectView'", TextView.class);
        rejectClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRejectClick();
            }
        });
        target.commentView = Utils.findRequiredViewAsType(source, R.id.invite_comment, "field 'commentView'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind runs, so the fields below are
        // cleared on that object whatever the base class does to this.target.
        T target = this.target;

        super.unbind();

        target.container = null;
        target.dateView = null;
        target.vendorView = null;
        target.placeView = null;
        target.acceptView = null;
        target.rejectView = null;
        target.commentView = null;

        // Clearing the listeners releases the anonymous listener objects, which hold the activity
        // as target.
        acceptClickedView.setOnClickListener(null);
        acceptClickedView = null;
        rejectClickedView.setOnClickListener(null);
        rejectClickedView = null;
    }
}
