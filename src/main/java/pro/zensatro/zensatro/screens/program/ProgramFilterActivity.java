/*
 * Lets the user narrow the speech program by place, section and a "now only" switch, and hands the
 * choice back to the calling screen. onCreate loads the current event's places and sections. It
 * hides a filter that has one entry or none, and otherwise puts an empty entry first. It then
 * applies the ids and flag passed in the starting intent. Tapping a filter opens a single-choice
 * dialog whose pick goes through the update methods, which store placeId and sectionId and refresh
 * the labels. OK or Clear ends the screen through close, which returns that state as RESULT_OK
 * extras.
 */
package pro.zensatro.zensatro.screens.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.speech.Place;
import pro.zensatro.zensatro.models.content.speech.Section;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.widgets.filters.SwitchFilterView;
import pro.zensatro.zensatro.support.widgets.filters.TextFilterView;

public class ProgramFilterActivity extends BaseActivity {

	@BindView(R.id.filters_place)
	TextFilterView placeFilterView;
	@BindView(R.id.filters_section)
	TextFilterView sectionFilterView;
	@BindView(R.id.filters_now)
	SwitchFilterView nowFilterView;

	/**
	 * Selected place id; for 0 the row shows the "all" label instead of a place name, and close
	 * returns the value unchanged.
	 */
	private int placeId;
	private int sectionId;
	/**
	 * Places of the current event, with the empty entry at index 0 only when more than one place
	 * was loaded; dialog positions match indexes in this list.
	 */
	private List<Place> places;
	private List<Section> sections;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_program_filter;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int eventId = AccessManager.getInstance().getCurrentEventId();
		places = RepositoryProvider.provideSpeechRepository().getPlaces(eventId);
		// With zero or one place there is nothing to choose, so the row is hidden and no empty
		// entry is added.
		if (places.size() <= 1) {
			placeFilterView.setVisibility(View.GONE);
		} else {
			places.add(0, Place.getEmptyPlace(this));
		}

		sections = RepositoryProvider.provideSpeechRepository().getSections(eventId);
		if (sections.size() <= 1) {
			sectionFilterView.setVisibility(View.GONE);
		} else {
			sections.add(0, Section.getEmptySection(this));
		}

		// Missing extras default to 0 and false, so a start without extras shows all places and
		// sections with the switch off.
		updatePlaceFilter(getIntent().getIntExtra(Extras.ExtrasSpeech.EXTRA_PLACE_ID, 0));
		updateSectionFilter(getIntent().getIntExtra(Extras.ExtrasSpeech.EXTRA_SECTION_ID, 0));
		updateNowFilter(getIntent().getBooleanExtra(Extras.ExtrasSpeech.EXTRA_ONLY_NOW, false));
	}

	private void showPlacesDialog() {
		// Index to preselect is the entry whose id matches placeId, or the first entry if none
		// matches; e.g. with the list [empty, id 5, id 7] and placeId 7 the loop stops with
		// checkedItem 2.
		int checkedItem = 0;
		for (int i = 0; i < places.size(); i++) {
			Place place = places.get(i);
			if (place.getId() == placeId) {
				checkedItem = i;
				break;
			}
		}
		new MaterialDialog.Builder(this)
				.title(R.string.filters_place_select)
				.items(places)
				.itemsColor(getCompatColor(R.color.ui_text_gray_dark))
				.itemsCallbackSingleChoice(checkedItem, (dialog, itemView, which, text) -> {
					// which is an index into places, the same list passed to items, so the picked
					// Place is read directly from it.
					updatePlaceFilter(places.get(which));
					return false;
				})
				.positiveText(R.string.dialog_ok)
				.negativeText(R.string.dialog_cancel)
				.build()
				.show();
	}

	private void showSectionsDialog() {
		// Same preselection rule as for places, matched against sectionId.
		int checkedItem = 0;
		for (int i = 0; i < sections.size(); i++) {
			Section section = sections.get(i);
			if (section.getId() == sectionId) {
				checkedItem = i;
				break;
			}
		}
		new MaterialDialog.Builder(this)
				.title(R.string.filters_section_select)
				.items(sections)
				.itemsColor(getCompatColor(R.color.ui_text_gray_dark))
				.itemsCallbackSingleChoice(checkedItem, (dialog, itemView, which, text) -> {
					updateSectionFilter(sections.get(which));
					return false;
				})
				.positiveText(R.string.dialog_ok)
				.negativeText(R.string.dialog_cancel)
				.build()
				.show();
	}

	private void updateNowFilter(boolean flag) {
		nowFilterView.setChecked(flag);
	}

	private void updatePlaceFilter(int placeId) {
		this.placeId = placeId;
		Place place = getPlace(placeId);
		// For id 0 the label comes from a string resource, so place is only read for a nonzero id.
		assert place != null;
		placeFilterView.setValue(placeId == 0 ? getString(R.string.filters_all) : place.getName());
	}

	private void updatePlaceFilter(Place place) {
		updatePlaceFilter(place.getId());
	}

	private void updateSectionFilter(int sectionId) {
		this.sectionId = sectionId;
		Section section = getSection(sectionId);
		assert section != null;
		sectionFilterView.setValue(sectionId == 0 ? getString(R.string.filters_all) : section.getName());
	}

	private void updateSectionFilter(Section section) {
		updateSectionFilter(section.getId());
	}

	/**
	 * Linear search by id over the loaded list; returns null when no entry matches.
	 */
	private Place getPlace(int placeId) {
		for (Place place : places) {
			if (place.getId() == placeId) {
				return place;
			}
		}
		return null;
	}

	private Section getSection(int sectionId) {
		for (Section section : sections) {
			if (section.getId() == sectionId) {
				return section;
			}
		}
		return null;
	}

	@OnClick(R.id.filters_ok)
	public void onOkClick() {
		close();
	}

	@OnClick(R.id.filters_clear)
	public void onClearClick() {
		updatePlaceFilter(0);
		updateSectionFilter(0);
		updateNowFilter(false);
		close();
	}

	@OnClick(R.id.filters_place)
	public void onPlaceFilterClick() {
		showPlacesDialog();
	}

	@OnClick(R.id.filters_section)
	public void onSectionFilterClick() {
		showSectionsDialog();
	}

	/**
	 * Packs the current place and section ids, and the switch state read at this moment, into the
	 * result intent; both OK and Clear end here.
	 */
	private void close() {
		Bundle extras = new Bundle();
		extras.putInt(Extras.ExtrasSpeech.EXTRA_PLACE_ID, placeId);
		extras.putInt(Extras.ExtrasSpeech.EXTRA_SECTION_ID, sectionId);
		extras.putBoolean(Extras.ExtrasSpeech.EXTRA_ONLY_NOW, nowFilterView.isChecked());

		Intent intent = new Intent();
		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
