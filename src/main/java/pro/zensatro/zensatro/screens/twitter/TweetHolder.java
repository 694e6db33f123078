/*
 * Draws one tweet into a set of views, either as a list row or as the full TweetActivity screen.
 * bind fills the author, text and date and loads the first photo with Glide. Whether the photo is
 * cropped or fit depends on the caller. getAuthorSpan styles the part of the author string from
 * '@' onward. create inflates the list-row layout for the adapter.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class TweetHolder extends BaseViewHolder {

    @BindView(R.id.tweet_content) TextView contentView;
    @BindView(R.id.tweet_author) TextView authorView;
    @BindView(R.id.tweet_date) TextView dateView;
    @BindView(R.id.tweet_image) ImageView imageView;

    public TweetHolder(View itemView) {
        super(itemView);
    }

    /**
     * isActivity chooses the photo scaling: true fits the whole image, and false crops it to fill
     * a list row.
     */
    public void bind(Tweet item, boolean isActivity) {
        authorView.setText(getAuthorSpan(item.getAuthor()));
        contentView.setText(item.getText());
        dateView.setText(DateUtils.formatDateTime(item.getDate()));

        String imageUrl = item.getFirstPhotoUrl();
        if (StringUtils.isNonEmpty(imageUrl)) {
            // Visibility is set on both branches because a recycled holder may still have its
            // image hidden from an earlier tweet.
            imageView.setVisibility(View.VISIBLE);

            DrawableRequestBuilder<String> requestBuilder = Glide.with(getContext())
                    .load(imageUrl)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed load hides the image instead of leaving an empty gap.
                            // Returning false still lets Glide run its own failure handling.
                            imageView.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into the view
                            // as usual.
                            return false;
                        }
                    });

            if (isActivity) {
                requestBuilder = requestBuilder.fitCenter();
            } else {
                requestBuilder = requestBuilder.centerCrop();
            }

            requestBuilder.into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public Spannable getAuthorSpan(String input) {
        int startLoginPosition = input.indexOf('@');
        // getDimension gives the size in pixels as a float, and the cast drops the fraction, as
        // AbsoluteSizeSpan expects pixels.
        int loginSize = (int) getContext().getResources().getDimension(R.dimen.text_size_14sp);
        int loginColor = ContextCompat.getColor(getContext(), R.color.ui_gray_7F);

        List<CharacterStyle> loginStyledList = new ArrayList<>();
        loginStyledList.add(new AbsoluteSizeSpan(loginSize));
        loginStyledList.add(new ForegroundColorSpan(loginColor));

        Spannable spannable = new SpannableString(input);
        if (startLoginPosition < 0) {
            return spannable;
        }
        for (CharacterStyle characterStyle : loginStyledList) {
            // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the span later is not
            // styled.
            spannable.setSpan(characterStyle, startLoginPosition, input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static TweetHolder create(ViewGroup parent) {
        return new TweetHolder(generateView(parent, R.layout.item_list_tweet));
    }

}
