/*
 * Google variant of SocialNetwork: it supplies only the feature flag, the two profile icons and
 * the two string resources, while the base class picks the icon, resolves the names and opens the
 * link on click.
 */
package pro.zensatro.zensatro.models.content.socials;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.ConfigurationManager;

public final class GoogleSocialNetwork extends SocialNetwork {

    public GoogleSocialNetwork(String value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return ConfigurationManager.getInstance().isSocGoogleSupported();
    }

    @Override
    public int getActiveResId() {
        return R.drawable.ic_profile_soc_google_active;
    }

    @Override
    public int getInactiveResId() {
        return R.drawable.ic_profile_soc_google_inactive;
    }

    @Override
    protected int getULoginNameId() {
        // SocialNetwork.getSocialNetwork compares incoming names with this resource's text, so
        // changing it changes which name resolves to Google.
        return R.string.ulogin_google;
    }

    @Override
    protected int getDisplayNameId() {
        return R.string.profile_private_google;
    }

}
