package pro.zensatro.zensatro.screens.base.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.interfaces.EmptyLayout;

/**
 * A section with a placeholder (picture and text) for when it has nothing to show.
 */
public abstract class BaseEmptyFragment extends BaseFragment implements EmptyLayout {

    @BindView(R.id.empty_layout) protected View emptyLayout;
    @BindView(R.id.empty_image) ImageView emptyImage;
    @BindView(R.id.empty_text) TextView emptyText;

    protected abstract void updateEmptyVisibility();

    protected void updateEmpty() {
        emptyImage.setImageResource(getEmptyImage());
        emptyText.setText(getEmptyText());
    }
}
