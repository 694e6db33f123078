/*
 * Twitter variant of SocialNetwork: it supplies only the feature flag, the two profile icons and
 * the two string resources, while the base class picks the icon, resolves the names and opens the
 * link on click.
 */
package pro.zensatro.zensatro.models.content.socials;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.ConfigurationManager;

public final class TwitterSocialNetwork extends SocialNetwork {

    public TwitterSocialNetwork(String value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return ConfigurationManager.getInstance().isSocTwitterSupported();
    }

    @Override
    public int getActiveResId() {
        return R.drawable.ic_profile_soc_twitter_active;
    }

    @Override
    public int getInactiveResId() {
        return R.drawable.ic_profile_soc_twitter_inactive;
    }

    @Override
    protected int getULoginNameId() {
        // getSocialNetwork matches incoming network names against the text of this resource.
        return R.string.ulogin_twitter;
    }

    @Override
    protected int getDisplayNameId() {
        return R.string.profile_private_twitter;
    }

}
