package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.Tweet;

import rx.Observable;

public interface TwitterRepository {
    Observable<List<Tweet>> load();
}
