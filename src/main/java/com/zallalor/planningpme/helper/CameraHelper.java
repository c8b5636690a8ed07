package com.zallalor.planningpme.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A single static bitmap is shared. Each getBitmap call recycles the previous one, so callers must
 * stop using an earlier returned bitmap before requesting a new one.
 */
public class CameraHelper {
	private static Bitmap bitmap = null;
	public static void clearBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	public static final Bitmap getBitmap(final Context context, Intent imageReturnedIntent) {
		if (bitmap != null) {
			bitmap.recycle();
			// Forgotten, so a failed load below returns null, not the recycled bitmap.
			bitmap = null;
		}
		Uri selectedImageUri = imageReturnedIntent.getData();
		// Without a data URI, the bitmap is taken from the intent extras
		if (selectedImageUri == null) {
			bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
		} else {
			// Image picked from gallery/other: decode it from selectedImageUri
			String path = selectedImageUri.toString();
			// URIs not starting with "content:/" are decoded from their path (a "file:" URI's
			// without its scheme). Content URIs are opened through the ContentResolver.
			if (!path.startsWith("content:/")) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath(), options);
			} else {
				InputStream imageStream;
				try {
					imageStream = context.getContentResolver().openInputStream(selectedImageUri);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					bitmap = BitmapFactory.decodeStream(imageStream, null, options);
					imageStream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
