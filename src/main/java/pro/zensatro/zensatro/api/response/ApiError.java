package pro.zensatro.zensatro.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a response. It is a Throwable so that it can travel down an Observable's
 * error path.
 */
public class ApiError extends Throwable {

    @SerializedName("code")
    private int code;

    @SerializedName("description")
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getMessage() {
        return description;
    }
}
