/*
 * Gson wrapper for the "banners" key; getBanners returns null when the key is missing.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.Banner;

public class BannersResponse {

    @SerializedName("banners")
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
