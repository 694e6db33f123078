/*
 * Base holder for drawer header rows: bind shows a debug label with the build's version code when
 * the configuration reports debug, and hides it otherwise. The header subclasses shown call this
 * bind before filling their own views.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.BuildConfig;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.ConfigurationManager;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class BaseDrawerHeaderHolder extends BaseViewHolder {
    @BindView(R.id.drawer_header_debug)
    TextView debugView;

    public BaseDrawerHeaderHolder(View itemView) {
        super(itemView);
    }

    public void bind() {
        if (ConfigurationManager.getInstance().isDebug()) {
            debugView.setVisibility(View.VISIBLE);
            debugView.setText(getContext().getString(R.string.common_debug_version, BuildConfig.VERSION_CODE));
        }
        else {
            // GONE rather than INVISIBLE, so the label takes no space outside debug.
            debugView.setVisibility(View.GONE);
        }
    }

}
