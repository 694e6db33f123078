/*
 * Builds round letter avatars (TextDrawable) for users, attendees, speakers, chat-message authors
 * and push notifications. A lazily created singleton prepares five builders once, sized from
 * dimension resources of the application context. Each public getter passes id, name and email
 * plus a private size code to getAvatar. getAvatar picks the builder for that code, takes a color
 * from the id's last digit and takes up to two initials from the name, or from the email when the
 * name is empty. Every builder draws white, uppercased text in the default typeface, and the
 * result gets zero padding.
 */
package pro.zensatro.zensatro.support.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.support.widgets.TextDrawable;

public class AvatarGenerator {
    /**
     * Volatile so that a thread reading a non-null value on the unsynchronized fast path of
     * getInstance sees a fully constructed generator.
     */
    private static volatile AvatarGenerator instance;
    private static final Object lock = new Object();

    /**
     * One preconfigured builder per size code below; all five are filled by the constructor and
     * never reassigned.
     */
    private TextDrawable.IBuilder drawerAvatarBuilder;
    private TextDrawable.IBuilder profileAvatarBuilder;
    private TextDrawable.IBuilder userAvatarBuilder;
    private TextDrawable.IBuilder chatMessagesAvatarBuilder;
    private TextDrawable.IBuilder pushAvatarBuilder;

    /**
     * Size codes are only passed between this class's own methods and are matched in getAvatar to
     * choose a builder.
     */
    private static final int SIZE_DRAWER_AVATAR = 0;
    private static final int SIZE_PROFILE_AVATAR = 1;
    private static final int SIZE_LIST_AVATAR = 2;
    private static final int SIZE_CHAT_MESSAGES_AVATAR = 3;
    private static final int SIZE_PUSH_AVATAR = 4;

