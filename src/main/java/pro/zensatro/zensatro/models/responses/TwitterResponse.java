package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.Tweet;

public class TwitterResponse {

    @SerializedName("tweets")
    private List<Tweet> tweets;

    /**
     * Never null: a response without "tweets" gives an empty list.
     */
    public List<Tweet> getTweets() {
        return tweets == null ? new ArrayList<>() : tweets;
    }
}
