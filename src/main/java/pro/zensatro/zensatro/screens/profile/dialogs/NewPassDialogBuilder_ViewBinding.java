/*
 * Binds the new-password input and its layout from the inflated view onto NewPassDialogBuilder's
 * package-visible fields. unbind() clears both fields.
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

public class NewPassDialogBuilder_ViewBinding<T extends NewPassDialogBuilder> implements Unbinder {
    protected T target;

    @UiThread
    public NewPassDialogBuilder_ViewBinding(T target, View source) {
        this.target = target;

        // This call throws if either id is missing or the view has another type, and names the
        // field in its message.
        target.newPassInputLayout = Utils.findRequiredViewAsType(source, R.id.input_new_pass_layout, "field 'newPassInputLayout'", TextInputLayout.class);
        target.newPassInput = Utils.findRequiredViewAsType(source, R.id.input_new_pass, "field 'newPassInput'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newPassInputLayout = null;
        target.newPassInput = null;

        this.target = null;
    }
}
