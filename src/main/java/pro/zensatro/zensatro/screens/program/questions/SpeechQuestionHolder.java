/*
 * A row holder for one speech question. It shows the question text, a filled or outlined like
 * icon, and the like count. Its three view fields are filled by SpeechQuestionHolder_ViewBinding,
 * so they must stay non-private.
 */
package pro.zensatro.zensatro.screens.program.questions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class SpeechQuestionHolder extends BaseViewHolder {
   @BindView(R.id.question_content)
   TextView contentView;

   @BindView(R.id.question_like_image)
   ImageView likeView;

   @BindView(R.id.question_like_text)
   TextView likeCounterView;

   public SpeechQuestionHolder(View itemView) {
      super(itemView);
   }

   public void bind(SpeechQuestion item) {
      contentView.setText(item.getContent());
      // A question the user has liked gets the filled icon, and any other gets the outlined one.
      int iconRes = item.isLiked() ? R.drawable.ic_like_fill : R.drawable.ic_like_stroke;
      likeView.setImageResource(iconRes);
      int likesCount = item.getLikesCount();
      // The count is converted to a String first, because an int passed to setText would be read
      // as a resource ID.
      likeCounterView.setText(String.valueOf(likesCount));
   }

   public static SpeechQuestionHolder create(ViewGroup parent) {
      // Inflates the row layout. That layout must contain the three IDs bound above.
      return new SpeechQuestionHolder(generateView(parent, R.layout.item_list_speech_question));
   }
}
