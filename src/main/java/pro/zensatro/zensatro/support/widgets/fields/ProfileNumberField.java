/*
 * Makes a profile text field accept numbers only by keeping the parent's setup and then replacing
 * the keyboard input type.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.InputType;

import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.screens.base.BaseActivity;

/**
 * A text field that takes numbers only. Its views are bound through ProfileTextField's binding.
 */
@SuppressLint("ViewConstructor")
public class ProfileNumberField extends ProfileTextField {

    public ProfileNumberField(@NonNull BaseActivity act, @NonNull AdditionalField field) {
        super(act, field);
    }

    @Override
    protected void init() {
        // The parent's init runs first, so the input type set next overrides any type the parent
        // chose.
        super.init();
        // These flags together give a number keyboard that also allows a decimal point and a
        // leading minus sign, as in -12.5.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
}
