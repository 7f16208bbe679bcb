/*
 * Builds usage-tracking records and hands each one to DataStore for sending. A single shared
 * instance keeps the start times of the app session and of the currently shown article. Start
 * events record their time, and the matching end events reuse it, so each end call should follow
 * its start call. All times are whole seconds since the epoch.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import de.teltanix.projects.customer.brieden.testbase.domain.DeviceRegister;
import de.teltanix.projects.customer.brieden.testbase.domain.Tracking;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingService {
    /**
     * Created eagerly and reached only through getInstance, because the constructor is private;
     * all callers therefore share the stored start times and article id.
     */
    private static TrackingService instance = new TrackingService();
    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Start times in whole seconds, kept so that the matching end event can report them.
     */
    private long mApplicationStartDate;
    private long mArticleDetailStartDate;
    private int mSessionArticleId;

    private TrackingService() {

    }

    public static TrackingService getInstance() {
        return instance;
    }

    /**
     * Fills the registration record from device details and the display size in Constants, with
     * the OS type fixed to "Android", then passes it to DataStore.
     */
    public void registerDeviceForTracking() {
        LOG.info("TRACKING: registerDeviceForTracking");
        DeviceRegister deviceRegister = new DeviceRegister();

        deviceRegister.setDeviceIdentifier( LDUtils.getDeviceIdentifier() );
        deviceRegister.setDivisionName( Constants.DIVISION );
        deviceRegister.setAppVersion( LDUtils.getAppVersionName() );
        deviceRegister.setDeviceName( LDUtils.getDeviceName() );
        deviceRegister.setOsType("Android");
        deviceRegister.setOsVersion( LDUtils.getOSVersion() );
        deviceRegister.setResolutionWidth( Constants.DISPLAY_WIDTH );
        deviceRegister.setResolutionHeight( Constants.DISPLAY_HEIGHT );

        DataStore.getInstance().registerDeviceForTracking(deviceRegister);
    }

    public void trackApplicationStart() {
        LOG.info("TRACKING: trackApplicationStart");

        Tracking t = new Tracking();
        t.setActionName("application-use");
        // Integer division drops the milliseconds, e.g. 12345678 ms becomes 12345 s.
        t.setStartDate( System.currentTimeMillis() / 1000 );
        mApplicationStartDate = t.getStartDate();

        DataStore.getInstance().sendTracking(t);
    }

    /**
     * Sends a record with start and end times but no action name; if trackApplicationStart has not
     * run, the start time is still 0.
     */
    public void trackApplicationEnd() {
        LOG.info("TRACKING: trackApplicationEnd");

        Tracking t = new Tracking();
        t.setStartDate( mApplicationStartDate );
        t.setEndDate( System.currentTimeMillis() / 1000 );

        DataStore.getInstance().sendTracking(t);
    }

    /**
     * Only one article session is kept: a new start overwrites the previous id and start time, so
     * the earlier article can no longer be ended.
     */
    public void startArticleTrackWithArticleId(int articleId) {
        LOG.info("TRACKING: startArticleTrackWithArticleId: " + articleId);

        Tracking t = new Tracking();
        t.setArticleId( articleId );
        t.setActionName("show-article");
        t.setViewName("article");
        t.setStartDate( System.currentTimeMillis() / 1000 );

        mSessionArticleId = articleId;
        mArticleDetailStartDate = t.getStartDate();

        DataStore.getInstance().sendTracking(t);
    }

    public void endArticleTrackWithArticleId(int articleId) {
        LOG.info("TRACKING: endArticleTrackWithArticleId: " + articleId);

        // Ends only the article started last; e.g. start(7) then end(5) sends nothing, while
        // end(7) sends a record that carries the start time saved by start(7).
        if(articleId == mSessionArticleId) {
            Tracking t = new Tracking();
            t.setArticleId( mSessionArticleId );
            t.setStartDate( mArticleDetailStartDate );
            t.setEndDate( System.currentTimeMillis() / 1000 );

            DataStore.getInstance().sendTracking(t);
        }
    }

    /**
     * One-off event that records only a start time, with no end.
     */
    public void trackAction(String actionName, String actionValue, String viewName) {
        LOG.info("TRACKING: trackAction: " + actionName + ", " + actionValue + ", " + viewName);

        Tracking t = new Tracking();
        t.setActionName( actionName );
        t.setActionValue( actionValue );
        t.setViewName( viewName );

        t.setStartDate( System.currentTimeMillis() / 1000 );

        DataStore.getInstance().sendTracking(t);
    }
}
