package pro.zensatro.zensatro.models.drawer;

import pro.zensatro.zensatro.R;

/**
 * The language switch; it holds the language in use when the drawer was built.
 */
public class LangDrawerItem implements DrawerItem {

    private String langCode;

    public LangDrawerItem(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public int getId() {
        return R.id.id_drawer_lang_button;
    }
}
