/*
 * Lists language codes, showing each one by its own name followed by its name in the current app
 * language, and highlights the row for the language that is currently stored. Positions map
 * directly to list indexes. Each getView call reads the stored app language again, so the rows
 * follow a language change once the list is redrawn.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageListAdapter extends BaseAdapter {

    private static Logger LOG = LoggerFactory.getLogger("customer.testbase");

    private Context mContext;

    private ArrayList<String> mLanguageCodes;

    public LanguageListAdapter(Context context, ArrayList<String> languageCodes) {
        this.mContext = context;
        this.mLanguageCodes = languageCodes;
    }

    @Override
    public int getCount() {
        return mLanguageCodes.size();
    }

    @Override
    public Object getItem(int i) {
        return mLanguageCodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, because the codes have no id of their own.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new cell is inflated only when no recycled view is passed in; its title and background
        // are set again below in both cases.
        if (view == null)
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_language_list, null);

        String currentCellLangugeCode = mLanguageCodes.get(i);
        // For example, code "de" with the app language "en" gives the title "Deutsch (German)".
        Locale currentCellLocale = new Locale(currentCellLangugeCode);
        Locale appLocale = new Locale(SharedPreferencesService.getAppLanguage());

        BRVTextView title = (BRVTextView) view.findViewById(R.id.language_list_title_textView);
        title.setHTMLText(currentCellLocale.getDisplayName(currentCellLocale) + " (" + currentCellLocale.getDisplayName(appLocale) + ")");
        title.setTextColor(mContext.getResources().getColor(android.R.color.black));

        LOG.info("current cell code is " + currentCellLangugeCode + ", appLocale is " + SharedPreferencesService.getAppLanguage());

        // The match is an exact string comparison, so a code only highlights when it is stored in
        // the same form as the list entry.
        if (currentCellLangugeCode.equals(SharedPreferencesService.getAppLanguage())) {
            view.setBackgroundColor(Logic.getInstance().getCurrentActivity().getResources().getColor(R.color.color_side_menu_highlight));
        } else {
            // Non-matching rows are set back to white, so a recycled cell does not keep a
            // highlight from another row.
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }
}
