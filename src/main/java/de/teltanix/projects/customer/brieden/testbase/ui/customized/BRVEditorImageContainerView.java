/*
 * Builds the view for one editor: it inflates image_view_editor, puts the editor's name into the
 * text view as HTML and, when a picture filename exists, fetches the logo through WebServiceClient
 * and shows it in grayscale.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Editor;
import de.teltanix.projects.customer.brieden.testbase.service.ImageResponseListener;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

/**
 * Container for editor logo
 *
 */
public class BRVEditorImageContainerView extends LinearLayout {

	
	
	public BRVEditorImageContainerView(Context context, Editor editor) {
		super(context);
		
		LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInflater.inflate(R.layout.image_view_editor, this, true);
		BRVTextView text = (BRVTextView) findViewById(R.id.textView_editor);
		ImageView imageView = (ImageView) findViewById(R.id.imageView_editor);
		// Saturation 0 turns the matrix into a grayscale filter, so the logo is shown without
		// colour.
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0.0f);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		imageView.setColorFilter(filter);
		
		text.setHTMLText(editor.getName());
		
		
		// With a null or empty filename, no request is made and the image view keeps its layout
		// default.
		if(editor.getPictureFilename() != null && !editor.getPictureFilename().isEmpty()) {
			// Newlines are stripped from the filename before the editor image URL is built from
			// it.
			WebServiceClient.getInstance().fetchImageWithURL(Constants.URL_EDITOR_IMAGE(editor.getPictureFilename().replaceAll("\n", "")), new ImageResponseListener() {
				
				@Override
				public void didFinishLoadingImage(Bitmap image, int imageId) {
					
					// Set from the listener callback, so the logo appears only after loading
					// finishes.
					imageView.setImageBitmap(image);
				}
				
				@Override
				public void didFinishedWithError(Exception error) {
					
				}
			});
		}
		
		
	}
}
