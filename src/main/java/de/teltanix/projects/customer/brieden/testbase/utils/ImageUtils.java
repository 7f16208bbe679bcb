/*
 * Supplies the article detail placeholder image at requested sizes. The default PNG is read from
 * the app's assets, scaled, and written as a PNG into the current activity's private files
 * directory under a name carrying the width and height. That sized file is decoded on later
 * requests, so the bulk resize method can generate files ahead of time for
 * getArticleDetailDefaultImage(width, height). All asset and file access goes through the activity
 * held by the Logic singleton.
 */
package de.teltanix.projects.customer.brieden.testbase.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils {

    protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Map keys read by the bulk resize method for each requested size.
     */
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";

    /**
     * Only a failed asset load gives false; true covers both an existing sized file and an
     * attempted write, because resizeBitmap reports nothing back.
     */
    private static boolean resizeArticleDetailDefaultImage(int width, int height) {
        File resizedImageFile = new File(Logic.getInstance().getCurrentActivity().getApplicationContext().getFilesDir(), getArticleDetailDefaultImageName(width, height));
        LOG.info("IMAGEUTILS :: image: " + resizedImageFile.getAbsolutePath() + " with width: " + width + ", new height: " + height + " already exists? " + resizedImageFile.exists());
        if (!resizedImageFile.exists()) {
            Bitmap defaultImage = getArticleDetailDefaultImage();
            if (defaultImage != null) {
                resizeBitmap(defaultImage, getArticleDetailDefaultImageName(width, height), width, height);
            } else {
                return false;
            }
        }
        return true;
    }

    public static String getArticleDetailDefaultImageName() {
        return "article_detail_images/default.png";
    }

    /**
     * For 320 and 240 this gives "article_detail_images_default_320_240.png"; null arguments
     * appear as "null" in the name.
     */
    public static String getArticleDetailDefaultImageName(Integer width, Integer height) {
        // flat file name, used inside the app's private files directory
        return addToFilename("article_detail_images_default.png", "_" + width + "_" + height);
    }

    /**
     * Decodes the full-size asset. If decodeStream yields null, getByteCount throws, and the catch
     * turns that into a null result, just as a failed open does.
     */
    public static Bitmap getArticleDetailDefaultImage() {
        Bitmap inBitmap = null;
        AssetManager assets = Logic.getInstance().getCurrentActivity().getAssets();
        InputStream buffer = null;
        try {
            buffer = assets.open(getArticleDetailDefaultImageName());
            inBitmap = BitmapFactory.decodeStream(buffer);
            LOG.info("IMAGEUTILS :: original default image has size: " + inBitmap.getByteCount() + "B");
        } catch (Exception e) {
            return null;
        } finally {
            if (buffer!=null) {
                try {
                    buffer.reset();
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                        LOG.warn(e.getMessage());
                    }
                }
            }
        }
        return inBitmap;
    }

    /**
     * Reads the cached sized file, creating it first when missing. The result is null when the
     * asset cannot be loaded or decoding fails twice.
     */
    public static Bitmap getArticleDetailDefaultImage(int width, int height) {
        if (resizeArticleDetailDefaultImage(width, height)) {
            File defaultImageFile = new File(Logic.getInstance().getCurrentActivity().getApplicationContext().getFilesDir(), getArticleDetailDefaultImageName(width, height));
            LOG.info("IMAGEUTILS :: defaultImageFile: " + defaultImageFile.getAbsolutePath() + " exists? " + defaultImageFile.exists() + " with size: " + defaultImageFile.length() + "B");
            try {
                return BitmapFactory.decodeFile(defaultImageFile.getAbsolutePath());
            } catch (java.lang.OutOfMemoryError e) {
                // free memory and try decoding once more
                java.lang.System.gc();
                try {
                    return BitmapFactory.decodeFile(defaultImageFile.getAbsolutePath());
                } catch (OutOfMemoryError ex) {
                    return null;
                }
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Each map needs both keys, since a missing value is unboxed to int and throws, which stops
     * the remaining entries.
     */
    public static void resizeArticleDetailDefaultImage(List<Map<String, Integer>> imageSizes) {
        for(Map<String, Integer> imageSize : imageSizes) {
            LOG.info("IMAGEUTILS :: Should resize defaultImage new width: "+imageSize.get(WIDTH_KEY)+", new height: "+imageSize.get(HEIGHT_KEY));
            resizeArticleDetailDefaultImage(imageSize.get(WIDTH_KEY), imageSize.get(HEIGHT_KEY));
        }
    }

    public static void resizeBitmap(Bitmap resizableBitmap, String pathToNewFile, int width, int height) {
        LOG.info("IMAGEUTILS :: Should resizeBitmap to: " + pathToNewFile + ", new width: " + width + ", new height: " + height);
        // Scales to exactly width by height with filtering, so the source aspect ratio is not
        // kept.
        Bitmap output = Bitmap.createScaledBitmap(resizableBitmap, width, height, true);
        LOG.info("IMAGEUTILS :: resized bitmap of default image has size: " + output.getByteCount() + "B");
        try {
            FileOutputStream os;
            // openFileOutput writes into the same getFilesDir location that the File lookups use,
            // and it rejects names containing path separators.
            os = Logic.getInstance().getCurrentActivity().openFileOutput(pathToNewFile, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value has no effect; a false result is turned into
            // an exception so the catch block removes the file.
            boolean written = output.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            if (!written) {
                throw new IOException("compress failed");
            }
            LOG.info("IMAGEUTILS :: image should now be resized.");
        } catch (Exception e) {
            LOG.info("IMAGEUTILS :: image could not be resized, " + e.getMessage());
            // A partly written file would be taken for the resized image later.
            Logic.getInstance().getCurrentActivity().deleteFile(pathToNewFile);
        }
    }

    /**
     * Drops every dot except the last before appending. For example, "a.b.png" with "_x" becomes
     * "ab_x.png", and a name without a dot such as "file" becomes "_x.file".
     */
    private static String addToFilename(String filename, String toAdd) {
        String newFilename = "";
        String[] filenameArray = filename.split("\\.");
        for (int i=0; i<filenameArray.length-1; i++) {
            newFilename += filenameArray[i];
        }
        newFilename += toAdd;
        newFilename += "."+filenameArray[filenameArray.length-1];
        return newFilename;
    }

    /**
     * Returns null when the asset cannot be opened or decoded. Exceptions are logged only when
     * they carry a non-empty message.
     */
    public static Drawable getDrawableFromAsset(String fileName) {
        InputStream is = null;
        Drawable drawable = null;
        try {
            AssetManager assetManager = Logic.getInstance().getCurrentActivity().getAssets();
            is = assetManager.open(fileName);
            drawable = Drawable.createFromStream(is, null);
        } catch (Exception e) {
            if (e.getMessage()!=null && !e.getMessage().isEmpty()) {
                LOG.warn(e.getMessage());
            }
        } finally {
            if (is!=null) {
                try {
                    is.reset();
                    is.close();
                } catch (Exception e) {
                    if (e.getMessage()!=null && !e.getMessage().isEmpty()) {
                        LOG.warn(e.getMessage());
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * Null input returns null, and bytes that cannot be decoded also give null. inMutable makes
     * the decoded bitmap editable in place.
     */
    public static Bitmap getBitmapFromBytes(byte[] inputData) {
        Bitmap bmp = null;
        if (inputData!=null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bmp = BitmapFactory.decodeByteArray(inputData, 0, inputData.length, options);
        }
        return bmp;
    }
}
