/*
 * Android screen that shows one event and lets the user choose it as their current event or add it
 * to or remove it from their schedule. onCreate reads the event id from the intent and either
 * reads the event from the repository cache or loads it over the network first. init then fills
 * the views. The visit path stores the id and, when the configuration requires it, runs
 * registration. It then reloads the event info, adds the event to the schedule when needed and
 * loads extra data, and finally returns RESULT_OK. The steps chain through callback interfaces,
 * all sharing the event and eventId fields, the inherited compositeSubscription and the
 * showLoading/hideLoading pair.
 */
package pro.zensatro.zensatro.screens.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.response.ApiError;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.managers.ConfigurationManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.EventRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventActivity extends BaseActivity implements Tracking {

	@BindView(R.id.event_image)
	ImageView imageView;
	@BindView(R.id.content_layout)
	ViewGroup contentLayout;
	@BindView(R.id.event_date)
	TextView dateView;
	@BindView(R.id.event_name)
	TextView nameView;
	@BindView(R.id.event_city)
	TextView cityView;
	@BindView(R.id.event_desc)
	TextView descView;
	@BindView(R.id.event_private_info)
	TextView privateInfo;
	@BindView(R.id.event_visit)
	Button visitButton;

	/**
	 * Null until a load finishes; the menu handlers check it, and the visit and schedule chains
	 * use it only after loadEventFromCache has run.
	 */
	private Event event;
	/**
	 * Id sent to every repository call; 0 when the intent carried no positive id.
	 */
	private int eventId;
	private EventRepository repository;
	/**
	 * Null until onCreateOptionsMenu runs, so updateMenu skips the icon change until then.
	 */
	private MenuItem scheduleItem;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		repository = RepositoryProvider.provideEventRepository();

		// Defaults to 0 when the extra is absent, which is the case for the two-argument
		// startActivityForResult overload.
		eventId = getIntent().getIntExtra(Extras.ExtrasEvent.EXTRA_EVENT_ID, 0);
		if (eventId > 0) {
			loadEventFromCache(eventId);
		} else {
			// Negative ids are reset to 0, so the network load always asks for a non-negative id.
			eventId = 0;
			loadEvent();
		}

	}

	private void loadEventFromCache(int eventId) {
		event = repository.getEvent(eventId);
		init();
	}

	/**
	 * The emitted value is ignored; on success the event is reread from the repository cache. On
	 * failure a cached copy is shown if one exists, otherwise a non-cancelable dialog offers a
	 * retry that calls this method again.
	 */
	private void loadEvent() {
		compositeSubscription.add(
				repository
						.loadEventInfo(eventId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(() -> {
							contentLayout.setVisibility(View.GONE);
							showLoading();
						})
						.doOnEach(notification -> hideLoading())
						.subscribe(
								nothing -> {
									contentLayout.setVisibility(View.VISIBLE);
									loadEventFromCache(eventId);
								},
								throwable -> {
									Event event = repository.getEvent(eventId);
									if (event != null) {
										contentLayout.setVisibility(View.VISIBLE);
										this.event = event;
										init();
									} else {
										new MaterialDialog.Builder(EventActivity.this)
												.title(R.string.event_loading_error_title)
												.content(R.string.event_loading_error_content)
												.positiveText(R.string.event_loading_error_retry)
												.onPositive((dialog, which) -> loadEvent())
												.cancelable(false)
												.show();
									}
								}));
	}

	private void init() {
		// The picture is loaded as a bitmap, cached with a PNG encoder at quality 100,
		// center-cropped, and replaced by the placeholder drawable if loading fails.
		Glide.with(this)
				.load(event.getPicture())
				.asBitmap()
				.encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
				.error(R.drawable.placeholder_event_page)
				.centerCrop()
				.into(imageView);

		dateView.setText(event.formatDateRange());
		nameView.setText(event.getName());
		descView.setText(event.getDescription());

		String address = StringUtils.getAddressString(event);
		cityView.setText(address);

		// init only hides views here and never makes them visible again.
		if (StringUtils.isEmpty(address)) {
			cityView.setVisibility(View.GONE);
		}

		if (StringUtils.isEmpty(event.getDescription())) {
			descView.setVisibility(View.GONE);
		}

		if (!event.isPrivate()) {
			privateInfo.setVisibility(View.GONE);
		}

		String title = getString(R.string.event_visit);
		// the arrow icon takes the place of the last trailing space
		final Spannable buttonLabel = new SpannableString(title + "    ");
		// The span covers just the final character: for a title "Go" the label has length 6, so
		// the image replaces index 5.
		buttonLabel.setSpan(new ImageSpan(getApplicationContext(), R.drawable.ic_event_arrow_fab,
				ImageSpan.ALIGN_BASELINE), buttonLabel.length() - 1, buttonLabel.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		visitButton.setText(buttonLabel);
		// Refreshes the star now that event is set, in case the menu was created before the load
		// finished.
		updateMenu();
	}

	@OnClick(R.id.event_visit)
	public void onEventVisitClick() {
		visitEvent();
	}

	@OnClick(R.id.event_visit_fab)
	public void onEventVisitFabClick() {
		visitEvent();
	}

	/**
	 * Both buttons end here. Without required auth, the event info is only reloaded before the
	 * event is set as current. With auth, registration comes first, and an event not yet in the
	 * schedule is added before it becomes current.
	 */
	private void visitEvent() {

		boolean needAuth = ConfigurationManager.getInstance().needAuthForVisit();

		// The id is saved to Hawk before any network call, so it is stored even if registration or
		// loading later fails.
		Hawk.put(Constants.STORE_BRENDING_EVENT_ID, eventId);

		if (needAuth) {
			AuthHelper.getInstance().register(
					EventActivity.this,
					() -> loadEventInfo(() -> {
						if (event.isMyEvent()) {
							setCurrentEventWrap();
						} else {
							addMyScheduleWrap(() -> {
								setCurrentEventWrap();
							});
						}
					})
			);
		} else {
			loadEventInfo(() -> setCurrentEventWrap());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorite, menu);
		// The menu may be built before or after the event loads; the null check covers the earlier
		// case.
		scheduleItem = menu.findItem(R.id.action_favorite);
		if (event != null) {
			updateMenu();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_favorite && event != null) {
			if (AccessManager.getInstance().isUserSignedIn() && event.isMyEvent()) {
				removeFromSchedule();
			} else {
				// hideLoading is passed as the callback because addMySchedule does not hide the
				// loading indicator on success.
				AuthHelper.getInstance().call(this, () -> addMyScheduleWrap(this::hideLoading));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void updateMenu() {

		if (scheduleItem != null) {
			boolean isAuth = AccessManager.getInstance().isUserSignedIn();
			// Signed-out users always see the outline star, even when the event is flagged as
			// theirs.
			boolean isMyEvent = isAuth && event.isMyEvent();
			int iconId = isMyEvent ? R.drawable.ic_star_white_fill : R.drawable.ic_star_white_stroke;
			scheduleItem.setIcon(iconId);
		}
	}

	interface EventInfoCallback {
		void onInfoLoaded();
	}

	final void setCurrentEventWrap() {
		// Extra data must finish loading before the event is made current and the screen closes.
		loadEventData(() -> setCurrentEvent());
	}

	final void setCurrentEvent() {
		hideLoading();
		// The event is stored as current before finishing, so the caller that receives RESULT_OK
		// can read it.
		AccessManager.getInstance().setCurrentEvent(event);
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * promoCode is null for public events. The callback runs whether the result is true or false;
	 * loading is hidden here only on error.
	 */
	private void addMySchedule(String promoCode, ScheduleCallback callback) {
		compositeSubscription.add(
				repository.addInSchedule(event.getId(), promoCode)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(this::showLoading)
						.subscribe(
								result -> {
									if (result) {
										event.setMyEvent(true);
										updateMenu();
									}

									if (callback != null) {
										callback.doOnResult();
									}
								},
								throwable -> {
									hideLoading();
									handleError(throwable);
								}
						)
		);

	}

	interface ScheduleCallback {
		void doOnResult();
	}

	interface PromoDialogCallback {
		void doOnPromo(String promoCode);
	}

	private void addMyScheduleWrap(ScheduleCallback callback) {
		// Private events need a promo code, and the add goes through AuthHelper.call only after
		// the code has been entered.
		if (event.isPrivate()) {
			showPromoDialog(promoCode -> {
				AuthHelper.getInstance().call(
						EventActivity.this,
						() -> addMySchedule(promoCode, callback));
			});
		} else {
			addMySchedule(null, callback);
		}
	}

	private void removeFromSchedule() {
		compositeSubscription.add(
				repository.removeFromSchedule(event.getId())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(this::showLoading)
						.doOnEach(notification -> {
							if (notification.getKind() != Notification.Kind.OnCompleted) {
								hideLoading();
							}
						})
						.subscribe(
								result -> {
									if (result) {
										event.setMyEvent(false);
										updateMenu();
									}
								},
								throwable -> handleError(throwable)
						)
		);
	}

	/**
	 * The dialog cannot be dismissed by tapping outside it; Cancel hides the loading indicator,
	 * and the entered text is passed as typed.
	 */
	private void showPromoDialog(PromoDialogCallback callback) {

		new MaterialDialog.Builder(this)
				.title(R.string.event_enter_promo)
				.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
				.negativeText(R.string.dialog_cancel)
				.input(getString(R.string.event_promo_hint), null,
						(dialog, input) -> {

							if (callback != null) {
								callback.doOnPromo(input.toString());
							} else {
								hideLoading();
							}

						})
				.onNegative((dialog, which) -> hideLoading()).cancelable(false)
				.show();
	}

	private void loadEventInfo(EventInfoCallback callback) {
		// Loading is shown right away rather than on subscribe. On success it stays visible,
		// because the callback's later steps hide it.
		showLoading();
		compositeSubscription.add(
				repository.loadEventInfo(eventId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								result -> {
									loadEventFromCache(eventId);
									if (callback != null) {
										callback.onInfoLoaded();
									}
								},
								throwable -> {
									hideLoading();
									handleError(throwable);
								}
						)
		);
	}

	interface EventDataCallback {
		void onDataLoaded();
	}

	private void loadEventData(EventDataCallback callback) {
		// One observable per piece of extra data for this event id.
		List<Observable<?>> observables = getEventDataObservables(eventId);
		compositeSubscription.add(
				Observable.zip(observables, args -> null)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(this::showLoading)
						.doOnEach(notification -> hideLoading())
						.subscribe(o -> {
									if (callback != null) {
										callback.onDataLoaded();
									}
								},
								throwable -> handleError(throwable)
						)
		);
	}

	@Override
	public int getSimpleName() {
		// Reported as this screen's name for tracking.
		return R.string.track_event_page;
	}

	@Override
	public void handleApiError(ApiError apiError) {
		// 5002: wrong promo code
		if (apiError.getCode() == 5002) {
			new MaterialDialog.Builder(this)
					.title(R.string.dialog_error)
					.content(R.string.event_wrong_promo)
					.positiveText(R.string.dialog_ok)
					.cancelable(false)
					.show();
		} else {
			super.handleApiError(apiError);
		}
	}

	/**
	 * Opens the screen for a known event, so it renders straight from the cache.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, int eventId) {
		Intent intent = new Intent(activity, EventActivity.class);
		intent.putExtra(Extras.ExtrasEvent.EXTRA_EVENT_ID, eventId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Without an id the screen starts with eventId 0 and loads from the network.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, EventActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

}
