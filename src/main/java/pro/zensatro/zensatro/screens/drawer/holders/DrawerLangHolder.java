/*
 * Drawer row that labels the language the user can switch to. getTitle maps the Russian code to
 * the English label and the English code to the Russian label. Any other code yields null, which
 * setText shows as empty text.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class DrawerLangHolder extends BaseViewHolder {

    @BindView(R.id.drawer_info_lang)
    TextView titleView;

    public DrawerLangHolder(View itemView) {
        super(itemView);
    }

    public void bind(String langCode) {
        String title = getTitle(langCode);
        titleView.setText(title);
    }

    // shows the language that can be switched to
    private String getTitle(String langCode) {
        String title = null;
        // langCode must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (langCode) {
            case LanguageManager.LANG_CODE_RU:
                title = getContext().getString(R.string.common_lang_en);
                break;
            case LanguageManager.LANG_CODE_ENG:
                title = getContext().getString(R.string.common_lang_ru);
                break;
        }
        return title;
    }

    public static DrawerLangHolder create(ViewGroup parent) {
        return new DrawerLangHolder(generateView(parent, R.layout.item_drawer_lang));
    }

}
