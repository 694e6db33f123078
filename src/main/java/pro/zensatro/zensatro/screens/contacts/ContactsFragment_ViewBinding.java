package pro.zensatro.zensatro.screens.contacts;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment_ViewBinding;

/**
 * Binds the page view on top of the placeholder views of the base binding.
 */
public class ContactsFragment_ViewBinding<T extends ContactsFragment> extends BaseEmptyFragment_ViewBinding<T> {

    @UiThread
    public ContactsFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.webView = null;
    }
}
