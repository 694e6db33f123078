/*
 * Shows a RecyclerView whose adapter the subclass supplies, and fades an empty-state layout in
 * when the adapter has no rows and out when it has some. The subclass must assign adapter before
 * updateEmptyVisibility runs, because the item count is read from it. emptyAnimator holds the fade
 * that is running, so a new update or onPause can cancel it first. Any drag on the list also hides
 * the soft keyboard.
 */
package pro.zensatro.zensatro.screens.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.support.utils.KeyboardUtils;

public abstract class BaseListFragment<T extends RecyclerView.Adapter> extends BaseEmptyFragment {

    @BindView(R.id.recycler_view) public RecyclerView recyclerView;

    protected T adapter;

    protected ViewPropertyAnimator emptyAnimator;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addKeyboardHidingOnScroll();

        // The empty layout starts fully transparent, so the first updateEmptyVisibility call fades
        // it in instead of making it appear at once.
        emptyLayout.setAlpha(0f);
    }

    @Override
    protected void updateEmptyVisibility() {
        // Alpha is 1 when the list is empty. When the list has items, the empty layout fades out.
        int alpha = adapter.getItemCount() > 0 ? 0 : 1;

        boolean hasItems = alpha == 0;

        // Cancels the previous fade so that two fades started in quick succession do not fight
        // over the same layout's alpha.
        if (emptyAnimator != null) {
            emptyAnimator.cancel();
        }

        // For an empty list, the start action makes the layout VISIBLE before it fades to 1. For
        // three items, alpha is 0 and hasItems is true, so the layout fades out and only then
        // becomes GONE.
        emptyAnimator = emptyLayout.animate().alpha(alpha).setDuration(Constants.SEARCH_PLACEHOLDER_DURATION)
                .withStartAction(() -> {
                    if (!hasItems) {
                        updateEmpty();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withEndAction(() -> {
                    if (hasItems) {
                        updateEmpty();
                        emptyLayout.setVisibility(View.GONE);
                    }
                });

        emptyAnimator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any fade that is still running when the fragment pauses.
        if (emptyAnimator != null) {
            emptyAnimator.cancel();
        }
    }

    protected void addKeyboardHidingOnScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reacts only when a drag begins, not to fling settling or idle states, so the
                // keyboard is hidden once per touch scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                }
            }
        });
    }
}
