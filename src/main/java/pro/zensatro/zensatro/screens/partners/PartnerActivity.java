/*
 * Shows one partner's details, chosen by the id in the start intent. onCreate reads the id and
 * calls the repository's viewPartner; every onStart reloads the partner from the repository cache
 * and hands it to showPartner, which fills the views, hides rows with empty values and asks the
 * map repository whether to show the map button. The favourite star icon depends on both the
 * partner and the options menu, which arrive in either order, so both paths end in updateMenu.
 * Tapping the star flips the favourite state through the repository and then redraws the icon.
 */
package pro.zensatro.zensatro.screens.partners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.PartnerRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.map.MapActivity;
import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartnerActivity extends BaseActivity implements Tracking {

    @BindView(R.id.partner_logo)
    ImageView logoView;
    @BindView(R.id.partner_title)
    TextView titleView;
    @BindView(R.id.partner_desc)
    TextView descView;
    @BindView(R.id.partner_desc_layout)
    View descLayout;
    @BindView(R.id.partner_map_button)
    View mapButton;

    @BindView(R.id.contact_phone)
    TextView phoneView;
    @BindView(R.id.contact_phone_layout)
    View phoneLayout;
    @BindView(R.id.contact_email)
    TextView emailView;
    @BindView(R.id.contact_email_layout)
    View emailLayout;
    @BindView(R.id.contact_site)
    TextView siteView;
    @BindView(R.id.contact_site_layout)
    View siteLayout;



    /**
     * Obtained in onCreate, before onStart's cache load uses it.
     */
    private PartnerRepository repository;

    /**
     * Comes from the start intent; it is 0 when the extra is missing, and that 0 is still passed
     * to every repository call.
     */
    private int partnerId;
    /**
     * Stays null until the cache subscription delivers, so changeFavorite and updateMenu both
     * check it.
     */
    private Partner partner;

    /**
     * Set once the menu is inflated; until then updateMenu has nothing to draw on.
     */
    private MenuItem favoriteItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        partnerId = getIntent().getIntExtra(Extras.ExtrasPartner.EXTRA_PARTNER_ID, 0);

        repository = RepositoryProvider.providePartnerRepository();

        // viewPartner runs on the IO scheduler; both handlers are empty, so its outcome never
        // changes what the screen shows.
        compositeSubscription.add(
                repository.viewPartner(partnerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                },
                                throwable -> {
                                }
                        )
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start, not once in onCreate, lets a returning screen pick up cache
        // changes, such as a favourite flag changed elsewhere.
        loadFromCache();
    }

    private void loadFromCache() {
        compositeSubscription.add(
                repository.getCachedObject(partnerId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    // showPartner reads every field from this object, so it must
                                    // be assigned before that call.
                                    partner = result;
                                    showPartner();
                                },
                                throwable -> handleError(throwable)
                        )
        );
    }

    private void showPartner() {

        String logo = partner.getLogo();
        String name = partner.getName();
        String desc = partner.getDesc();
        String phone = partner.getPhone();
        String email = partner.getEmail();
        String site = partner.getWeb();

        setTitle(name);

        // An empty logo URL hides the image view without starting any Glide request.
        if (StringUtils.isEmpty(logo)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(logo)
                    .asBitmap()
                    .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            logoView.setVisibility(View.VISIBLE);
                            logoView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed download hides the view, so the layout has no empty gap
                            // where the logo would be.
                            logoView.setVisibility(View.GONE);
                        }
                    });
        }

        titleView.setText(name);
        if (StringUtils.isEmpty(desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descView.setText(desc);
        }

        if (StringUtils.isEmpty(phone)) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneView.setText(phone);
            // Each contact row is clickable only when it has a value; the lambda captures the
            // string that was just shown.
            phoneLayout.setOnClickListener(
                    v -> IntentHelper.wrapDialIntent(this, phone));
        }

        if (StringUtils.isEmpty(email)) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailView.setText(email);
            emailLayout.setOnClickListener(
                    v -> IntentHelper.wrapEmailIntent(this, email));
        }

        if (StringUtils.isEmpty(site)) {
            siteLayout.setVisibility(View.GONE);
        } else {
            siteView.setText(site);
            siteLayout.setOnClickListener(
                    v -> IntentHelper.wrapSiteIntent(this, site));
        }




        compositeSubscription.add(
                RepositoryProvider.provideMapRepository()
                        .getMapIdForPartner(partnerId, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    if (result > 0)
                                        mapButton.setVisibility(View.VISIBLE);
                                },
                                throwable -> {
                                    handleError(throwable);
                                }
                        )
        );

        // Covers the case where the menu was inflated before the partner arrived.
        updateMenu();
    }

    /**
     * This does nothing until the partner has loaded. The local flag and icon flip only when the
     * repository reports success, so a failed call leaves both unchanged.
     */
    final void changeFavorite() {
        // Holds the repository's answer. The add and remove calls return it directly, so the flag
        // is updated in the same call.
        boolean result;
        if (partner == null) return; // not delivered from the cache yet

        if (partner.isFavorite()) {
            result = repository.removeFromFavorites(partnerId);
        } else {
            result = repository.addToFavorites(partnerId);
        }

        if (result) {
            // Example: a partner that is not a favourite calls addToFavorites; if that returns
            // true, the flag becomes true and the icon switches to the filled star.
            partner.setFavorite(!partner.isFavorite());
            updateMenu();
        }
    }


    @OnClick(R.id.partner_map_button)
    public void onMapButtonClick() {
        MapActivity.startActivity(this, partnerId);
    }


    private void updateMenu() {
        // Either piece may still be missing; whichever of showPartner or onCreateOptionsMenu runs
        // second sets the correct icon.
        if (favoriteItem == null || partner == null) return;

        final boolean isFavorite = partner.isFavorite();
        final int resId = isFavorite ? R.drawable.ic_star_white_fill : R.drawable.ic_star_white_stroke;
        favoriteItem.setIcon(resId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.favorite, menu);
        favoriteItem = menu.findItem(R.id.action_favorite);
        // If the partner is already loaded, the star shows its state as soon as the menu appears.
        updateMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // changeFavorite is handed to AuthHelper as a callback instead of being called
                // directly here.
                AuthHelper.getInstance().call(this, this::changeFavorite);
                break;
        }
        // The base class still gets every selection, including the favourite item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the partner id under the extra key that onCreate reads back.
     */
    public static void startActivity(Context context, int partnerId) {
        Intent intent = new Intent(context, PartnerActivity.class);
        intent.putExtra(Extras.ExtrasPartner.EXTRA_PARTNER_ID, partnerId);
        context.startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id, not text, for the Tracking interface.
        return R.string.track_partner_page;
    }
}
