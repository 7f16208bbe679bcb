/*
 * Holds one shared, eagerly created gallery configuration: the image, thumbnail and description
 * URL lists, the image sizes, the background colour, the text flag and the selected index, and
 * starts GalleryActivity from the stored Context. Callers pass the lists and Context through an
 * initImageGallery overload and then call showImageGallery. When GalleryActivity hands itself to
 * setImageGalleryActivity, any image sizes still at zero are filled in from the display size.
 * Every public method creates an AspectJ JoinPoint and runs the Logging aspect's before advice on
 * entry and its after advice in a finally block. The static parts those join points use are built
 * once by ajc$preClinit during class initialisation.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Logging;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.GalleryActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Single shared instance whose state is plain unsynchronised fields, so every caller reading or
 * writing them through getInstance sees and changes the same values.
 */
public class ImageGalleryService {

	// Join-Point-Beschreibungen für den Logging-Aspekt
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	/**
	 * Each field below is filled once by ajc$preClinit with the description of one method and is
	 * read by that method's Factory.makeJP call, so the numbering here must stay paired with the
	 * assignments in ajc$preClinit.
	 */
	private static JoinPoint.StaticPart ajc$tjp_1 = null;
	private static JoinPoint.StaticPart ajc$tjp_10 = null;
	private static JoinPoint.StaticPart ajc$tjp_11 = null;
	private static JoinPoint.StaticPart ajc$tjp_12 = null;
	private static JoinPoint.StaticPart ajc$tjp_13 = null;
	private static JoinPoint.StaticPart ajc$tjp_14 = null;
	private static JoinPoint.StaticPart ajc$tjp_15 = null;
	private static JoinPoint.StaticPart ajc$tjp_16 = null;
	private static JoinPoint.StaticPart ajc$tjp_17 = null;
	private static JoinPoint.StaticPart ajc$tjp_18 = null;
	private static JoinPoint.StaticPart ajc$tjp_19 = null;
	private static JoinPoint.StaticPart ajc$tjp_2 = null;
	private static JoinPoint.StaticPart ajc$tjp_20 = null;
	private static JoinPoint.StaticPart ajc$tjp_21 = null;
	private static JoinPoint.StaticPart ajc$tjp_22 = null;
	private static JoinPoint.StaticPart ajc$tjp_23 = null;
	private static JoinPoint.StaticPart ajc$tjp_24 = null;
	private static JoinPoint.StaticPart ajc$tjp_3 = null;
	private static JoinPoint.StaticPart ajc$tjp_4 = null;
	private static JoinPoint.StaticPart ajc$tjp_5 = null;
	private static JoinPoint.StaticPart ajc$tjp_6 = null;
	private static JoinPoint.StaticPart ajc$tjp_7 = null;
	private static JoinPoint.StaticPart ajc$tjp_8 = null;
	private static JoinPoint.StaticPart ajc$tjp_9 = null;

	// share/implicite Variablen

	private static ImageGalleryService mInstance;

	/**
	 * Set only through setImageGalleryActivity, which also derives default sizes from this
	 * activity's display.
	 */
	private GalleryActivity mImageGalleryActivity;

	/**
	 * A value of 0 for both thumbnail fields means "not set", which lets setImageGalleryActivity
	 * compute a default; a caller who sets only one of the two turns that default off.
	 */
	private int mThumbnailWidth;
	private int mThumbnailHeight;
	private int mLargeImageWidth;
	private int mLargeImageHeight;
	/**
	 * Starts at 0 and nothing in this class changes it other than setBackgroundColor.
	 */
	private int mBackgroundColor = 0;
	/**
	 * Stored by reference and never copied, so later changes the caller makes to the list show up
	 * here.
	 */
	private List<String> mImageUrlList;
	/**
	 * May be null or differ in length from the image list; getThumbnailUrlList falls back to the
	 * image list in that case.
	 */
	private List<String> mThumbnailUrlList;
	/**
	 * Kept even when an initImageGallery overload without descriptions runs later;
	 * getDescriptionList only returns it while its size matches the image list.
	 */
	private List<String> mDescriptionList;
	/**
	 * Written only by showImageGallery(int) and never checked against the list size, so it may lie
	 * outside the list.
	 */
	private int mSelectedIndex = 0;
	/**
	 * Must be set by an initImageGallery overload before showImageGallery is called, because that
	 * method starts the activity from it.
	 */
	private Context mContext;
	/**
	 * Defaults to true until setShowText changes it.
	 */
	private boolean showText = true;

