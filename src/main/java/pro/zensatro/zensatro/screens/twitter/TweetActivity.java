/*
 * Shows one tweet in its own screen by reusing TweetHolder on this activity's layout.
 * startActivity puts the tweet into the intent as a serializable extra, and onCreate reads it back
 * and binds it. The two click handlers then use the stored tweet to open its first photo or to
 * share its link.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class TweetActivity extends BaseActivity {

    @BindView(R.id.tweet_root) ViewGroup rootView;

    private Tweet tweet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tweet;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored in a field because both click handlers below read it after onCreate returns.
        tweet = (Tweet) getIntent().getSerializableExtra(Extras.ExtrasTwitter.EXTRA_TWEET);

        TweetHolder holder = new TweetHolder(rootView);
        // true makes the holder use fitCenter, so the full photo shows uncropped.
        holder.bind(tweet, true);
    }

    public static void startActivity(Context context, Tweet tweet) {
        Intent intent = new Intent(context, TweetActivity.class);
        intent.putExtra(Extras.ExtrasTwitter.EXTRA_TWEET, tweet);
        context.startActivity(intent);
    }

    @OnClick(R.id.tweet_image)
    public void onImageClick() {
        String url = tweet.getFirstPhotoUrl();
        // Tweets without a photo still have the view bound, so a tap does nothing when the URL is
        // empty.
        if (StringUtils.isNonEmpty(url)) {
            IntentHelper.wrapPhotoViewIntent(this, url);
        }
    }

    @OnClick(R.id.tweet_share)
    public void onShareClick() {
        // An ACTION_SEND intent typed text/plain carries only the tweet's URL, and the system lets
        // the user pick where to send it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, tweet.getUrl());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
