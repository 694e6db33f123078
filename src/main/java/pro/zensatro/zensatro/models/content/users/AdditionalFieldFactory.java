/*
 * Turns an AdditionalField into the profile widget that matches its type code, passing the
 * activity and the field to the widget's constructor. The class only holds this static method and
 * cannot be instantiated.
 */
package pro.zensatro.zensatro.models.content.users;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.widgets.fields.BaseProfileField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileBoolField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileDateField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileNumberField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileTextField;

public final class AdditionalFieldFactory {

    private AdditionalFieldFactory() {

    }

    @Nullable
    public static BaseProfileField createViewForField(@NonNull BaseActivity activity,
                                                      @NonNull AdditionalField field) {
        // The result stays null when the type matches none of the four cases, so callers must
        // handle a null view. For example, a type code other than TYPE_TEXT, TYPE_NUMBER,
        // TYPE_BOOL or TYPE_DATE returns null.
        BaseProfileField result = null;

        switch (field.getType()) {
            case AdditionalField.TYPE_TEXT:
                result = new ProfileTextField(activity, field);
                break;

            case AdditionalField.TYPE_NUMBER:
                result = new ProfileNumberField(activity, field);
                break;

            case AdditionalField.TYPE_BOOL:
                result = new ProfileBoolField(activity, field);
                break;

            case AdditionalField.TYPE_DATE:
                result = new ProfileDateField(activity, field);
                break;
        }

        return result;
    }

}
