/*
 * Binds the four password views of ChangePassDialogBuilder. The constructor looks each id up in
 * the inflated source view and stores the view in the builder's package-visible fields, and
 * unbind() sets those fields back to null.
 */
package pro.zensatro.zensatro.screens.profile.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ChangePassDialogBuilder_ViewBinding<T extends ChangePassDialogBuilder> implements Unbinder {
    protected T target;

    @UiThread
    public ChangePassDialogBuilder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type, and names the field in its message.
        target.oldPassInputLayout = Utils.findRequiredViewAsType(source, R.id.input_old_pass_layout, "field 'oldPassInputLayout'", TextInputLayout.class);
        target.newPassInputLayout = Utils.findRequiredViewAsType(source, R.id.input_new_pass_layout, "field 'newPassInputLayout'", TextInputLayout.class);
        target.newPassInput = Utils.findRequiredViewAsType(source, R.id.input_new_pass, "field 'newPassInput'", EditText.class);
        target.oldPassInput = Utils.findRequiredViewAsType(source, R.id.input_old_pass, "field 'oldPassInput'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding works only once, because the first call clears target and any later call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.oldPassInputLayout = null;
        target.newPassInputLayout = null;
        target.newPassInput = null;
        target.oldPassInput = null;

        this.target = null;
    }
}
