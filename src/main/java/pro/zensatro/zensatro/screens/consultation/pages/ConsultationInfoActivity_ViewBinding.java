/*
 * Butter Knife binding that runs the base activity binding, then looks up the title and content
 * text views by id in the source view and assigns them to the target's fields; unbind sets them
 * back to null.
 */
package pro.zensatro.zensatro.screens.consultation.pages;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class ConsultationInfoActivity_ViewBinding<T extends ConsultationInfoActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ConsultationInfoActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the id is absent or is not a TextView; the quoted field name appears in that
        // error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.question_info_title, "field 'titleView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.question_info_content, "field 'contentView'", TextView.class);
    }

    @Override
    public void unbind() {
        ConsultationInfoActivity target = this.target;

        super.unbind();

        target.titleView = null;
        target.contentView = null;
    }
}
