/*
 * Facebook variant of SocialNetwork: it supplies only the feature flag, the two profile icons and
 * the two string resources, while the base class picks the icon, resolves the names and opens the
 * link on click.
 */
package pro.zensatro.zensatro.models.content.socials;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.ConfigurationManager;

public final class FacebookSocialNetwork extends SocialNetwork {

    public FacebookSocialNetwork(String value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        // Asked of ConfigurationManager on every call rather than cached, so isEnabled always
        // reflects the current configuration.
        return ConfigurationManager.getInstance().isSocFacebookSupported();
    }

    @Override
    public int getActiveResId() {
        return R.drawable.ic_profile_soc_facebook_active;
    }

    @Override
    public int getInactiveResId() {
        return R.drawable.ic_profile_soc_facebook_inactive;
    }

    @Override
    protected int getULoginNameId() {
        return R.string.ulogin_facebook;
    }

    @Override
    protected int getDisplayNameId() {
        return R.string.profile_private_facebook;
    }

}
