package pro.zensatro.zensatro.screens.base.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the app's list adapters.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
