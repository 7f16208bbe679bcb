/*
 * Lists the language codes that the DataStore marks as activated. A tap stores the chosen code,
 * applies its locale, clears Logic's last request date and restarts MainActivity with a
 * language-switch extra. The adapter and the click handler share one list, so a tapped position
 * maps straight to its code.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.LanguageListAdapter;
import de.teltanix.projects.customer.brieden.testbase.app.BRVApplication;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the activated languages; choosing one restarts MainActivity in that language, which then
 * loads its data again.
 */
public class LanguageFragment extends BRVBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View languageView = inflater.inflate(R.layout.fragment_languages, container, false);
		// final so the click listener can read it; a row's position is its index in this list.
		final ArrayList<String> languages = DataStore.getInstance().getActivatedLanguages();

		ListView listView = (ListView) languageView.findViewById(R.id.listView_languageContainer);
		listView.setAdapter(new LanguageListAdapter(getActivity(), languages));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectLanguage(languages.get(position));
			}
		});

		return languageView;
	}

	private void selectLanguage(String languageCode) {
		SharedPreferencesService.setAppLanguage(languageCode);
		// The locale is read back from the preferences, so it matches the value just stored.
		BRVApplication.setLocale(SharedPreferencesService.getAppLanguage());
		// the next start loads the initial data again, in the new language
		Logic.getInstance().setLastRequestDate(null);

		Intent intent = new Intent(getActivity(), MainActivity.class);
		// The extra marks the new MainActivity's start as a language switch.
		intent.putExtra(Constants.HT_INTERNATIONAL_LANGUAGE_SWITCH, true);
		// The old activity is finished so that only the restarted one, in the new locale, remains.
		getActivity().finish();
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logic.getInstance().setCurrentFragment(this);
		setActivityTitle(getString(R.string.settings_language_title));
		// home leads back to the settings
		MainActivity.getInstance().getDrawerToggle().setDrawerIndicatorEnabled(false);
	}
}
