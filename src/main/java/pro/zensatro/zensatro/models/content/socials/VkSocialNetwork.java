/*
 * VK variant of SocialNetwork: it supplies only the feature flag, the two profile icons and the
 * two string resources, while the base class picks the icon, resolves the names and opens the link
 * on click.
 */
package pro.zensatro.zensatro.models.content.socials;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.ConfigurationManager;

public final class VkSocialNetwork extends SocialNetwork {

    public VkSocialNetwork(String value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        // Queried on every call, so hiding the VK icon depends on the configuration at that
        // moment.
        return ConfigurationManager.getInstance().isSocVkSupported();
    }

    @Override
    public int getActiveResId() {
        return R.drawable.ic_profile_soc_vk_active;
    }

    @Override
    public int getInactiveResId() {
        return R.drawable.ic_profile_soc_vk_inactive;
    }

    @Override
    protected int getULoginNameId() {
        return R.string.ulogin_vk;
    }

    @Override
    protected int getDisplayNameId() {
        return R.string.profile_private_vk;
    }

}
