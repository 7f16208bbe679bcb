/*
 * Holds the app's catalogue data in memory as one shared instance: articles, review types, brands,
 * categories, editors and rating classes are set as whole lists and looked up by id, while the
 * active languages are derived from the app's fixed language list. It also stamps tracking events
 * with the device's division id and forwards them to WebServiceClient. A copy of each event is
 * kept in a private JSON file named stored_data. All reads and writes of that file are posted as
 * runnables to one Handler, so they run one after another on that Handler's looper thread rather
 * than on the caller's thread. CheckForUnsentTracking resends the earliest-saved entry still
 * stored, without saving it a second time.
 */
package de.teltanix.projects.customer.brieden.testbase.singelton;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.adapter.DataSetListener;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.domain.DeviceRegister;
import de.teltanix.projects.customer.brieden.testbase.domain.Editor;
import de.teltanix.projects.customer.brieden.testbase.domain.LocalTracking;
import de.teltanix.projects.customer.brieden.testbase.domain.RatingClass;
import de.teltanix.projects.customer.brieden.testbase.domain.ReviewType;
import de.teltanix.projects.customer.brieden.testbase.domain.Tracking;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataStore {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Set only through setArticleList, which also notifies the listener.
     */
    private List<Article> mArticleList;
    /**
     * Created eagerly when the class initialises, so the Handler below binds to the Looper of
     * whichever thread first touches DataStore; that thread must have a Looper or construction
     * throws.
     */
    private static DataStore mInstance = new DataStore();
    private List<ReviewType> mReviewTypeList;
    private List<Brand> mBrandList;
    /**
     * Cache of top-level categories built by getMainCategories; setCategoryList does not clear it.
     */
    private List<Category> mMainCategoryList;
    private List<Category> mCategoryList;
    private List<Editor> mEditorList;
    private List<RatingClass> mRatingClassList;

    /**
     * Null until setActivatedLanguages runs; getActivatedLanguages then falls back to all app
     * languages.
     */
    private ArrayList<String> mActivatedLanguages;
    private List<Article> mCurrentMultiArticle;

    private DataStore() {
    }

    /**
     * Returns the one eagerly created instance; there is no lazy creation or locking.
     */
    public static DataStore getInstance() {
        return mInstance;
    }

    //===========================================================================
    // Article
    //===========================================================================
    public List<Article> getArticleList() {
        // A null list yields a new empty list on each call, so items added to that result are not
        // kept.
        return (mArticleList != null) ? mArticleList : new ArrayList<Article>();
    }

    /**
     * Only article changes notify the listener; the other setters store their lists silently.
     */
    public void setArticleList(List<Article> articleList) {
        mArticleList = articleList;
        if (mDataSetListener != null) {
            mDataSetListener.notifyArticleDataSetChanged();
        }
    }

    /**
     * Optional; at most one listener is held, and setDataSetListener replaces it.
     */
    private DataSetListener mDataSetListener;


    //===========================================================================
    // review type
    //===========================================================================
    public List<ReviewType> getReviewTypeList() {
        return mReviewTypeList;
    }

    public void setReviewTypeList(List<ReviewType> reviewTypeList) {
        mReviewTypeList = reviewTypeList;
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins; ids of
     * zero or below return null without reading the list, but a positive id needs
     * setReviewTypeList to have run first.
     */
    public ReviewType getReviewTypeForId(int reviewTypeId) {
        ReviewType reviewType = null;
        if (reviewTypeId > 0) {
            for (ReviewType currentReviewType : getReviewTypeList()) {
                if (currentReviewType.getId() == reviewTypeId) {
                    reviewType = currentReviewType;
                }
            }
        }

        return reviewType;
    }


    //===========================================================================
    // brand
    //===========================================================================
    public List<Brand> getBrandList() {
        return mBrandList;
    }

    public void setBrandList(List<Brand> brandList) {
        mBrandList = brandList;
    }

    /**
     * Unlike the other lookups this accepts any id, including zero or negative ones, and returns
     * null instead of scanning when no brand list is set; duplicate ids resolve to the last match.
     */
    public Brand getBrandForId(int brandId) {
        Brand brand = null;
        if (getBrandList() != null) {
            for (Brand currentBrand : getBrandList()) {
                if (currentBrand.getId() == brandId) {
                    brand = currentBrand;
                }
            }
        }

        return brand;
    }


    //===========================================================================
    // category
    //===========================================================================
    public List<Category> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Same rule as for review types: ids of zero or below give null, and a positive id needs the
     * category list to be set.
     */
    public Category getCategoryForId(int categoryId) {
        Category category = null;
        if (categoryId > 0) {
            for (Category currentCategory : getCategoryList()) {
                if (currentCategory.getId() == categoryId) {
                    category = currentCategory;
                }
            }
        }

        return category;
    }

    public List<Category> getMainCategories() {
        // Rebuilt only when not built yet or when Logic reports a restart after a language switch;
        // otherwise the earlier result is returned even if setCategoryList has since stored a new
        // list.
        if (mMainCategoryList == null || Logic.getInstance().didRestartAfterLanguageSwitch()) {
            mMainCategoryList = new ArrayList<>();
            for (Category currentCategory : getCategoryList()) {
                // A parent id of -1 marks a top-level category; the result keeps the source list's
                // order and is not sorted.
                if (currentCategory.getParentId() == -1) {
                    mMainCategoryList.add(currentCategory);
                }
            }
        }

        return mMainCategoryList;
    }

    /**
     * Reads mCategoryList directly, so it needs setCategoryList first; a main category with no
     * children gives an empty list.
     */
    public List<Category> getSubCategoriesForMainCategoryId(int mainCategoryId) {
        List<Category> subCategoryList = new ArrayList<>();
        for (Category currentCategory : mCategoryList) {
            if (currentCategory.getParentId() == mainCategoryId) {
                subCategoryList.add(currentCategory);
            }
        }

        // Uses Category's natural ordering, so Category must be Comparable.
        Collections.sort(subCategoryList);

        return subCategoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        mCategoryList = categoryList;
        // Pushes the main categories to the side menu at once, so Logic's side menu adapter must
        // exist when the list is set.
        Logic.getInstance().getSideMenuAdapter().setMainCategories(getMainCategories());
    }


    //===========================================================================
    // editor
    //===========================================================================
    public List<Editor> getEditorList() {
        return mEditorList;
    }

    /**
     * Ids of zero or below give null without reading the list; a positive id needs setEditorList
     * first, and duplicates resolve to the last match.
     */
    public Editor getEditorForId(int editorId) {
        Editor editor = null;
        if (editorId > 0) {
            for (Editor currentEditor : getEditorList()) {
                if (currentEditor.getId() == editorId) {
                    editor = currentEditor;
                }
            }
        }
        return editor;
    }

    public void setEditorList(List<Editor> editorList) {
        mEditorList = editorList;
    }


    //===========================================================================
    // rating class
    //===========================================================================
    public List<RatingClass> getRatingClassList() {
        return mRatingClassList;
    }

    /**
     * Ids of zero or below give null without reading the list; a positive id needs
     * setRatingClassList first, and duplicates resolve to the last match.
     */
    public RatingClass getRatingClassForId(int ratingClassId) {
        RatingClass ratingClass = null;
        if (ratingClassId > 0) {
            for (RatingClass currentRatingClass : getRatingClassList()) {
                if (currentRatingClass.getId() == ratingClassId) {
                    ratingClass = currentRatingClass;
                }
            }
        }
        return ratingClass;
    }

    public void setRatingClassList(List<RatingClass> ratingClassList) {
        mRatingClassList = ratingClassList;
    }


    //===========================================================================
    // language
    //===========================================================================
    public ArrayList<String> getAppLanguages() {
        return Constants.APP_LANGUAGES;
    }

    /**
     * An unset or empty activation list falls back to every app language, so deactivating all
     * languages behaves like deactivating none.
     */
    public ArrayList<String> getActivatedLanguages() {
        if (mActivatedLanguages != null && mActivatedLanguages.size() > 0) {
            return mActivatedLanguages;
        } else {
            return getAppLanguages();
        }
    }

    /**
     * Takes the languages to switch off, not on, and must not be null. Example: app languages A,
     * B, C with B deactivated give A, C in app order; deactivating all three stores an empty list,
     * which the getter treats as all three active.
     */
    public void setActivatedLanguages(List<String> deactivatedLanguages) {
        ArrayList<String> activatedLanguages = new ArrayList<>();
        for (String currentLanguage : getAppLanguages()) {
            // The second check drops languages listed more than once in the app language list.
            if (!deactivatedLanguages.contains(currentLanguage)
                    && !activatedLanguages.contains(currentLanguage)) {
                activatedLanguages.add(currentLanguage);
            }
        }
        mActivatedLanguages = activatedLanguages;
    }


    //===========================================================================
    // current multi article
    //===========================================================================
    public List<Article> getCurrentMultiArticle() {
        return mCurrentMultiArticle;
    }

    public void setCurrentMultiArticle(List<Article> articleList) {
        mCurrentMultiArticle = articleList;
    }


    //===========================================================================
    // data set changed listener
    //===========================================================================
    public void setDataSetListener(DataSetListener dataSetListener) {
        mDataSetListener = dataSetListener;
    }


    //===========================================================================
    // tracking
    //===========================================================================
    public void registerDeviceForTracking(DeviceRegister deviceRegister) {
        WebServiceClient.getInstance().sendTrackingRegistrationWithDevice(deviceRegister);
    }

    /**
     * Zero means not yet known; the getter then asks SharedPreferencesService.
     */
    private int mDivisionDeviceId;

    public int getDivisionDeviceId() {
        // Zero also triggers the lookup, so while the stored id is still zero the preferences are
        // read again on every call.
        if (mDivisionDeviceId == 0) {
            mDivisionDeviceId = SharedPreferencesService.getDivisionDeviceId();
        }
        return mDivisionDeviceId;
    }

    public void setDivisionDeviceId(int divisionDeviceId) {
        mDivisionDeviceId = divisionDeviceId;
    }

    public void sendTracking(Tracking tracking) {
        // Defaults to also posting a save of the event to stored_data.
        sendTracking(tracking, true);
    }

    /**
     * The id is stamped before saving, so the stored copy carries it too; when the id is zero the
     * event is still saved if asked, but only a warning is logged instead of sending it.
     */
    public void sendTracking(Tracking tracking, boolean saveToDisk) {
        tracking.setDivisionDeviceId(getDivisionDeviceId());
        if (saveToDisk) {
            // Saving is only posted here and runs later, so the file has not changed when this
            // method returns.
            getInstance().saveTrackingToDisk(tracking);
        }
        if (getDivisionDeviceId() != 0) {
            tracking.setDivisionDeviceId(getDivisionDeviceId());
            WebServiceClient.getInstance().sendTracking(tracking);
        } else {
            LOG.warn("TRACKING :: DEVICE IS NOT REGISTERED FOR TRACKING.");
        }
    }

    /**
     * One Handler serves all three file jobs, so they run in posting order and a save, a resend
     * and a removal never interleave their read-modify-write of stored_data.
     */
    private Handler mHandler = new Handler();

    public void saveTrackingToDisk(Tracking tracking) {
        mHandler.post(new SaveTracking(tracking));
    }

    /**
     * Removal is queued behind any save posted earlier, so a save and a removal of the same event
     * run in that order.
     */
    public void removeTrackingFromDisk(Tracking tracking) {
        mHandler.post(new RemoveTracking(tracking));
    }

    public void checkForUnsentTrackingData() {
        mHandler.post(new CheckForUnsentTracking());
    }

    /**
     * This reads the stored tracking file and resends the first entry. A missing or empty file is
     * treated as an empty store, and nothing is written back.
     */
    private class CheckForUnsentTracking implements Runnable {

        /**
         * Reads the file the same way SaveTracking does but passes false to sendTracking, so the
         * resent entry is not appended to the file again.
         */
        @Override
        public void run() {
            FileInputStream fis = null;
            BufferedInputStream inputStream = null;
            String fileContent = "";
            LocalTracking localTracking;
            Gson gson = new Gson();
            try {
                // The file sits in the app's private files directory and is reached through the
                // current activity, so one must exist when the job runs.
                File file = Logic.getInstance().getCurrentActivity().getFileStreamPath("stored_data");
                if (!file.exists() || file.length() == 0) {
                    localTracking = new LocalTracking();
                    localTracking.setCurrentTrackingId(0);
                    localTracking.setTrackingList(new ArrayList<Tracking>());
                } else {
                    fis = Logic.getInstance().getCurrentActivity().openFileInput("stored_data");
                    inputStream = new BufferedInputStream(fis);
                    // Each chunk is sized by what is available, capped at 1024 bytes. Example:
                    // 2500 bytes are read as 1024, 1024 and 452; then available() gives 0, the new
                    // buffer is empty, read returns 0 and the loop ends.
                    byte[] buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                    int readBytes = inputStream.read(buffer);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (readBytes > 0) {
                        // The bytes are collected and decoded once, so a multi-byte UTF-8
                        // character split across two chunks stays whole.
                        bytes.write(buffer, 0, readBytes);
                        buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                        readBytes = inputStream.read(buffer);
                    }
                    fileContent = bytes.toString("UTF-8");

                    // Gson maps the JSON back to the id counter and the list of stored trackings.
                    localTracking = gson.fromJson(fileContent, LocalTracking.class);
                }

                // Only one entry is resent per call; an empty store does nothing.
                if (localTracking.getTrackingList().size() > 0) {
                    DataStore.getInstance().sendTracking(localTracking.getTrackingList().get(0), false);
                }

            } catch (FileNotFoundException e) {
                LOG.error("error accessing file", e);
            } catch (IOException e) {
                LOG.error("error accessing file", e);
            } finally {
                // Closing the buffered stream also closes fis; the separate close of fis covers a
                // failure between opening the file and wrapping it.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }
            }
        }
    }

    /**
     * This appends one tracking to the JSON file under the next id and rewrites the whole file. A
     * missing or empty file starts a new store at id 0.
     */
    private class SaveTracking implements Runnable {

        /**
         * The event to append; its id is overwritten with the store's counter.
         */
        private Tracking mTracking;

        private SaveTracking(Tracking tracking) {
            mTracking = tracking;
        }

        @Override
        public void run() {
            FileInputStream fis = null;
            BufferedInputStream inputStream = null;
            FileOutputStream fos = null;
            String fileContent = "";
            LocalTracking localTracking;
            Gson gson = new Gson();
            try {
                File file = Logic.getInstance().getCurrentActivity().getFileStreamPath("stored_data");
                if (!file.exists() || file.length() == 0) {
                    localTracking = new LocalTracking();
                    localTracking.setCurrentTrackingId(0);
                    localTracking.setTrackingList(new ArrayList<Tracking>());
                } else {
                    fis = Logic.getInstance().getCurrentActivity().openFileInput("stored_data");
                    inputStream = new BufferedInputStream(fis);
                    // Same bounded chunked read as in CheckForUnsentTracking.
                    byte[] buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                    int readBytes = inputStream.read(buffer);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (readBytes > 0) {
                        bytes.write(buffer, 0, readBytes);
                        buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                        readBytes = inputStream.read(buffer);
                    }
                    fileContent = bytes.toString("UTF-8");

                    localTracking = gson.fromJson(fileContent, LocalTracking.class);
                }
                // The counter only grows, so ids stay unique after removals. Example: a store with
                // counter 5 and two entries gives this tracking id 5, three entries and counter 6.
                mTracking.setId(localTracking.getCurrentTrackingId());
                localTracking.getTrackingList().add(mTracking);
                localTracking.setCurrentTrackingId(localTracking.getCurrentTrackingId() + 1);
                // The whole store is serialised again, so the file always holds the complete list
                // rather than a log of changes.
                fileContent = gson.toJson(localTracking);
                // MODE_PRIVATE without the append flag replaces the file's previous contents.
                fos = Logic.getInstance().getCurrentActivity().openFileOutput("stored_data", Context.MODE_PRIVATE);
                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the UTF-8 decoding used when reading.
                fos.write(fileContent.getBytes());
            } catch (FileNotFoundException e) {
                LOG.error("error accessing file", e);
            } catch (IOException e) {
                LOG.error("error accessing file", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }
            }
        }
    }

    /**
     * Deletes one stored tracking by id from the JSON file and rewrites the file; the counter is
     * left as it is, so removed ids are not reused.
     */
    private class RemoveTracking implements Runnable {

        private Tracking mTracking;

        private RemoveTracking(Tracking tracking) {
            mTracking = tracking;
        }

        @Override
        public void run() {
            FileInputStream fis = null;
            BufferedInputStream inputStream = null;
            FileOutputStream fos = null;
            String fileContent = "";
            LocalTracking localTracking;
            Gson gson = new Gson();
            try {
                File file = Logic.getInstance().getCurrentActivity().getFileStreamPath("stored_data");
                // A missing or empty file counts as an empty store, so removal then only logs a
                // warning and writes out an empty store.
                if (!file.exists() || file.length() == 0) {
                    localTracking = new LocalTracking();
                    localTracking.setCurrentTrackingId(0);
                    localTracking.setTrackingList(new ArrayList<Tracking>());
                } else {
                    fis = Logic.getInstance().getCurrentActivity().openFileInput("stored_data");
                    inputStream = new BufferedInputStream(fis);
                    byte[] buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                    int readBytes = inputStream.read(buffer);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (readBytes > 0) {
                        bytes.write(buffer, 0, readBytes);
                        buffer = new byte[(inputStream.available() > 1024) ? 1024 : inputStream.available()];
                        readBytes = inputStream.read(buffer);
                    }
                    fileContent = bytes.toString("UTF-8");

                    localTracking = gson.fromJson(fileContent, LocalTracking.class);
                }

                boolean wasRemoved = false;
                // Stops at the first entry with the same id, so only one entry is removed per
                // call.
                for (int i = 0; i < localTracking.getTrackingList().size(); i++) {
                    if (localTracking.getTrackingList().get(i).getId() == mTracking.getId()) {
                        localTracking.getTrackingList().remove(i);
                        wasRemoved = true;
                        break;
                    }
                }
                // A missing entry is only logged; the file is still rewritten with the same data.
                if (!wasRemoved) {
                    LOG.warn("Error removing tracking!");
                }
                fileContent = gson.toJson(localTracking);
                fos = Logic.getInstance().getCurrentActivity().openFileOutput("stored_data", Context.MODE_PRIVATE);
                fos.write(fileContent.getBytes());
            } catch (FileNotFoundException e) {
                LOG.error("error accessing file", e);
            } catch (IOException e) {
                LOG.error("error accessing file", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LOG.error("Error closing stream", e);
                    }
                }
            }
        }
    }
}