    /**
     * Double-checked locking: the volatile field is read once into a local, and only when it is
     * null does the method lock and check again. This way concurrent first callers create a single
     * instance, and later calls take no lock.
     */
    public static AvatarGenerator getInstance() {
        AvatarGenerator localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new AvatarGenerator();
            }
        }
        return localInstance;
    }

    /**
     * Uses the application object as the Context, so the cached builders hold no reference to a
     * screen. Every builder must be initialised here because getAvatar dereferences them without
     * checks.
     */
    private AvatarGenerator() {
        Context context = zensaTroApp.getInstance();

        initDrawerAvatarBuilder(context);
        initProfileAvatarBuilder(context);
        initUserAvatarBuilder(context);
        initChatMessagesAvatarBuilder(context);
        initPushAvatarBuilder(context);
    }

    private void initProfileAvatarBuilder(Context context) {
        // getDimension returns pixels as a float, and the cast truncates, so 96.6 px becomes 96.
        int size = (int) context.getResources().getDimension(R.dimen.avatar_size_big);
        int fontSize = (int) context.getResources().getDimension(R.dimen.avatar_text_size_big);
        profileAvatarBuilder = TextDrawable.builder()
                .beginConfig()
                .width(size)
                .height(size)
                .textColor(Color.WHITE)
                .fontSize(fontSize)
                .useFont(Typeface.DEFAULT)
                .toUpperCase()
                .endConfig()
                .round();
    }

    /**
     * Drawer and list builders read the same normal-size dimensions but stay separate instances.
     */
    private void initDrawerAvatarBuilder(Context context) {
        int size = (int) context.getResources().getDimension(R.dimen.avatar_size_normal);
        int fontSize = (int) context.getResources().getDimension(R.dimen.avatar_text_size_normal);
        drawerAvatarBuilder = TextDrawable.builder()
                .beginConfig()
                .width(size)
                .height(size)
                .textColor(Color.WHITE)
                .fontSize(fontSize)
                .useFont(Typeface.DEFAULT)
                .toUpperCase()
                .endConfig()
                .round();
    }

    /**
     * Smallest avatar, used beside chat messages.
     */
    private void initChatMessagesAvatarBuilder(Context context) {
        int size = (int) context.getResources().getDimension(R.dimen.avatar_size_small);
        int fontSize = (int) context.getResources().getDimension(R.dimen.avatar_text_size_small);
        chatMessagesAvatarBuilder = TextDrawable.builder()
                .beginConfig()
                .width(size)
                .height(size)
                .textColor(Color.WHITE)
                .fontSize(fontSize)
                .useFont(Typeface.DEFAULT)
                .toUpperCase()
                .endConfig()
                .round();
    }

    private void initUserAvatarBuilder(Context context) {
        int size = (int) context.getResources().getDimension(R.dimen.avatar_size_normal);
        int fontSize = (int) context.getResources().getDimension(R.dimen.avatar_text_size_normal);
        userAvatarBuilder = TextDrawable.builder()
                .beginConfig()
                .width(size)
                .height(size)
                .textColor(Color.WHITE)
                .fontSize(fontSize)
                .useFont(Typeface.DEFAULT)
                .toUpperCase()
                .endConfig()
                .round();
    }

    private void initPushAvatarBuilder(Context context) {
        int size = (int) context.getResources().getDimension(R.dimen.avatar_size_push);
        int fontSize = (int) context.getResources().getDimension(R.dimen.avatar_text_size_push);
        pushAvatarBuilder = TextDrawable.builder()
                .beginConfig()
                .width(size)
                .height(size)
                .textColor(Color.WHITE)
                .fontSize(fontSize)
                .useFont(Typeface.DEFAULT)
                .toUpperCase()
                .endConfig()
                .round();
    }

    /**
     * Drawer size, coloured and lettered from the user's id, name and email.
     */
    public TextDrawable getDrawerAvatar(User user) {
        return getAvatar(user.getId(), user.getName(), user.getEmail(), SIZE_DRAWER_AVATAR);
    }

    /**
     * Shared route for the attendee getters and for chat authors, whose getAuthor result is an
     * Attendee.
     */
    private TextDrawable getAttendeeAvatar(Attendee attendee, int size) {
        return getAvatar(attendee.getId(), attendee.getName(), attendee.getEmail(), size);
    }

    public TextDrawable getAttendeeListAvatar(Attendee attendee) {
        return getAttendeeAvatar(attendee, SIZE_LIST_AVATAR);
    }

    public TextDrawable getSpeakerListAvatar(Speaker speaker) {
        return getAvatar(speaker.getId(), speaker.getName(), speaker.getEmail(), SIZE_LIST_AVATAR);
    }

    public TextDrawable getAttendeeProfileAvatar(Attendee attendee) {
        return getAttendeeAvatar(attendee, SIZE_PROFILE_AVATAR);
    }

    public TextDrawable getSpeakerProfileAvatar(Speaker speaker) {
        return getAvatar(speaker.getId(), speaker.getName(), speaker.getEmail(), SIZE_PROFILE_AVATAR);
    }

    public TextDrawable getProfileAvatar(User user) {
        return getAvatar(user.getId(), user.getName(), user.getEmail(), SIZE_PROFILE_AVATAR);
    }

    public TextDrawable getChatMessageAvatar(ChatMessage chatMessage) {
        return getAttendeeAvatar(chatMessage.getAuthor(), SIZE_CHAT_MESSAGES_AVATAR);
    }

    public TextDrawable getPushAvatar(Attendee attendee) {
        return getAttendeeAvatar(attendee, SIZE_PUSH_AVATAR);
    }


    /**
     * Resolves color and letters first, then builds with the builder matching the size code. A
     * code outside the five constants leaves drawable null, so callers must pass one of them.
     */
    private TextDrawable getAvatar(int id, String name, String email, int size) {
        Context context = zensaTroApp.getInstance();
        int color = getColorByPersonId(context, id);
        String nameLetters = getLetters(name, email);

        TextDrawable drawable = null;

        if (size == SIZE_DRAWER_AVATAR) {
            drawable = drawerAvatarBuilder.build(nameLetters, color);
        } else if (size == SIZE_PROFILE_AVATAR) {
            drawable = profileAvatarBuilder.build(nameLetters, color);
        } else if (size == SIZE_LIST_AVATAR) {
            drawable = userAvatarBuilder.build(nameLetters, color);
        } else if (size == SIZE_CHAT_MESSAGES_AVATAR) {
            drawable = chatMessagesAvatarBuilder.build(nameLetters, color);
        } else if (size == SIZE_PUSH_AVATAR) {
            drawable = pushAvatarBuilder.build(nameLetters, color);
        }

        // An empty Rect sets all four paddings to zero.
        drawable.setPadding(new Rect());

        return drawable;
    }

    /**
     * Picks up to two raw initials; the builders' toUpperCase setting capitalises them when
     * drawing. With an empty name, the first two characters of the email are used, so "bob@…"
     * gives "bo", drawn as "BO". If both are empty, no letters are produced.
     */
    private String getLetters(String name, String email) {
        String nameLetters = "";
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(email)) {
                nameLetters = email.substring(0, 2);
            }
        } else if (!name.trim().contains(" ")) {
            if (name.length() > 1) {
                nameLetters = name.substring(0, 2);
            } else {
                nameLetters = name.substring(0, 1);
            }
        } else {
            // Multi-word names split on runs of whitespace after trimming, and only the first two
            // words count, so "John  Paul Smith" gives "JP".
            String[] words = name.trim().split("\\s+");
            nameLetters = words[0].substring(0, 1);
            nameLetters += words[1].substring(0, 1);
        }

        return nameLetters;
    }

    /**
     * Maps the last decimal digit of the id to one of ten color resources, e.g. id 57 gives 57 %
     * 10 = 7, so avatar_text_color7. Java's remainder keeps the sign, so a negative id such as -13
     * gives -3 and falls to the default color0.
     */
    private int getColorByPersonId(Context context, int id) {
        int color;
        int idRemainder = id % 10;
        switch (idRemainder) {
            case 0:
                color = getColor(context, R.color.avatar_text_color0);
                break;
            case 1:
                color = getColor(context, R.color.avatar_text_color1);
                break;
            case 2:
                color = getColor(context, R.color.avatar_text_color2);
                break;
            case 3:
                color = getColor(context, R.color.avatar_text_color3);
                break;
            case 4:
                color = getColor(context, R.color.avatar_text_color4);
                break;
            case 5:
                color = getColor(context, R.color.avatar_text_color5);
                break;
            case 6:
                color = getColor(context, R.color.avatar_text_color6);
                break;
            case 7:
                color = getColor(context, R.color.avatar_text_color7);
                break;
            case 8:
                color = getColor(context, R.color.avatar_text_color8);
                break;
            case 9:
                color = getColor(context, R.color.avatar_text_color9);
                break;
            default:
                color = getColor(context, R.color.avatar_text_color0);
                break;
        }
        return color;
    }

    /**
     * ContextCompat resolves the resource to a packed ARGB int on every API level.
     */
    private @ColorInt int getColor(Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
