/*
 * Shows a zoomable exhibition plan image, paints a highlight over the stands of favourite partners
 * and lets the user tap a stand to see its number, name and partner group in an info panel. init()
 * reads the map record from the cached repository by the id in the arguments, then Glide loads the
 * plan image. Once the bitmap arrives, updateMap() redraws it with highlights on a copy, attaches
 * zoom handling and calls updateSelectedStand(). Taps go through onPhotoTap, and zoom or pan
 * changes go through onMatrixChanged to move the marker. Loading only starts from onResume once
 * map is non-null, so setMap or update(Map) must be called first.
 */
package pro.zensatro.zensatro.screens.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.models.content.map.Map;
import pro.zensatro.zensatro.models.content.map.MapRecord;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.PartnerRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.partners.PartnerActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.utils.UriUtils;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Фрагмент карты выставки
 */

public class MapFragment extends BaseEmptyFragment implements PhotoViewAttacher.OnPhotoTapListener, View.OnClickListener, PhotoViewAttacher.OnMatrixChangedListener, Updating {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_map;
    }

    @Override
    public int getEmptyText() {
        return R.string.map_empty;
    }

    /**
     * Forces a full reload; when the repository result arrives, init() replaces this map with the
     * one loaded by the id in the arguments.
     */
    public void update(Map map) {
        setMap(map);
        init = false;
        init();
    }

    @BindView(R.id.map_info_layout)
    ViewGroup infoLayout;

    @BindView(R.id.map_info_place)
    TextView infoPlaceTextView;

    @BindView(R.id.map_info_title)
    TextView infoTitleTextView;

    @BindView(R.id.map_info_group)
    TextView infoGroupTextView;

    @BindView(R.id.map_info_button)
    View infoButton;

    @BindView(R.id.map_marker)
    ImageView marker;
    @BindView(R.id.map_image)
    ImageView mapImageView;

    /**
     * Created in updateMap after the first drawn image and released in onDestroyView; it drives
     * zoom, pan and tap callbacks.
     */
    private PhotoViewAttacher attacher;
    /**
     * The image as Glide delivered it, kept unchanged so that each redraw starts from a plan
     * without old highlights; null until loaded, and cleared again at the start of each init().
     */
    private Bitmap srcBitmap;
    /**
     * One selection drawable is reused for every favourite stand, and its bounds are moved before
     * each draw.
     */
    private Drawable overlay;

    private List<MapRecord> records;
    private MapRecord selectedRecord;
    private Map map;
    /**
     * Set once map data has arrived in init(), before the image itself loads; onResume uses it to
     * choose between a redraw and a reload.
     */
    private boolean init;

    private PartnerRepository repository;

    public void setMap(Map map) {
        this.map = map;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        repository = RepositoryProvider.providePartnerRepository();
        infoLayout.setOnClickListener(this);
        // The marker stays hidden until a stand is selected and positioned in updateSelectedStand.
        marker.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateEmptyVisibility() {
        if (emptyLayout != null) {
            // The placeholder shows while no bitmap is held, which covers a failed image load and
            // any point after init() has cleared srcBitmap.
            emptyLayout.setVisibility(srcBitmap == null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads while map is null.
        if (map != null) {
            if (init) {
                // updateMap returns early if the image has not arrived yet.
                updateMap();
            } else {
                init();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The attacher belongs to this view; updateMap makes a new one for the next view.
        if (attacher != null) {
            attacher.cleanup();
            attacher = null;
        }
        super.onDestroyView();
    }

    private Uri getMapUri() {
        return Uri.parse(UriUtils.getImageUrl(map.getImage()));
    }

    private void init() {
        // Clearing the selection and bitmap first makes onPhotoTap ignore taps until the new image
        // arrives.
        init = false;
        selectedRecord = null;
        srcBitmap = null;
        if (getArguments() != null) {
            // With no id extra, getInt yields 0.
            int mapId = getArguments().getInt(Extras.ExtrasMap.EXTRA_MAP_ID);
            compositeSubscription.add(
                    RepositoryProvider.provideMapRepository().
                            getCachedObject(mapId).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(result -> {
                                        map = result;
                                        records = map.getRecords();

                                        if (getArguments() != null && getArguments().containsKey(Extras.ExtrasPartner.EXTRA_PARTNER_ID)) {
                                            int partnerId = getArguments().getInt(Extras.ExtrasPartner.EXTRA_PARTNER_ID);
                                            int placeId = getArguments().getInt(Extras.ExtrasPartner.EXTRA_PLACE_ID);
                                            // The first record matching either the place id or the
                                            // partner id becomes the preselected stand; with no
                                            // match the selection stays null.
                                            for (MapRecord stand : records) {
                                                if (stand.getId() == placeId || stand.getPartnerId() == partnerId) {
                                                    selectedRecord = stand;
                                                    break;
                                                }
                                            }
                                        }

                                        // Set before the image loads, so an onResume during the
                                        // download calls updateMap, which does nothing while
                                        // srcBitmap is null.
                                        init = true;
                                        Glide.with(getContext()).
                                                load(getMapUri()).
                                                asBitmap().
                                                encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100)).
                                                into(new BitmapImageViewTarget(mapImageView) {
                                                    @Override
                                                    protected void setResource(Bitmap resource) {
                                                        super.setResource(resource);
                                                        // The bitmap is stored for redraws; updateMap then
                                                        // paints highlights on a copy, which replaces what
                                                        // the target has just displayed.
                                                        srcBitmap = resource;
                                                        updateMap();
                                                        updateEmptyVisibility();
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                        super.onLoadFailed(e, errorDrawable);
                                                        // srcBitmap is still null here, so the empty
                                                        // placeholder appears.
                                                        updateEmptyVisibility();
                                                    }
                                                });

                                    },
                                    throwable -> handleError(throwable)
                            )
            );

        }

    }

    private void updateMap() {
        if (srcBitmap != null && !srcBitmap.isRecycled() && getContext() != null) {
            overlay = ContextCompat.getDrawable(getContext(), R.drawable.map_selection);

            // Drawing happens on a mutable ARGB_8888 copy, so srcBitmap keeps no highlights and
            // later redraws start clean.
            final Bitmap fullMapBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

            final Canvas canvas = new Canvas(fullMapBitmap);

            // Looks up the partner of each record synchronously, on the io scheduler set below;
            // records with a partner id of 0 or less, or with no cached partner, emit nothing.
            Observable<Pair<MapRecord, Partner>> observable = Observable.create(
                    subscriber -> {
                        for (MapRecord record : records) {
                            int partnerId = record.getPartnerId();
                            if (partnerId > 0) {
                                Partner partner = repository.getCachedObjectSync(partnerId);
                                if (partner != null) {
                                    subscriber.onNext(new Pair<>(record, partner));
                                }
                            }
                        }
                        subscriber.onCompleted();
                    }
            );

            compositeSubscription.add(
                    observable.subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(result -> {
                                        MapRecord record = result.first;
                                        Partner storePartner = result.second;
                                        // For example, a favourite stand at x 100, y 50, 40 wide
                                        // and 20 high gets the overlay drawn over Rect(100, 50,
                                        // 140, 70) in bitmap pixels.
                                        if (storePartner != null && storePartner.isFavorite()) {
                                            Rect dstRect = new Rect(record.getX(), record.getY(), record.getX() + record.getWidth(), record.getY() + record.getHeight());
                                            overlay.setBounds(dstRect);
                                            overlay.draw(canvas);
                                        }
                                    },
                                    throwable -> handleError(throwable),
                                    () -> {
                                        // Only after every pair has been drawn does the finished
                                        // copy replace the displayed image.
                                        mapImageView.setImageBitmap(fullMapBitmap);
                                        // The attacher is reused on later redraws, so its
                                        // listeners are set once per view.
                                        if (attacher == null) {
                                            attacher = new PhotoViewAttacher(mapImageView);
                                            attacher.setOnPhotoTapListener(MapFragment.this);
                                            attacher.setOnMatrixChangeListener(MapFragment.this);
                                            // Returning true consumes double taps instead of
                                            // running the zoom steps of the default listener.
                                            attacher.setOnDoubleTapListener(new DefaultOnDoubleTapListener(attacher) {
                                                @Override
                                                public boolean onDoubleTap(MotionEvent ev) {
                                                    return true;
                                                }
                                            });
                                        }
                                        updateSelectedStand();
                                    }
                            )
            );
        }
    }

    private void updateSelectedStand() {
        if (selectedRecord == null) {
            marker.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            marker.setVisibility(View.VISIBLE);
            updateMarkerPosition();
            infoLayout.setVisibility(View.VISIBLE);

            // An empty stand number or name hides its text view.
            String standNum = selectedRecord.getStandNumber();
            infoPlaceTextView.setVisibility(StringUtils.isEmpty(standNum) ? View.GONE : View.VISIBLE);
            infoPlaceTextView.setText(standNum);
            String name = selectedRecord.getName();
            infoTitleTextView.setVisibility(StringUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            infoTitleTextView.setText(name);

            // A record with partner id 0 gets no group line and no button to the partner screen.
            if (selectedRecord.getPartnerId() == 0) {
                infoGroupTextView.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
            } else {
                Partner partner = repository.getCachedObjectSync(selectedRecord.getPartnerId());
                if (partner == null) {
                    infoGroupTextView.setVisibility(View.GONE);
                    infoButton.setVisibility(View.GONE);
                } else {
                    // The group is itself a Partner, looked up by the partner's group id.
                    Partner group = repository.getCachedObjectSync(partner.getGroupId());
                    if (group != null) {
                        infoGroupTextView.setText(group.getName());
                        infoGroupTextView.setVisibility(View.VISIBLE);
                    } else {
                        infoGroupTextView.setVisibility(View.GONE);
                    }

                    // The partner's name replaces the record name set above.
                    infoTitleTextView.setText(partner.getName());
                    infoTitleTextView.setVisibility(View.VISIBLE);
                    infoButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }


    @Override
    public void onPhotoTap(View view, float xp, float yp) {
        // While a reload waits for the new image there is no plan to tap on.
        if (srcBitmap == null) return;
        // xp and yp give the tap position as fractions of the displayed image, so scaling them by
        // the bitmap size gives plan pixels; on a 2000 by 1000 image, xp 0.25 and yp 0.5 give
        // (500, 500).
        float x = srcBitmap.getWidth() * xp;
        float y = srcBitmap.getHeight() * yp;
        // A tap outside every stand clears the selection and hides the panel.
        selectedRecord = null;
        for (MapRecord record : records) {
            int x1 = record.getX();
            int x2 = record.getX() + record.getWidth();
            int y1 = record.getY();
            int y2 = record.getY() + record.getHeight();
            // The bounds are strict, so a tap exactly on a stand's edge misses it; when stands
            // overlap, the first record in the list wins.
            if (x1 < x && x < x2 && y1 < y && y < y2) {
                selectedRecord = record;
                break;
            }
        }
        updateSelectedStand();
    }

    private void updateMarkerPosition() {
        if (attacher != null && selectedRecord != null) {
            // Maps bitmap pixels to view pixels; index 0 is the x scale, which is used for y as
            // well, and indexes 2 and 5 are the x and y translations.
            Matrix m = attacher.getDisplayMatrix();

            float[] values = new float[9];
            m.getValues(values);
            float scale = values[0];
            float dx = values[2];
            float dy = values[5];

            if (marker.getMeasuredWidth() == 0) {
                marker.setTranslationX(0);
                marker.setTranslationY(0);
            }

            // Offsets in bitmap pixels that put the marker's horizontal centre and its bottom edge
            // on the stand's centre; the marker's size in view pixels is divided by scale to
            // convert it.
            float markerDx = selectedRecord.getWidth() / 2 - marker.getMeasuredWidth() / 2 / scale;
            float markerDy = selectedRecord.getHeight() / 2 - marker.getMeasuredHeight() / scale;

            // For example, a stand at (100, 50), 40 by 20, with a 30 by 40 marker, scale 2, dx 10
            // and dy 20 gives markerDx 12.5, markerDy -10, tx 235 and ty 100, so the marker spans
            // x 235 to 265 around the stand centre at 250 and ends at y 140, the centre's y.
            float tx = (selectedRecord.getX() + markerDx) * scale + dx;
            float ty = (selectedRecord.getY() + markerDy) * scale + dy;

            marker.setTranslationX(tx);
            marker.setTranslationY(ty);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a selected stand with a partner id above 0 opens the partner screen.
        if (v == infoLayout && selectedRecord != null) {
            int partnerId = selectedRecord.getPartnerId();
            if (partnerId > 0) {
                PartnerActivity.startActivity(getContext(), partnerId);
            }
        }
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
        // Keeps the marker on its stand while the user zooms or pans.
        updateMarkerPosition();
    }

    @Override
    public void update() {
        // Reloads from the repository by the argument id without changing map first.
        init();
    }
}
