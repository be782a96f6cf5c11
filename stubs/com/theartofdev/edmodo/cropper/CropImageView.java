/*
 * Stand-in for the Android Image Cropper library's CropImageView (com.theartofdev.edmodo:
 * android-image-cropper, which no registry here serves), with the members the app calls under the
 * names its build used: a(aspectX, aspectY) sets the aspect ratio, b(width, height) returns the
 * cropped image. The crop frame starts as the largest centred frame of the aspect ratio; a drag
 * moves it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	private final Paint framePaint = new Paint();
	private Bitmap source;
	private RectF frame;
	private boolean fixedAspectRatio = false;
	private int aspectX = 1;
	private int aspectY = 1;
	private int guidelines = 0;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		resetFrame();
	}

	/** The aspect ratio of the crop frame. */
	public void a(int x, int y) {
		if (x > 0 && y > 0) {
			aspectX = x;
			aspectY = y;
			resetFrame();
		}
	}

	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	public void setImageUri(Uri uri) {
		String path = uri.getPath();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		try {
			int rotation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degrees = rotation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: rotation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : rotation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (bitmap != null && degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			// no orientation: the image stays as decoded
		}
		source = bitmap;
		setImageBitmap(bitmap);
		resetFrame();
	}

	/** The image under the crop frame, scaled to the given size; null without an image. */
	public Bitmap b(int width, int height) {
		if (source == null || frame == null) {
			return null;
		}
		Bitmap cut = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
				Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())));
		return width > 0 && height > 0 ? Bitmap.createScaledBitmap(cut, width, height, true) : cut;
	}

	private void resetFrame() {
		if (source == null) {
			frame = null;
			return;
		}
		float w = source.getWidth();
		float h = source.getHeight();
		if (fixedAspectRatio) {
			if (w * aspectY > h * aspectX) {
				w = h * aspectX / aspectY;
			} else {
				h = w * aspectY / aspectX;
			}
		}
		float left = (source.getWidth() - w) / 2;
		float top = (source.getHeight() - h) / 2;
		frame = new RectF(left, top, left + w, top + h);
		invalidate();
	}

	/** Bitmap pixels per view pixel, as the image is fitted into the view. */
	private float scale() {
		if (getWidth() == 0 || getHeight() == 0) {
			return 1;
		}
		return Math.max(source.getWidth() / (float) getWidth(), source.getHeight() / (float) getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (frame == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = (event.getX() - lastX) * scale();
			float dy = (event.getY() - lastY) * scale();
			dx = Math.max(-frame.left, Math.min(dx, source.getWidth() - frame.right));
			dy = Math.max(-frame.top, Math.min(dy, source.getHeight() - frame.bottom));
			frame.offset(dx, dy);
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame != null && source != null) {
			float s = scale();
			float offsetX = (getWidth() - source.getWidth() / s) / 2;
			float offsetY = (getHeight() - source.getHeight() / s) / 2;
			canvas.drawRect(offsetX + frame.left / s, offsetY + frame.top / s, offsetX + frame.right / s, offsetY + frame.bottom / s, framePaint);
		}
	}
}
