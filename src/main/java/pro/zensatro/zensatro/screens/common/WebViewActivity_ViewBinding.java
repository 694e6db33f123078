/*
 * Butter Knife binding for the web-view activity. The constructor lets the base binding fill its
 * inherited fields first, then requires the WebView by id. unbind() clears the base bindings, then
 * drops the webView reference.
 */
package pro.zensatro.zensatro.screens.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public WebViewActivity_ViewBinding(T target, View source) {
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