	static {
		// Java runs static initialisers in textual order, so the "= null" field initialisers above
		// run first and this call then fills them; if this block were moved above those
		// declarations, the nulls would overwrite the prepared join points.
		ImageGalleryService.ajc$preClinit();
		// Created after the join points exist, so getInstance never builds a join point from a
		// null static part.
		mInstance = new ImageGalleryService();
	}

	// Konstruktor

	/**
	 * Konstruktor: privat
	 */
	private ImageGalleryService() {
		// Private, so the instance made in the static block is the only one.
		super();
	}

	// Methoden

	public static ImageGalleryService getInstance() {
		// Null this and target because the method is static; the instance methods pass this for
		// both.
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_0, null, null);
		try {
			// Before advice runs ahead of the body; the matching after advice in finally runs on a
			// normal return and when the body throws.
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mInstance;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	public GalleryActivity getImageGalleryActivity() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_1, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mImageGalleryActivity;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Stores the activity, then fills in default thumbnail and large-image sizes from its display,
	 * but only for a size pair whose width and height are both still zero. A null argument is
	 * stored first and then throws NullPointerException at getWindowManager, after the field has
	 * already been overwritten.
	 */
	public void setImageGalleryActivity(GalleryActivity imageGalleryActivity) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_2, this,
				this, imageGalleryActivity);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mImageGalleryActivity = imageGalleryActivity;
			// Display size in pixels, read into a Point that getSize fills in.
			Display display = imageGalleryActivity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Standardgrößen aus der Displaygröße, falls nicht gesetzt
			if (mThumbnailWidth == 0 && mThumbnailHeight == 0) {
				// Example: a 1080 px wide display gives 1080 / 3 = 360 with integer division, and
				// the height copies it, so the thumbnail is a 360 x 360 square.
				mThumbnailWidth = width / 3;
				mThumbnailHeight = mThumbnailWidth;
			}
			// Runs after the thumbnail step so that it sees either the caller's thumbnail height
			// or the default that was just computed.
			if (mLargeImageWidth == 0 && mLargeImageHeight == 0) {
				// Multiplication binds before subtraction, so the margin is subtracted twice: with
				// height 1920, thumbnail 360 and margin 16 this gives 1920 - 360 - 32 = 1528.
				mLargeImageHeight = height - mThumbnailHeight - imageGalleryActivity.getResources()
						.getDimensionPixelSize(R.dimen.articleDetail_image_margin) * 2;
				// Width leaves only the two margins, so 1080 - 16 * 2 = 1048 in the same example;
				// nothing here stops a negative result on very small displays.
				mLargeImageWidth = width - imageGalleryActivity.getResources()
						.getDimensionPixelSize(R.dimen.articleDetail_image_margin) * 2;
			}
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Replaces all four inputs at once, including a null description list if one is passed.
	 */
	public void initImageGallery(List<String> urlImageList,
			List<String> urlThumbnailList, List<String> descriptionList,
			Context context) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_3, this,
				this, new Object[] { urlImageList,
						urlThumbnailList, descriptionList,
						context });
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mDescriptionList = descriptionList;
			this.mImageUrlList = urlImageList;
			this.mThumbnailUrlList = urlThumbnailList;
			this.mContext = context;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Leaves mDescriptionList untouched, so descriptions from an earlier call still appear
	 * whenever their count happens to equal the new image count.
	 */
	public void initImageGallery(List<String> urlImageList,
			List<String> urlThumbnailList, Context context) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_4, this,
				this, new Object[] { urlImageList,
						urlThumbnailList, context });
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mImageUrlList = urlImageList;
			this.mThumbnailUrlList = urlThumbnailList;
			this.mContext = context;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Changes only the image list and Context; earlier thumbnail and description lists stay stored
	 * and are used again if their sizes match the new list.
	 */
	public void initImageGallery(List<String> urlImageList, Context context) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_5, this,
				this, urlImageList, context);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mImageUrlList = urlImageList;
			this.mContext = context;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	public List<String> getImageUrlList() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_6, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mImageUrlList;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Vorschaubilder, falls passend zur Bilderliste, sonst die Bilderliste selbst
	 */
	public List<String> getThumbnailUrlList() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_7, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			// Example: 3 image URLs with 2 thumbnail URLs gives back the image list; with 3 and 3
			// it gives back the thumbnails. If the image list is null the result is null.
			return mThumbnailUrlList != null && mImageUrlList != null
					&& mThumbnailUrlList.size() == mImageUrlList.size() ? mThumbnailUrlList : mImageUrlList;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Replaces only the image list, which can change whether the stored thumbnail and description
	 * lists still match in size.
	 */
	public void setUrlList(List<String> imageUrlList) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_8, this, this,
				imageUrlList);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mImageUrlList = imageUrlList;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des Vorschaubildes in der Übersicht: Breite (width)
	 */
	public int getThumbnailWidth() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_9, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mThumbnailWidth;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des Vorschaubildes in der Übersicht: Breite (width)
	 */
	public void setThumbnailWidth(int thumbnailWidth) {
		// The int is boxed through Conversions.intObject because makeJP takes its arguments as
		// objects; the other primitive setters box the same way.
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_10, this, this,
				Conversions.intObject(thumbnailWidth));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mThumbnailWidth = thumbnailWidth;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des Vorschaubildes in der Übersicht: Höhe (height)
	 */
	public int getThumbnailHeight() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_11, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mThumbnailHeight;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des Vorschaubildes in der Übersicht: Höhe (height)
	 */
	public void setThumbnailHeight(int thumbnailHeight) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_12, this, this,
				Conversions.intObject(thumbnailHeight));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mThumbnailHeight = thumbnailHeight;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des grossen Bildes in der Übersicht: Breite (width)
	 */
	public int getLargeImageWidth() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_13, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mLargeImageWidth;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des grossen Bildes in der Übersicht: Breite (width)
	 */
	public void setLargeImageWidth(int largeImageWidth) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_14, this, this,
				Conversions.intObject(largeImageWidth));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mLargeImageWidth = largeImageWidth;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des grossen Bildes in der Übersicht: Höhe (height)
	 */
	public int getLargeImageHeight() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_15, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mLargeImageHeight;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Größe des grossen Bildes in der Übersicht: Höhe (height)
	 */
	public void setLargeImageHeight(int largeImageHeight) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_16, this, this,
				Conversions.intObject(largeImageHeight));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mLargeImageHeight = largeImageHeight;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * HintergrundFarbe
	 */
	public int getBackgroundColor() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_17, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mBackgroundColor;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * HintergrundFarbe
	 */
	public void setBackgroundColor(int backgroundColor) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_18, this, this,
				Conversions.intObject(backgroundColor));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.mBackgroundColor = backgroundColor;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Returns the value last set by showImageGallery(int), or 0 if that method has never been
	 * called.
	 */
	public int getSelectedIndex() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_19, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return mSelectedIndex;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	public boolean isShowText() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_20, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			return showText;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	public void setShowText(boolean showText) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_21, this, this,
				Conversions.booleanObject(showText));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			this.showText = showText;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Beschreibungen, falls passend zur Bilderliste, sonst null
	 */
	public List<String> getDescriptionList() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_22, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			// Example: 4 images with 4 descriptions returns the descriptions; with 3 descriptions,
			// or with either list null, it returns null, so callers must handle null.
			return mDescriptionList != null && mImageUrlList != null && mDescriptionList.size() == mImageUrlList.size()
					? mDescriptionList : null;
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Uses the Context from the latest initImageGallery call; if none has run, mContext is null
	 * and the launch fails with NullPointerException.
	 */
	public void showImageGallery() {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_23, this, this);
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			// Builds an explicit intent for GalleryActivity with no extras, so the gallery gets
			// its data from this shared instance and not from the intent.
			Intent intent = new Intent(mContext, GalleryActivity.class);
			mContext.startActivity(intent);
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * The logging advice for this method wraps the advice of the nested showImageGallery() call,
	 * so one launch produces two before and after pairs.
	 */
	public void showImageGallery(int selectedIndex) {
		JoinPoint point = Factory.makeJP(ImageGalleryService.ajc$tjp_24, this, this,
				Conversions.intObject(selectedIndex));
		try {
			Logging.aspectOf().ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(point);
			// Stored before the launch so that any code calling getSelectedIndex once the activity
			// has started gets this index.
			this.mSelectedIndex = selectedIndex;
			showImageGallery();
		} finally {
			Logging.aspectOf().ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(point);
		}
	}

	/**
	 * Builds the static description of each public method once, for use by makeJP calls; it must
	 * finish before any of those methods runs, which the static block makes sure of.
	 */
	private static void ajc$preClinit() {
		// The file name and class given here are what the created static parts report as the
		// source location of each join point.
		Factory factory = new Factory("ImageGalleryService.java",
				ImageGalleryService.class);
		// The first signature argument holds the modifier bits as in java.lang.reflect.Modifier:
		// "9" is public plus static here, and "1" on the later entries is public alone.
		ajc$tjp_0 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"9",
										"getInstance",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService"),
						41);
		ajc$tjp_1 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getImageGalleryActivity",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.GalleryActivity"),
						46);

		// Parameter types, parameter names and declared exceptions are given as strings, with an
		// empty string when there are none.
		ajc$tjp_2 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setImageGalleryActivity",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.GalleryActivity",
										"imageGalleryActivity", "", "void"), 50);

		// Several parameters are joined with colons, in the same order in the type string and the
		// name string.
		ajc$tjp_3 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"initImageGallery",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"java.util.List:java.util.List:java.util.List:android.content.Context",
										"urlImageList:urlThumbnailList:descriptionList:context",
										"", "void"), 81);
		ajc$tjp_4 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"initImageGallery",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"java.util.List:java.util.List:android.content.Context",
										"urlImageList:urlThumbnailList:context",
										"", "void"), 95);
		// Each of the three initImageGallery overloads gets its own static part, told apart only
		// by its parameter strings.
		ajc$tjp_5 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"initImageGallery",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"java.util.List:android.content.Context",
										"urlImageList:context", "", "void"), 107);
		ajc$tjp_6 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getImageUrlList",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"java.util.List"),
						112);
		ajc$tjp_7 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getThumbnailUrlList",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"java.util.List"),
						122);
		// The names recorded in these strings are just text in the join-point description and have
		// no effect on the method they describe.
		ajc$tjp_8 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setUrlList",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"java.util.List",
										"urlList", "", "void"), 130);
		ajc$tjp_9 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getThumbnailWidth",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						134);
		ajc$tjp_10 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setThumbnailWidth",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"thumbnailWidth", "", "void"), 138);
		ajc$tjp_11 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getThumbnailHeight",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						142);
		ajc$tjp_12 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setThumbnailHeight",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"thumbnailHeight", "", "void"), 146);
		ajc$tjp_13 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getLargeImageWidth",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						150);
		ajc$tjp_14 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setLargeImageWidth",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"largeImageWidth", "", "void"), 154);
		ajc$tjp_15 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getLargeImageHeight",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						158);
		ajc$tjp_16 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setLargeImageHeight",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"largeImageHeight", "", "void"), 162);
		ajc$tjp_17 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getBackgroundColor",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						166);
		ajc$tjp_18 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setBackgroundColor",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"backgroundColor", "", "void"), 170);
		ajc$tjp_19 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getSelectedIndex",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"int"),
						174);
		ajc$tjp_20 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"isShowText",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"boolean"),
						178);
		ajc$tjp_21 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setShowText",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"boolean",
										"showText", "", "void"), 182);
		ajc$tjp_22 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getDescriptionList",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"java.util.List"),
						186);
		ajc$tjp_23 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"showImageGallery",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"",
										"",
										"",
										"void"),
						198);
		// Last of the 25 assignments, matching the ajc$tjp_24 field that showImageGallery(int)
		// passes to makeJP.
		ajc$tjp_24 = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"showImageGallery",
										"de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService",
										"int",
										"selectedImageIndex", "", "void"), 210);

	}
}
