/*
 * Shows a swipeable pager of article detail pages for a list of articles. The list comes from the
 * constructor, or, when the system rebuilds the fragment through the no-argument constructor, from
 * the JSON kept in the arguments, which onCreate parses back before any view exists. onCreateView
 * then hands this fragment and the list to the shared Logic and DataStore instances and binds the
 * pager to a BaseFragmentAdapter over the same list. The home button leaves the pager through
 * Workflow.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.BaseFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class MultiArticleDetailFragment extends BRVBaseFragment {

    private List<Article> mArticleList;
    ViewPager mViewPager;

    private static final String ARGUMENT_ARTICLES = "articles";

    public MultiArticleDetailFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * The list is also kept in the arguments, so a fragment rebuilt by the system gets it back.
     */
    public MultiArticleDetailFragment(List<Article> articleList) {
        mArticleList = articleList;
        setHasOptionsMenu(true);
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_ARTICLES, new Gson().toJson(articleList));
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mArticleList == null) {
            // Gson yields an array, and Arrays.asList over it has a fixed size, so it is copied
            // into an ArrayList to give a list that can grow; JSON for three articles yields a
            // three-element list.
            mArticleList = new ArrayList<>(Arrays.asList(new Gson().fromJson(getArguments().getString(ARGUMENT_ARTICLES), Article[].class)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View multiFragment = inflater.inflate(R.layout.fragment_article_multi, container, false);

        // Set again on every view creation, so Logic and DataStore refer to the latest instance
        // and its list, not to an earlier one.
        Logic.getInstance().setMultiArticleDetailFragment(this);
        DataStore.getInstance().setCurrentMultiArticle(mArticleList);

        mViewPager = (ViewPager) multiFragment.findViewById(R.id.viewPager_multi_article);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new BaseFragmentAdapter(mArticleList, getChildFragmentManager()));
        // Keeps one page on each side of the visible one alive, so a swipe to a neighbour needs no
        // rebuild.
        mViewPager.setOffscreenPageLimit(1);
        return multiFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logic.getInstance().setSaveFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MainActivity mainActivity = MainActivity.getInstance();

        // With the drawer indicator off, the home button acts as Up and is handled below instead
        // of opening the drawer.
        mainActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // Returning true consumes the press so the superclass does not also handle it.
                Workflow.getInstance().showCurrentFetchTypeView();
                return true;
            }

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
