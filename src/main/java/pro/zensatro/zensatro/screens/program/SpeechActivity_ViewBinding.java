/*
 * Connects SpeechActivity to its layout. The constructor looks up twenty-two views by id and type
 * into the activity's fields, then attaches debounced click listeners that call onQuestionClick
 * and onNotificationClick. A view that is missing from the layout, or is of the wrong type, makes
 * binding fail at once with an error naming the field or method. unbind reverses this by clearing
 * every field and removing both listeners, so the activity no longer references its views.
 */
package pro.zensatro.zensatro.screens.program;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;
import pro.zensatro.zensatro.support.widgets.SimpleRatingBar;

public class SpeechActivity_ViewBinding<T extends SpeechActivity> extends BaseActivity_ViewBinding<T> {
	/**
	 * Views that hold click listeners, kept so unbind can set those listeners back to null.
	 */
	private View questionClickView;
	private View notificationClickView;

	@UiThread
	public SpeechActivity_ViewBinding(T target, View source) {
		super(target, source);

		// Each lookup needs the id to exist under source and the view to be of the stated class;
		// e.g. speech_rating_bar must be a SimpleRatingBar.
		target.timeView = Utils.findRequiredViewAsType(source, R.id.speech_time, "field 'timeView'", TextView.class);
		target.dateView = Utils.findRequiredViewAsType(source, R.id.speech_date, "field 'dateView'", TextView.class);
		target.sectionView = Utils.findRequiredViewAsType(source, R.id.speech_section, "field 'sectionView'", TextView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.speech_title, "field 'titleView'", TextView.class);
		target.hallView = Utils.findRequiredViewAsType(source, R.id.speech_hall, "field 'hallView'", TextView.class);
		// Several blocks are bound as a ViewGroup container together with the views inside it,
		// such as ratingLayout with ratingValueView and ratingBar.
		target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.speech_rating_layout, "field 'ratingLayout'", ViewGroup.class);
		target.ratingValueView = Utils.findRequiredViewAsType(source, R.id.speech_rating_value, "field 'ratingValueView'", TextView.class);
		target.ratingBar = Utils.findRequiredViewAsType(source, R.id.speech_rating_bar, "field 'ratingBar'", SimpleRatingBar.class);
		target.questionLayout = Utils.findRequiredViewAsType(source, R.id.speech_question_layout, "field 'questionLayout'", ViewGroup.class);
		target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.speech_notification_layout, "field 'notificationLayout'", ViewGroup.class);
		target.notificationCounter = Utils.findRequiredViewAsType(source, R.id.speech_notification_counter, "field 'notificationCounter'", TextView.class);
		target.descLayout = Utils.findRequiredViewAsType(source, R.id.speech_desc_layout, "field 'descLayout'", ViewGroup.class);
		target.descView = Utils.findRequiredViewAsType(source, R.id.speech_desc, "field 'descView'", TextView.class);
		target.speakersLayout = Utils.findRequiredViewAsType(source, R.id.speech_speakers_layout, "field 'speakersLayout'", ViewGroup.class);
		// The four RecyclerViews are only bound here; no adapter or layout manager is set in this
		// class.
		target.speakersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_speakers, "field 'speakersRecyclerView'", RecyclerView.class);
		target.surveysLayout = Utils.findRequiredViewAsType(source, R.id.speech_surveys_layout, "field 'surveysLayout'", ViewGroup.class);
		target.surveysRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_surveys, "field 'surveysRecyclerView'", RecyclerView.class);
		target.speechesLayout = Utils.findRequiredViewAsType(source, R.id.speech_child_speeches_layout, "field 'speechesLayout'", ViewGroup.class);
		target.speechesTitleView = Utils.findRequiredViewAsType(source, R.id.speech_child_speeches_title, "field 'speechesTitleView'", TextView.class);
		target.speechesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_speeches, "field 'speechesRecyclerView'", RecyclerView.class);
		target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.speech_attachment_layout, "field 'attachmentsLayout'", ViewGroup.class);
		target.attachmentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_attachments, "field 'attachmentsRecyclerView'", RecyclerView.class);
		// The question button is bound for its click only, and the notification row is also the
		// notificationLayout field. Both are held here so unbind can detach their listeners.
		View view = Utils.findRequiredView(source, R.id.btn_question, "method 'onQuestionClick'");
		questionClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The handler runs on the activity passed in as target, not on this binding
				// object.
				target.onQuestionClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.speech_notification_layout, "method 'onNotificationClick'");
		notificationClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNotificationClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Target is read into a local before super.unbind runs, so the fields below can still be
		// cleared after it.
		T target = this.target;
		super.unbind();

		// Nulling each field drops the activity's references to its views; there is one line here
		// for each lookup in the constructor.
		target.timeView = null;
		target.dateView = null;
		target.sectionView = null;
		target.titleView = null;
		target.hallView = null;
		target.ratingLayout = null;
		target.ratingValueView = null;
		target.ratingBar = null;
		target.questionLayout = null;
		target.notificationLayout = null;
		target.notificationCounter = null;
		target.descLayout = null;
		target.descView = null;
		target.speakersLayout = null;
		target.speakersRecyclerView = null;
		target.surveysLayout = null;
		target.surveysRecyclerView = null;
		target.speechesLayout = null;
		target.speechesTitleView = null;
		target.speechesRecyclerView = null;
		target.attachmentsLayout = null;
		target.attachmentsRecyclerView = null;

		// Removing the listeners ends the link from these views back to target, and then the
		// stored references are cleared.
		questionClickView.setOnClickListener(null);
		questionClickView = null;
		notificationClickView.setOnClickListener(null);
		notificationClickView = null;
	}
}
