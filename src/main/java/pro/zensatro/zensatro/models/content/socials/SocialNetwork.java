/*
 * Base model for a user's social-network link: each subclass gives a feature flag and resource
 * ids, and this class turns the stored value into a profile icon and a click that opens the value
 * as a site. The static helpers build a fresh set of all four networks, in the order Google,
 * Facebook, Twitter, VK, either to list their login names or to find one by name and attach a
 * value to it.
 */
package pro.zensatro.zensatro.models.content.socials;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;

import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;

public abstract class SocialNetwork {

    /**
     * Judged by StringUtils.isEmpty; an empty value shows the inactive icon and makes taps do
     * nothing.
     */
    protected String value;

    @StringRes
    protected abstract int getULoginNameId();

    @StringRes
    protected abstract int getDisplayNameId();

    @DrawableRes
    protected abstract int getActiveResId();

    @DrawableRes
    protected abstract int getInactiveResId();

    public abstract boolean isEnabled();

    public String getULoginName(Context context) {
        return context.getString(getULoginNameId());
    }

    public String getDisplayName(Context context) {
        return context.getString(getDisplayNameId());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(value);
    }

    public void setImageForView(ImageView socialView) {
        if (isEnabled()) {
            socialView.setImageResource(isEmpty() ? getInactiveResId() : getActiveResId());
        } else {
            // A disabled network is hidden with GONE so it takes no layout space, and no icon is
            // set.
            socialView.setVisibility(View.GONE);
        }
    }

    public void addClickIntentListener(ImageView socialView, final Context context) {
        socialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when tapped, not when the listener is attached, so a later
                // setValue changes what opens.
                if (!StringUtils.isEmpty(value)) {
                    IntentHelper.wrapSiteIntent(context, value);
                }
            }
        });
    }

    /**
     * Builds new instances on each call, so the object returned by getSocialNetwork is a fresh one
     * and setting its value touches no other caller's object.
     */
    private static SocialNetwork[] getSocialNetworks() {
        return new SocialNetwork[] {
                new GoogleSocialNetwork(null),
                new FacebookSocialNetwork(null),
                new TwitterSocialNetwork(null),
                new VkSocialNetwork(null)
        };
    }

    public static String[] getSocialNetworkNames(Context context) {
        SocialNetwork[] socialNetworks = getSocialNetworks();
        String[] socialNetworkNames = new String[socialNetworks.length];
        for (int i = 0; i < socialNetworks.length; i++) {
            SocialNetwork socialNetwork = socialNetworks[i];
            socialNetworkNames[i] = socialNetwork.getULoginName(context);
        }

        return socialNetworkNames;
    }

    public static SocialNetwork getSocialNetwork(Context context, String networkName, String networkValue) {
        SocialNetwork[] socialNetworks = getSocialNetworks();
        for (SocialNetwork socialNetwork : socialNetworks) {
            // Exact, case-sensitive match against the localized login name; if no network matches,
            // including when networkName is null, the method returns null.
            if (socialNetwork.getULoginName(context).equals(networkName)) {
                socialNetwork.setValue(networkValue);
                return socialNetwork;
            }
        }

        return null;
    }

}
