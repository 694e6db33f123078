/*
 * Handles incoming push messages for the event the user has open and turns each one into either an
 * in-app top snackbar or a system notification. onMessageReceived reads the type, title, message
 * and event id from the data bundle and drops pushes that do not match the current event. It then
 * branches on the push type, starts a repository load for the matching data, and shows the
 * message. If an activity is on screen, a snackbar is anchored on that activity and the
 * notification sound is played; otherwise a notification is posted whose tap opens MainActivity
 * with the push details as extras. Snackbar text puts the title in bold above the message, and
 * chat snackbars add the sender's avatar.
 */
package pro.zensatro.zensatro.notifications.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.gcm.GcmListenerService;

import io.realm.RealmList;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.ConsultationsLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.event.EventOptions;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;
import pro.zensatro.zensatro.screens.ads.AdvertActivity;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationQuestionActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.support.realm.RealmInt;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;

/**
 * Runs as the GCM listener service, so each push arrives through onMessageReceived with the raw
 * data bundle the server sent.
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Values of the push_type field that the switch in onMessageReceived handles; any other value
     * falls through with no effect. The same string is forwarded as EXTRA_PUSH_TYPE.
     */
    public static final String PUSH_TYPE_CHAT = "chat";
    public static final String PUSH_TYPE_ADVERT = "advert";
    public static final String PUSH_TYPE_CONSULTATION = "consult";
    public static final String PUSH_TYPE_INVITE = "meetingInvite";
    /**
     * Keys of the incoming data bundle; every id value is read as a string and parsed to an int.
     */
    private static final String CONTENT_CONSULTATION_ID = "consult_id";
    private static final String CONTENT_INVITE_ID = "meeting_id";
    private static final String CONTENT_CHATMATE_ID = "chatmate";
    private static final String CONTENT_ADVERT_ID = "advert_id";
    private static final String CONTENT_PUSH_TYPE = "push_type";
    private static final String CONTENT_TITLE = "title";
    private static final String CONTENT_MESSAGE = "message";
    private static final String CONTENT_EVENT_ID = "event_id";

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        super.onMessageReceived(from, bundle);

        final String type = bundle.getString(CONTENT_PUSH_TYPE);
        final String title = bundle.getString(CONTENT_TITLE);
        final String message = bundle.getString(CONTENT_MESSAGE);
        // A present event_id must be numeric; parseInt throws on any other value.
        final String eventIdValue = bundle.getString(CONTENT_EVENT_ID);
        // For example, "42" gives 42, while a null or empty value gives 0, which the check below
        // rejects.
        final int eventId = StringUtils.isEmpty(eventIdValue) ? 0 : Integer.parseInt(eventIdValue);
        // Pushes with no type or event, or for an event other than the current one, are dropped
        // without any refresh or UI.
        if (StringUtils.isEmpty(type) || eventId == 0 || AccessManager.getInstance().getCurrentEventId() != eventId) {
            return;
        }
        // A null current activity is taken to mean the app is in the background, which selects a
        // system notification instead of a snackbar.
        final Activity activity = zensaTroApp.getCurrentActivity();
        final boolean isAppVisible = activity != null;

        // There is no default branch, so an unknown but non-empty type is silently ignored.
        switch (type) {
            case PUSH_TYPE_ADVERT:
                // Advert pushes are dropped entirely, with no reload and no UI, unless the event's
                // tab list includes the ads section.
                if (hasAdverts(eventId)) {
                    // advert_id must be present and numeric; Integer.parseInt throws
                    // NumberFormatException on null or non-digit text.
                    final int advertId = Integer.parseInt(bundle.getString(CONTENT_ADVERT_ID));
                    // Starts the advert reload with empty success and error handlers, then
                    // unsubscribes at once; a load failure never reaches the user.
                    RepositoryProvider
                            .provideAdvertRepository()
                            .load(eventId)
                            .subscribe(aVoid -> {}, throwable -> {})
                            .unsubscribe();

                    if (isAppVisible) {
                        showAdvertSnackBar(activity, title, message, advertId);
                    } else {
                        // These extras travel through showNotification into the MainActivity
                        // intent, so the type and ids are what the launched screen receives.
                        Bundle args = new Bundle();
                        args.putString(Extras.ExtrasPush.EXTRA_PUSH_TYPE, type);
                        args.putInt(Extras.ExtrasPush.EXTRA_PUSH_EVENT_ID, eventId);
                        args.putInt(Extras.ExtrasPush.EXTRA_PUSH_ADVERT_ID, advertId);
                        showNotification(args, title, message);
                    }
                }
                break;
            case PUSH_TYPE_CHAT:
                // A chatmate id of 0 ends handling with no refresh and no UI; a missing key makes
                // parseInt throw instead.
                final int chatmateId = Integer.parseInt(bundle.getString(CONTENT_CHATMATE_ID));
                if (chatmateId == 0) {
                    break;
                }
                final AttendeeRepository attendeeRepository = RepositoryProvider.provideAttendeeRepository();
                final ChatRepository chatRepository = RepositoryProvider.provideChatRepository();
                // The attendee is requested only if it is not already stored; showChatSnackBar
                // later reads it from the cache and falls back to a generic icon if it is absent.
                if (!attendeeRepository.hasAttendee(chatmateId)) {
                    attendeeRepository.load(eventId, chatmateId).subscribe(aVoid -> {}, throwable -> {}).unsubscribe();
                }
                if (isAppVisible) {
                    // While a ChatRoomActivity is in front, this branch neither reloads messages
                    // nor shows a snackbar.
                    if (!(activity instanceof ChatRoomActivity)) {
                        chatRepository.loadMessages(eventId, chatmateId).subscribe(aVoid -> {}, throwable -> {}).unsubscribe();
                        showChatSnackBar(activity, title, message, chatmateId);
                    }
                } else {
                    Bundle args = new Bundle();
                    args.putString(Extras.ExtrasPush.EXTRA_PUSH_TYPE, type);
                    args.putInt(Extras.ExtrasPush.EXTRA_PUSH_EVENT_ID, eventId);
                    args.putInt(Extras.ExtrasPush.EXTRA_PUSH_CHATMATE_ID, chatmateId);
                    showNotification(args, title, message);
                }
                break;
            case PUSH_TYPE_CONSULTATION:
                // consult_id becomes the question id passed to ConsultationQuestionActivity when
                // the snackbar is tapped.
                final int consultationId = Integer.parseInt(bundle.getString(CONTENT_CONSULTATION_ID));
                RepositoryProvider
                        .provideConsultationRepository()
                        .load(eventId)
                        .subscribe(aVoid -> {}, throwable -> {})
                        .unsubscribe();

                // Subscribers learn of new consultation data whether or not the app is visible,
                // and this post runs right after the load call returns.
                EventBus.getDefault().post(new ConsultationsLoadedEvent());
                if (isAppVisible) {
                    showConsultationSnackBar(activity, title, message, consultationId);
                } else {
                    Bundle args = new Bundle();
                    args.putString(Extras.ExtrasPush.EXTRA_PUSH_TYPE, type);
                    args.putInt(Extras.ExtrasPush.EXTRA_PUSH_EVENT_ID, eventId);
                    args.putInt(Extras.ExtrasPush.EXTRA_PUSH_CONSULTATION_ID, consultationId);
                    showNotification(args, title, message);
                }
                break;
            case PUSH_TYPE_INVITE:
                final int inviteId = Integer.parseInt(bundle.getString(CONTENT_INVITE_ID));
                RepositoryProvider
                        .provideVendorRepository()
                        .load(eventId)
                        .subscribe(aVoid -> {}, throwable -> {})
                        .unsubscribe();
                // The bundle is built before the visibility check because both the snackbar tap
                // and the notification open MainActivity with the same extras.
                Bundle args = new Bundle();
                args.putString(Extras.ExtrasPush.EXTRA_PUSH_TYPE, type);
                args.putInt(Extras.ExtrasPush.EXTRA_PUSH_EVENT_ID, eventId);
                args.putInt(Extras.ExtrasPush.EXTRA_PUSH_INVITE_ID, inviteId);
                if (isAppVisible) {
                    showInviteSnackBar(activity, args, title, message);
                } else {
                    showNotification(args, title, message);
                }
                break;
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
     * extras, and notification id 0 replaces any earlier notification. As a result, only the
     * latest push stays in the tray, and it opens with that push's extras.
     */
    private void showNotification(Bundle args, String title, String message) {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(args);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent through onNewIntent rather than being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, getNotification(pendingIntent, title, message));
    }

    /**
     * Builds a notification with the app's push icon and color, the default notification sound,
     * and the current time. Auto-cancel removes it from the tray once it is tapped.
     */
    private Notification getNotification(PendingIntent pendingIntent, String title, String text) {
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_push)
                .setColor(ContextCompat.getColor(this, R.color.push_color))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .build();
    }

    /**
     * Plays the sound before showing the snackbar, so in-app pushes are heard the way tray
     * notifications are.
     */
    private void showInAppNotification(TSnackbar snackbar) {
        playNotificationSound();
        snackbar.show();
    }

    /**
     * The action button and a tap anywhere on the snackbar both open the advert, so the same
     * handler is attached twice.
     */
    private void showAdvertSnackBar(Activity activity, String title, String content, int advertId) {
        TSnackbar snackbar = getSimpleSnackBar(activity, title, content)
                .setAction(R.string.notification_action_open, view -> openAdvert(advertId));

        snackbar.getView().setOnClickListener(view -> openAdvert(advertId));

        showInAppNotification(snackbar);
    }

    private void openAdvert(int advertId) {
        AdvertActivity.startActivity(this, advertId, true);
    }

    /**
     * Works like the advert snackbar, but both the action button and a tap on the snackbar open
     * the consultation question.
     */
    private void showConsultationSnackBar(Activity activity, String title, String content,
                                          int questionId) {
        TSnackbar snackbar = getSimpleSnackBar(activity, title, content)
                .setAction(R.string.notification_action_open, view -> openConsultation(questionId));

        snackbar.getView().setOnClickListener(view -> openConsultation(questionId));

        showInAppNotification(snackbar);
    }

    private void openConsultation(int questionId) {
        ConsultationQuestionActivity.startActivity(this, questionId, true);
    }


    /**
     * Unlike the other snackbars, this one opens MainActivity through the visible activity with
     * the same bundle the notification would carry, instead of starting a dedicated screen from
     * the service.
     */
    private void showInviteSnackBar(Activity activity, Bundle args, String title, String content) {
        TSnackbar snackbar = getSimpleSnackBar(activity, title, content)
                .setAction(R.string.notification_action_open, view -> openInvite(activity, args));

        snackbar.getView().setOnClickListener(view -> openInvite(activity, args));

        showInAppNotification(snackbar);
    }

    private void openInvite(Activity activity, Bundle args) {
        final Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(args);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }


    /**
     * The attendee may be missing from the cache if the load started in onMessageReceived has not
     * stored it; getChatSnackBar then shows the unknown-user icon.
     */
    private void showChatSnackBar(Activity activity, String title, String content, int attendeeId) {
        Attendee attendee = RepositoryProvider
                .provideAttendeeRepository()
                .getCachedObjectSync(attendeeId);

        TSnackbar snackbar = getChatSnackBar(activity, title, content, attendee)
                .setAction(R.string.notification_action_open,
                        view -> openChatRoom(attendeeId));

        snackbar.getView().setOnClickListener(view -> openChatRoom(attendeeId));

        showInAppNotification(snackbar);
    }

    private void openChatRoom(int attendeeId) {
        ChatRoomActivity.startActivity(this, attendeeId, true);
    }


    /**
     * Every snackbar variant is built here. It is anchored on the activity's root content view,
     * lasts LENGTH_LONG, uses the push action color for its button, and shows its text in white.
     */
    private TSnackbar getBaseSnackBar(Activity activity, CharSequence text) {
        View v = activity.findViewById(android.R.id.content);
        @ColorInt int textColor = ContextCompat
                .getColor(this, R.color.push_snackbar_action_text);
        TSnackbar snackbar = TSnackbar.make(v, text, TSnackbar.LENGTH_LONG)
                .setActionTextColor(textColor)
                .setMaxWidth(3000);
        TextView textView = (TextView) snackbar.getView()
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        return snackbar;
    }

    /**
     * Used for advert, consultation and invite pushes. It adds the advert push icon to the left of
     * the text with 8dp padding.
     */
    private TSnackbar getSimpleSnackBar(Activity activity, String title, String content) {
        return getBaseSnackBar(activity, concat(title, content))
                .setIconPadding((int) getResources().getDimension(R.dimen.ui_margin_8dp))
                .setIconLeft(R.drawable.ic_adv_push_s, 16);
    }

    /**
     * Puts the sender's picture to the left of the text as a compound drawable on the snackbar's
     * text view.
     */
    private TSnackbar getChatSnackBar(Activity activity, String title, String content, Attendee attendee) {
        TSnackbar snackbar = getBaseSnackBar(activity, concat(title, content));

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        final int avatarSize = (int) getResources().getDimension(R.dimen.avatar_size_push);
        final int padding = (int) getResources().getDimension(R.dimen.ui_margin_8dp);
        textView.setCompoundDrawablePadding(padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(padding);
        textView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        // With no cached attendee, the icon is a fixed unknown-user drawable and no image load is
        // made.
        if (attendee == null) {
            Drawable unknownUserIcon = ContextCompat.getDrawable(this, R.drawable.ic_unknown_user);
            textView.setCompoundDrawablesWithIntrinsicBounds(unknownUserIcon, null, null, null);
        } else {
            // Generated per attendee and used only if the avatar image fails to load.
            Drawable placeholder = AvatarGenerator.getInstance().getPushAvatar(attendee);
            try {
                // Loads the avatar URL as a bitmap, center-crops it to avatarSize by avatarSize
                // and crops it to a circle. get() blocks the calling thread until the load ends,
                // so the snackbar is returned only after that.
                Glide.with(activity)
                        .load(attendee.getAvatar())
                        .asBitmap()
                        .centerCrop()
                        .transform(new CropCircleTransformation(this))
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null);
                                // Returning false keeps Glide's default failure handling, so the
                                // failure also reaches get() after the placeholder has been set.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Wraps the circular bitmap with the service's resources so it is
                                // scaled for the screen density.
                                Drawable avatar = new BitmapDrawable(getResources(), resource);
                                textView.setCompoundDrawablesWithIntrinsicBounds(avatar, null, null, null);
                                return false;
                            }
                        })
                        .into(avatarSize, avatarSize)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                // An interrupted or failed load is only printed; the snackbar is still returned,
                // with whatever drawable the listener set.
                e.printStackTrace();
            }
        }


        return snackbar;
    }

    /**
     * Plays the default notification ringtone once. A failure here, such as a missing ringtone, is
     * caught and printed so it never stops the snackbar from showing.
     */
    private void playNotificationSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the title and message with a newline and bolds the title part. For example, "Hi" and
     * "Yo" give "Hi\nYo" with bold over characters 0 to 2. title must be non-null because its
     * length sets the end of the span.
     */
    private CharSequence concat(String title, String content) {
        final String pushText = title + "\n" + content;
        SpannableString spanTitle = new SpannableString(pushText);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spanTitle.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanTitle;
    }

    /**
     * Returns true only if the event's tab list contains EventOptions.SECTION_ADS. Null options, a
     * null tab list or an empty list all give false. getEvent must return an event for the id,
     * because its options are read without a null check.
     */
    private boolean hasAdverts(int eventId) {
        Event event = RepositoryProvider.provideEventRepository().getEvent(eventId);
        EventOptions options = event.getEventOptions();
        if (options != null && options.getTabs() != null) {
            RealmList<RealmInt> tabIds = options.getTabs();
            for (RealmInt tabId : tabIds) {
                if (tabId.getValue() == EventOptions.SECTION_ADS) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
