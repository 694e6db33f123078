/*
 * Shows a list of speech questions, each with a like button. update() takes a new list, sorts it
 * in its natural order and redraws every row. Each bound row sends like clicks to whichever
 * listener is set at the time of the click.
 */
package pro.zensatro.zensatro.screens.program.questions;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

class SpeechQuestionAdapter extends BaseAdapter<SpeechQuestionHolder> {
   /**
    * Starts as an empty list so getItemCount() returns 0 before the first update().
    */
   private List<SpeechQuestion> items = new ArrayList<>();
   private ItemClickListener listener;

   public void update(List<SpeechQuestion> items) {
      // The adapter keeps the caller's list, not a copy, and sorts that same list in place.
      this.items = items;
      Collections.sort(this.items);
      notifyDataSetChanged();
   }

   @Override
   public SpeechQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return SpeechQuestionHolder.create(parent);
   }

   @Override
   public void onBindViewHolder(SpeechQuestionHolder holder, int position) {
      SpeechQuestion item = items.get(position);
      holder.bind(item);
      // The listener is read when the click happens, not when the row is bound, so a listener set
      // later still reaches rows already on screen.
      holder.likeView.setOnClickListener(v -> {
         if (listener != null) {
            listener.onLikeClick(item);
         }
      });
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public void setItemClickListener(ItemClickListener listener) {
      this.listener = listener;
   }

   interface ItemClickListener {
      void onLikeClick(SpeechQuestion question);
   }
}
