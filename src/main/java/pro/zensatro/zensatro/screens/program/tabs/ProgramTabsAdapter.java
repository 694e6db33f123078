/*
 * Builds one program tab per day of the current event. update() reads the event and counts its
 * days. getItem() and getPageTitle() work out each tab's date as the start date plus the tab
 * index. getCurrentPage() finds today's tab. The filter given to initFilter() is passed on only to
 * fragments created after that call.
 */
package pro.zensatro.zensatro.screens.program.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.program.list.ProgramFragment;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class ProgramTabsAdapter extends BaseTabsUpdatingAdapter<ProgramFragment> {
   private Event event;
   /**
    * Set only by update(). It must be kept in step with event, because getCurrentPage() steps
    * through exactly this many days.
    */
   private int pagesCount;

   private Filter<Speech> filter;

   ProgramTabsAdapter(FragmentManager fm, Context context) {
      super(fm, context);
      // Called before initFilter(), so fragments created before a filter is set get a null filter.
      update();
   }

   public void update() {
      event = RepositoryProvider.provideEventRepository().getCurrentEvent();
      // One tab per event day, both start and end day included
      long days = (event.getEndDate().getTime() - event.getStartDate().getTime()) / 86400000L + 1L;
      // For example, a start at 00:00 on day 1 and an end at 00:00 on day 3 gives 2 full days plus
      // 1, so 3 tabs. Integer division drops a partial day, so an end at 18:00 on day 3 still
      // gives 3.
      pagesCount = (int) days;
      notifyDataSetChanged();
   }

   @Override
   public Fragment getItem(int position) {
      ProgramFragment fragment = new ProgramFragment();
      Bundle args = new Bundle();
      Date date = DateUtils.datePlusDays(event.getStartDate(), position);
      // The fragment finds the day it should list under this key.
      args.putSerializable(Extras.ExtrasSpeech.EXTRA_SPEECH_DATE, date);
      fragment.setArguments(args);
      fragment.setFilter(filter);
      // Records the fragment by position in the base adapter, so it can be reached again after
      // creation.
      registerFragment(position, fragment);
      return fragment;
   }

   @Override
   public int getCount() {
      return pagesCount;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      Date date = DateUtils.datePlusDays(event.getStartDate(), position);
      return DateUtils.formatSpeechDate(date);
   }

   void initFilter(Filter<Speech> filter) {
      this.filter = filter;
   }

   int getCurrentPage() {
      Calendar now = Calendar.getInstance();
      // Times are reset to the start of the day, so only calendar days are compared, not times.
      now.setTime(DateUtils.resetTimeOfDate(new Date()));
      for (int i = 0; i < pagesCount; i++) {
         Date date = DateUtils.datePlusDays(event.getStartDate(), i);
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(DateUtils.resetTimeOfDate(date));
         // Day of year alone repeats every year, so the year is compared too.
         if (calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
               && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return i;
         }
      }
      // -1 means today is not one of the event's days.
      return -1;
   }
}
