/*
 * Settings screen with one button that resets the app's media cache and one seek bar that sets how
 * many articles are cached. The bar's progress is offset by one step: the stored count is progress
 * plus 50, so progress 0 to 200 covers counts 50 to 250 in steps of 50. A user drag snaps the
 * progress down to a step, saves the count through SharedPreferencesService and updates the label.
 * On each resume the fragment registers with Logic as both the save fragment and the current
 * fragment.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.app.BRVApplication;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

public class SettingsFragment extends BRVBaseFragment {

    SeekBar mSeekBar;

    BRVTextView mTextViewSync;

    Toast mToast;

    public static final int SEEK_BAR_STEP = 50;
    /**
     * The highest progress is 200, so the largest count is 250.
     */
    public static final int SEEK_BAR_MAX = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);

        View settingsView = inflater.inflate(R.layout.fragment_settings, container, false);
        Button deleteMediaButton = (Button) settingsView.findViewById(R.id.button_settings_delete_media_cache);

        mSeekBar = (SeekBar) settingsView.findViewById(R.id.seekBar_settings_sync);
        mTextViewSync = (BRVTextView) settingsView.findViewById(R.id.textView_settings_sync);

        deleteMediaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean success = BRVApplication.resetApp();

                // A failed reset shows nothing.
                if (success) {

                    // Hide a toast that is still showing before showing a new one
                    if (mToast != null) {
                        mToast.getView().setVisibility(View.GONE);
                    }

                    mToast = Toast.makeText(getActivity().getBaseContext(), getString(R.string.settings_media_deleted_toast_success), Toast.LENGTH_SHORT);
                    mToast.show();
                }
            }
        });

        LinearLayout languageSetView = (LinearLayout) settingsView.findViewById(R.id.view_settings_language);
        languageSetView.setVisibility(View.GONE);

        mSeekBar.setMax(SEEK_BAR_MAX);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags are handled; the setProgress calls in seekBarValueChanged and
                // during setup report fromUser false, so they do not loop back here or write the
                // preference again.
                if (fromUser) {

                    seekBarValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // This is the inverse of getSeekBarValue: a stored 150 sets progress 100. A value outside
        // the range is clamped by the SeekBar.
        mSeekBar.setProgress(SharedPreferencesService.getNumberOfCachedArticles() - SEEK_BAR_STEP);
        mTextViewSync.setHTMLText(Integer.toString(getSeekBarValue()));

        return settingsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logic.getInstance().setSaveFragment(this);
        Logic.getInstance().setCurrentFragment(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The action bar is shown and given the settings title whenever this fragment's menu is
        // built.
        Logic.getInstance().getCurrentActivity().getActionBar().show();
        Logic.getInstance().getCurrentActivity().getActionBar().setTitle(R.string.settings_title);
        MainActivity mainActivity = MainActivity.getInstance();
        // The article pager turns the drawer indicator off, so it is turned back on here.
        mainActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
    }

    void seekBarValueChanged(int seekBarValue) {

        // Snap the progress down to a multiple of the step size
        int snapPoint = Math.round((seekBarValue / SEEK_BAR_STEP));
        // Progress 137 gives 137 / 50 = 2 by integer division, so the bar moves to 100 and the
        // saved count is 150.
        mSeekBar.setProgress(snapPoint * SEEK_BAR_STEP);
        // The count is read after the snap, so the saved value and the label match the snapped
        // position.
        SharedPreferencesService.setNumberOfCachedArticles(getSeekBarValue());
        mTextViewSync.setHTMLText(Integer.toString(getSeekBarValue()));
    }

    int getSeekBarValue() {
        // The offset keeps the count at 50 or more, even at progress 0.
        return mSeekBar.getProgress() + SEEK_BAR_STEP;
    }
}
