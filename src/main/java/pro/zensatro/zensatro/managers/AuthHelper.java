/*
 * Runs a caller's action only once a user is signed in. When the user is already signed in, the
 * action runs at once. Otherwise it starts a sign-in, registration or password-reset screen for a
 * result, or, for the promo auth type, asks for a promo code in a dialog. Pending success and
 * failure callbacks are kept per request code in two sparse arrays on one shared instance. The
 * calling activity must pass its activity results to extractAction, which runs those callbacks and
 * then removes them. After a successful sign-in it refreshes the activity's token and, when
 * configuration asks for it, opens the profile screen.
 */
package pro.zensatro.zensatro.managers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;

import com.afollestad.materialdialogs.MaterialDialog;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.authorization.AuthOriginActivity;
import pro.zensatro.zensatro.screens.authorization.RegisterOriginActivity;
import pro.zensatro.zensatro.screens.authorization.ResetPasswordActivity;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.events.EventActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AuthHelper {

    /**
     * Volatile, so the unsynchronized first read in getInstance sees a fully built instance that
     * another thread published.
     */
    private static volatile AuthHelper instance = null;
    private static final Object lock = new Object();

    /**
     * Pending success callbacks keyed by request code: 1 for sign-in, 3 for reset and 4 for
     * register. A newer request under the same code replaces the older one.
     */
    private SparseArray<Action> actions;
    /**
     * Failure callbacks under the same keys. They are read and cleared only when an action is
     * stored under that code.
     */
    private SparseArray<Action> failures;
    private AuthHelper() {
        actions = new SparseArray<>();
        failures = new SparseArray<>();
    }
    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The second
     * check stops two threads that both saw null from each creating one.
     */
    public static AuthHelper getInstance() {
        AuthHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new AuthHelper();
            }
        }
        return localInstance;
    }

    /**
     * The shorter overloads pass null for the bundle or the failure. A null failure is simply not
     * stored, so a cancelled screen then runs nothing.
     */
    public void register(BaseActivity activity, Bundle bundle, Action action) {
        register(activity, bundle, action, null);
    }

    public void register(BaseActivity activity, Bundle bundle, Action action, Action failure) {
        call(activity, bundle, action, failure, RegisterOriginActivity.class);
    }

    public void register(BaseActivity activity, Action action) {
        register(activity, action, null);
    }

    public void register(BaseActivity activity, Action action, Action failure) {
        call(activity, null, action, failure, RegisterOriginActivity.class);
    }

    public void resetPassword(BaseActivity activity, Bundle bundle, Action action) {
        resetPassword(activity, bundle, action, null);
    }

    public void resetPassword(BaseActivity activity, Bundle bundle, Action action, Action failure) {
        call(activity, bundle, action, failure, ResetPasswordActivity.class);
    }

    public void resetPassword(BaseActivity activity, Action action) {
        resetPassword(activity, action, null);
    }

    public void resetPassword(BaseActivity activity, Action action, Action failure) {
        call(activity, null, action, failure, ResetPasswordActivity.class);
    }

    public void call(BaseActivity activity, Action action) {
        call(activity, action, null);
    }

    public void call(BaseActivity activity, Action action, Action failure) {
        call(activity, null, action, failure);
    }

    public void call(BaseActivity activity, Bundle bundle, Action action) {
        call(activity, bundle, action, null);
    }

    /**
     * Chooses the flow from the configured auth type. A value that matches neither case does
     * nothing and calls neither callback.
     */
    public void call(BaseActivity activity, Bundle bundle, Action action, Action failure) {
        @ConfigurationManager.AuthType int authType = ConfigurationManager.getInstance().getAuthType();

        switch (authType) {
            case ConfigurationManager.AUTH_TYPE_ORIGIN: {
                call(activity, bundle, action, failure, AuthOriginActivity.class);
                break;
            }
            case ConfigurationManager.AUTH_TYPE_PROMO: {
                authByPromo(activity, action, failure);
                break;
            }
        }
    }

    /**
     * When already signed in, the action runs at once on the caller's thread and the failure is
     * never used. Any class other than the reset and register screens, AuthOriginActivity
     * included, maps to request code 1.
     */
    private void call(BaseActivity activity, Bundle bundle, final Action action, final Action failure, Class activityClass) {
        if (AccessManager.getInstance().isUserSignedIn()) {
            action.call();
        } else {
            // Each flow waits under its own request code, so a reset started from the sign-in
            // screen keeps the sign-in's pending action.
            int requestCode = activityClass == ResetPasswordActivity.class ? 3
                    : activityClass == RegisterOriginActivity.class ? 4 : 1;
            if (action != null) {
                actions.put(requestCode, action);
            }
            if (failure != null) {
                failures.put(requestCode, failure);
            }
            Intent intent = new Intent(activity, activityClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // The result comes back to this activity's onActivityResult, which must hand it to
            // extractAction for the stored callbacks to run.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Starts no second screen, so nothing goes into the arrays. The dialog and subscription
     * capture the callbacks directly.
     */
    private void authByPromo(final BaseActivity activity, final Action action, final Action failure) {
        if (AccessManager.getInstance().isUserSignedIn()) {
            action.call();
        } else {

            // Read once before the dialog opens, so the code entered is sent with the event that
            // was current at that moment.
            final int eventId = AccessManager.getInstance().getCurrentEventId();

            new MaterialDialog.Builder(activity)
                    .content(R.string.auth_by_promo_content)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .positiveText(R.string.dialog_ok)
                    .negativeText(R.string.dialog_cancel)
                    .input(0, 0, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // The request runs on an I/O thread and delivers on the main thread,
                            // so the callbacks below can touch the activity's views.
                            Observable<User> observable = RepositoryProvider.provideUserRepository().authByPromo(input.toString(), eventId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                            // The subscription is registered with the activity. hideLoading runs
                            // for every notification, so loading is hidden after a user, an error
                            // or completion alike.
                            activity.addSubscription(observable
                                    .doOnSubscribe(new Action0() {
                                        @Override
                                        public void call() {
                                            activity.showLoading();
                                        }
                                    })
                                    .doOnEach(new Action1<Notification<? super User>>() {
                                        @Override
                                        public void call(Notification<? super User> notification) {
                                            activity.hideLoading();
                                        }
                                    })
                                    .subscribe(new Action1<User>() {
                                        @Override
                                        public void call(User user) {
                                            if (action != null) {
                                                action.call();
                                            }
                                            if (ConfigurationManager.getInstance().needOpenProfileAfterAuth()) {
                                                openProfile();
                                            }

                                            // Refreshes the token only after the server has
                                            // returned a user, and after the action and any
                                            // profile opening.
                                            activity.updateToken();
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            activity.handleError(throwable);
                                            if (failure != null) {
                                                failure.call();
                                            }
                                        }
                                    }));
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        // A cancelled dialog counts as a failed sign-in.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (failure != null) {
                                failure.call();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Results for request codes with no stored action pass through untouched. Any result other
     * than RESULT_OK, such as RESULT_CANCELED, runs only the stored failure. RESULT_OK runs the
     * action, refreshes the token, and may then open the profile.
     */
    public void extractAction(final BaseActivity activity, int requestCode, int resultCode) {
        if (actions.indexOfKey(requestCode) >= 0) {
            try {
                Action failure = failures.get(requestCode);
                if (resultCode != Activity.RESULT_OK) {
                    if (failure != null) {
                        failure.call();
                    }
                } else {
                    actions.get(requestCode).call();
                    activity.updateToken();
                    if (ConfigurationManager.getInstance().needOpenProfileAfterAuth()) {

                        if (activity instanceof EventActivity) {
                            // From an event screen the profile is not opened here. Instead, an
                            // empty action is stored under MainActivity.REQUEST_EVENT, so that
                            // code's later result passes the indexOfKey check and reaches this
                            // branch from the receiving activity.
                            actions.put(MainActivity.REQUEST_EVENT, new AuthHelper.Action() {
                                @Override
                                public void call() {
                                }
                            });
                        } else if (!(activity instanceof AuthOriginActivity)) {
                            // The sign-in screen hands a reset's result on; its caller opens the profile.
                            openProfile();
                        }
                    }
                }
            } finally {
                // The finally block clears both entries even if a callback throws, so one
                // request's callbacks never run twice.
                actions.remove(requestCode);
                failures.remove(requestCode);
            }
        }
    }

    private void openProfile() {
        Context context = zensaTroApp.getInstance();

        Intent intent = new Intent(context, ProfileActivity.class);
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getSecretKey(String email, String secret) {
        // Joins the email, a fixed string and the secret, hashes the result with
        // StringUtils.getHashMD5, and appends a fixed suffix to the digest.
        return StringUtils.getHashMD5(email + "81" + secret) + "29";
    }

    // Inner Classes
    public interface Action {
        /**
         * A callback with no arguments and no result, used for both success and failure.
         */
        void call();
    }
}
