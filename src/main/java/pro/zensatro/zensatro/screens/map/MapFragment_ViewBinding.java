/*
 * Connects each view field of MapFragment to its view in the inflated layout, after the base
 * binding has handled the inherited fields. unbind sets these fields back to null, so the fragment
 * drops its view references.
 */
package pro.zensatro.zensatro.screens.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment_ViewBinding;

public class MapFragment_ViewBinding<T extends MapFragment> extends BaseEmptyFragment_ViewBinding<T> {

    @UiThread
    public MapFragment_ViewBinding(T target, View source) {
        super(target, source);
        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the message names the field; infoButton needs no cast because it is a plain View.
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.map_info_layout, "field 'infoLayout'", ViewGroup.class);
        target.infoPlaceTextView = Utils.findRequiredViewAsType(source, R.id.map_info_place, "field 'infoPlaceTextView'", TextView.class);
        target.infoTitleTextView = Utils.findRequiredViewAsType(source, R.id.map_info_title, "field 'infoTitleTextView'", TextView.class);
        target.infoGroupTextView = Utils.findRequiredViewAsType(source, R.id.map_info_group, "field 'infoGroupTextView'", TextView.class);
        target.infoButton = Utils.findRequiredView(source, R.id.map_info_button, "field 'infoButton'");
        target.marker = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'marker'", ImageView.class);
        target.mapImageView = Utils.findRequiredViewAsType(source, R.id.map_image, "field 'mapImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so that the subclass fields can still be
        // cleared afterwards.
        T target = this.target;

        super.unbind();

        target.infoLayout = null;
        target.infoPlaceTextView = null;
        target.infoTitleTextView = null;
        target.infoGroupTextView = null;
        target.infoButton = null;
        target.marker = null;
        target.mapImageView = null;
    }
}
