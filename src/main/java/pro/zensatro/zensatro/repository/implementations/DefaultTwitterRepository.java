package pro.zensatro.zensatro.repository.implementations;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.repository.interfaces.TwitterRepository;

import rx.Observable;

public class DefaultTwitterRepository implements TwitterRepository {

    @Override
    public Observable<List<Tweet>> load() {
        ApiMap args = ApiMap.builder()
                .withEventId()
                .build();
        return ApiFactory.getTwitterApi()
                .load(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(data -> data.getTweets())
                .flatMap(Observable::from)
                .map(tweet -> {
                    // shift the tweet time from UTC to the device's time zone
                    Date date = tweet.getDate();
                    // UTC's raw offset is 0, so diff is the device offset at that time, summer time
                    // included. For UTC+3, diff = 10800000 ms and 12:00 becomes 15:00.
                    int diff = TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("UTC").getRawOffset();
                    long newTime = date.getTime() + diff;
                    date.setTime(newTime);
                    return tweet;
                })
                .toList();
    }
}
