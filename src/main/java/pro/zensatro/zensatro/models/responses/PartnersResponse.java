package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.Partner;

public class PartnersResponse {

    /**
     * Group rows come before the partners that belong to them.
     */
    @SerializedName("partners")
    private List<Partner> partners;

    public List<Partner> getPartners() {
        return partners;
    }
}
