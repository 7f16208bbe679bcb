/*
 * Shows a list of articles as swipeable pages, building one ArticleDetailFragment per position
 * from the article at that index. The page count and titles both come from the list size. When the
 * fragment for the last article is created, the main activity's progress dialog is hidden.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment adapter for horizontal paging capability.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter{
    // *****************************************************************************************************************
    // Logging.
    protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    // *****************************************************************************************************************
    // Variables
    private List<Article> mArticleList;

    // *****************************************************************************************************************

    /**
     * Constructor of class. Receives a list of articles used for fragment loading inside the pager adapter.
     * @param articleList - List of articles.
     */
    public BaseFragmentAdapter(List<Article> articleList , FragmentManager fragmentManager) {
        // The fragment manager goes to the superclass, which uses it to add, find and detach the
        // page fragments.
        super(fragmentManager);
        // Set article list.
        mArticleList = articleList;
    }

    // *****************************************************************************************************************

// *****************************************************************************************************************
//                 FragmentPagerAdapter delegate methods
// *****************************************************************************************************************

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // Return count of articles.
        return mArticleList.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment getItem(int position) {
        // Create fragment for position.
        ArticleDetailFragment currentFragment = new ArticleDetailFragment(mArticleList.get(position), true);

        // Hide progress view.
        if (position == mArticleList.size() - 1) {
            // This runs only when the fragment for the last index is built. For a one-article list
            // that happens at once; for longer lists the pager builds fragments only around the
            // visible page, so this waits until paging nears the end.
            MainActivity.getInstance().hideProgressDialog();
        }

        // Return created fragment
        return currentFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pure delegation: the superclass detaches the fragment but keeps it in the manager for
        // reuse.
        super.destroyItem(container, position, object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reattaches an existing fragment for this position and calls getItem only
        // when none exists.
        return super.instantiateItem(container, position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the one-based position over the total; for example, position 2 of 5
        // articles gives "3 / 5".
        return (position + 1) + " / " + mArticleList.size();
    }

}
