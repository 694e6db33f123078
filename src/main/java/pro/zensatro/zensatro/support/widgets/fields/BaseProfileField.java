/*
 * Base class for profile-field widgets. The constructor stores the field, inflates the subclass
 * layout, binds views with ButterKnife and only then calls init, so init can use both the bound
 * views and the field. Subclass constructor bodies run after init, so their own fields are still
 * unset while init runs.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.screens.base.BaseActivity;

public abstract class BaseProfileField extends FrameLayout {

    @NonNull
    protected AdditionalField field;

    public BaseProfileField(@NonNull BaseActivity act, @NonNull AdditionalField field) {
        super(act);
        this.field = field;
        View v = inflate();
        ButterKnife.bind(this, v);
        init();
    }

    protected void init() {

    }

    protected abstract View inflate();

    public abstract String getValue();

    public abstract void setEditable();

    public abstract void setNotEditable();

    public void bindField(@NonNull AdditionalField field) {
        this.field = field;
        resetValue();
    }

    public abstract void resetValue();
}
