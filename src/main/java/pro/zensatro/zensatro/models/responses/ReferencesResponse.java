package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.reference.Reference;

public class ReferencesResponse {

    @SerializedName("references")
    private List<Reference> references;

    /**
     * Never null: a response without "references" gives an empty list.
     */
    public List<Reference> getReferences() {
        return references == null ? new ArrayList<>() : references;
    }
}
