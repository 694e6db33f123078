/*
 * Shows one vendor invite, found by an id from the launching intent, and lets the user accept or
 * reject it with a comment. Each resume reads the invite from the repository cache and binds it
 * into the container through InviteHolder. Accepting or rejecting sends the new state and the
 * comment on an IO thread, then reloads the invite list for the current event and closes the
 * screen once that list arrives. A text watcher on the comment box enables the reject button only
 * while the comment holds non-whitespace text.
 */
package pro.zensatro.zensatro.screens.vendors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.VendorRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.map.MapActivity;
import pro.zensatro.zensatro.screens.vendors.list.InviteHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.invite_container)
    ViewGroup container;
    @BindView(R.id.invite_date)
    TextView dateView;
    @BindView(R.id.invite_vendor)
    TextView vendorView;
    @BindView(R.id.invite_place)
    TextView placeView;
    @BindView(R.id.invite_action_accept)
    TextView acceptView;
    @BindView(R.id.invite_action_reject)
    TextView rejectView;
    @BindView(R.id.invite_comment)
    EditText commentView;
    private VendorRepository repository;
    private int inviteId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields id 0, which is then passed unchanged to every repository call.
        inviteId = getIntent().getIntExtra(Extras.ExtrasVendors.EXTRA_INVITE_ID, 0);
        repository = RepositoryProvider.provideVendorRepository();
        // The comment view is used only after super.onCreate, so the views must already be bound
        // by that point.
        commentView.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume rebinds the invite whenever the user comes back, for example
        // from the map screen.
        loadFromCache();
    }

    private void loadFromCache() {
        // There is no subscribeOn here, so the cached read runs on the subscribing thread, and
        // only the result is moved to the main thread for binding.
        compositeSubscription.add(
                repository.getCachedObject(inviteId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::initInvite, this::handleError));
    }

    void initInvite(Invite invite) {
        // A new holder is wrapped around the same container on each load, so every resume rebinds
        // the views from the latest cached invite.
        InviteHolder holder = new InviteHolder(container);
        holder.bind(invite);

        // The holder's place view opens the map with this invite's vendor and place ids.
        holder.placeView.setOnClickListener(v ->
                MapActivity.startActivity(this, invite.getVendorId(), invite.getPlaceId()));
    }

    @OnClick(R.id.invite_action_accept)
    void onAcceptClick() {
        setState(Invite.STATE_ACCEPTED);
    }

    @OnClick(R.id.invite_action_reject)
    void onRejectClick() {
        setState(Invite.STATE_REJECTED);
    }

    private void setState(int state) {
        // The comment is read at click time; accepting allows an empty comment, while reject is
        // only clickable when the comment has non-blank text.
        String comment = commentView.getText().toString();

        // showLoading runs when the request is subscribed. On success updateAndFinish takes over
        // hiding the loader. On failure the loader is hidden here, the error is reported and the
        // screen stays open.
        compositeSubscription.add(repository.setState(inviteId, state, comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(aVoid -> updateAndFinish(),
                        throwable -> {
                            hideLoading();
                            handleError(throwable);
                        }));
    }

    private void updateAndFinish() {
        // The refreshed list is for the event currently selected in AccessManager, not one taken
        // from the invite.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(
                repository.load(eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(notification -> hideLoading())
                        .subscribe(invites -> finish(), this::handleError));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rejecting is only possible with a non-blank comment
        rejectView.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public static void startActivity(Context context, int inviteId) {
        startActivity(context, inviteId, false);
    }

    /**
     * Pass newTask as true when context is not an Activity, such as a service, because Android
     * requires FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
     */
    public static void startActivity(Context context, int inviteId, boolean newTask) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra(Extras.ExtrasVendors.EXTRA_INVITE_ID, inviteId);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
