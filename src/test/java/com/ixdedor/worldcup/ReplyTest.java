/*
 * Robolectric tests, run with native graphics so real JPEGs can be encoded and measured, cover
 * writing replies and attaching photos: text limits and the fields sent, a refused reply, getting
 * a photo from the gallery or the camera through the crop screen, the gallery's selection limit,
 * crop output sizes, and EXIF rotation in the preview. setUp brings the app to a running main
 * screen before each test. Screens are built directly with the intents they would receive, and
 * their results are fed back through shadowOf(...).receiveResult. Sent replies are read in arrival
 * order from the fake server's replies list.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixdedor.worldcup.activity.CropImageActivity;
import com.ixdedor.worldcup.activity.GalleryActivity;
import com.ixdedor.worldcup.activity.GalleryDetailActivity;
import com.ixdedor.worldcup.activity.WriteReplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplyTest {
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		run.main(run.closeServiceGuide(run.startIntro()));
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * Writes a solid blue JPEG of width by height at quality 90 into the external files dir and
	 * returns the file; other screens read it back by its path.
	 */
	private File photo(String name, int width, int height) throws Exception {
		File file = new File(run.app.getExternalFilesDir(null), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Returns n copies of c: a new char[n] holds only '\0', and each of those is replaced by c, so
	 * repeat('a', 3) gives "aaa".
	 */
	private static String repeat(char c, int n) {
		return new String(new char[n]).replace('\0', c);
	}

	private WriteReplyActivity reply(Intent intent) {
		return Robolectric.buildActivity(WriteReplyActivity.class, intent).setup().get();
	}

	/**
	 * Waits until exactly count replies have reached the server, then returns the last one;
	 * calling sent(2) after sent(1) returns the second reply.
	 */
	private Map<String, String> sent(int count) {
		assertTrue(AppRun.pump(() -> run.server.replies.size() == count));
		return run.server.replies.get(count - 1);
	}

	@Test
	public void aReplyAndAnAnswerGoUpCutToTheirLimits() {
		// Type 1 is a reply: serviceId and contentsId go up as SVC_ID and BOD_ID, and the 260
		// typed characters are cut to 250.
		WriteReplyActivity write = reply(new Intent(run.app, WriteReplyActivity.class).putExtra("type", 1)
				.putExtra("serviceId", "SV1").putExtra("contentsId", "BD9"));
		((EditText) write.findViewById(R.id.inputEditText)).setText(repeat('a', 260));
		write.findViewById(R.id.sendButton).performClick();
		Map<String, String> fields = sent(1);
		assertEquals("SV1", fields.get("SVC_ID"));
		assertEquals("BD9", fields.get("BOD_ID"));
		assertEquals(250, fields.get("REPY_CTNT").length());
		// A successful send finishes the screen with RESULT_OK for its caller.
		assertTrue(AppRun.pump(write::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		// Type 2 is an answer to reply 77: its 310 characters go up as ANSW_CTNT cut to 300, with
		// seqNo sent as REPY_SEQ_NO.
		WriteReplyActivity answer = reply(new Intent(run.app, WriteReplyActivity.class).putExtra("type", 2).putExtra("seqNo", "77"));
		((EditText) answer.findViewById(R.id.inputEditText)).setText(repeat('b', 310));
		answer.findViewById(R.id.sendButton).performClick();
		assertEquals(300, sent(2).get("ANSW_CTNT").length());
		assertEquals("77", sent(2).get("REPY_SEQ_NO"));
	}

	@Test
	public void aRefusedReplyBringsTheInputBack() {
		WriteReplyActivity write = reply(new Intent(run.app, WriteReplyActivity.class).putExtra("type", 1).putExtra("serviceId", "SV1"));
		// Sent with no text and no contentsId, the reply must end with the input shown again and a
		// dialog up, and the server must record nothing.
		write.findViewById(R.id.sendButton).performClick();
		assertTrue(AppRun.pump(() -> write.findViewById(R.id.inputLayout).getVisibility() == View.VISIBLE
				&& ShadowDialog.getLatestDialog() != null));
		assertTrue(run.server.replies.isEmpty());
	}

	/** The first view of the type in the tree. */
	private static <T extends View> T find(View view, Class<T> type) {
		// Searches depth-first in child order, so the first match in layout order wins; the root
		// view itself counts as a match.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private CropImageActivity crop(Intent intent) {
		return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
	}

	/**
	 * Builds a crop request for the given paths, allowing as many images as are given, and asks
	 * for 640x640 images with 110x110 thumbnails.
	 */
	private Intent cropIntent(String... images) {
		return new Intent(run.app, CropImageActivity.class).putExtra("originalImages", images).putExtra("max", images.length)
				.putExtra("imageWidth", 640).putExtra("imageHeight", 640).putExtra("thumbnailWidth", 110).putExtra("thumbnailHeight", 110);
	}

	/**
	 * Presses done, waits for the crop screen to finish with RESULT_OK, and returns its result
	 * intent, which carries the cropImages and thumbnails path arrays.
	 */
	private Intent cropResult(CropImageActivity crop) {
		crop.findViewById(R.id.doneButton).performClick();
		assertTrue(AppRun.pump(crop::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		return shadowOf(crop).getResultIntent();
	}

	@Test
	public void aPhotoPickedInTheGalleryAndCroppedGoesUpWithTheReplyAndDeleteRemovesIt() throws Exception {
		File picture = photo("street.jpg", 1200, 800);
		WriteReplyActivity write = reply(new Intent(run.app, WriteReplyActivity.class).putExtra("type", 1).putExtra("serviceId", "SV1"));
		// The photo button opens a chooser dialog; row 1 leads to the gallery, which allows one
		// image for a reply.
		write.findViewById(R.id.photoButton).performClick();
		assertTrue(AppRun.pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		Intent gallery = run.waitForStart();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getIntExtra("max", 0));

		// The gallery step is skipped here: the crop screen runs on the picture directly, and its
		// result is delivered to write as the gallery's result.
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, cropResult(crop(cropIntent(picture.getPath()))));
		assertEquals(View.VISIBLE, write.findViewById(R.id.imageLayout).getVisibility());
		((EditText) write.findViewById(R.id.inputEditText)).setText("Nice street");
		write.findViewById(R.id.sendButton).performClick();
		// The fake server's IMG_URL value must end with "bytes image/jpeg", which shows that a
		// JPEG went up with the reply.
		assertTrue(sent(1).get("IMG_URL").endsWith("bytes image/jpeg"));

		WriteReplyActivity second = reply(new Intent(run.app, WriteReplyActivity.class).putExtra("type", 1).putExtra("serviceId", "SV1"));
		Intent result = cropResult(crop(cropIntent(picture.getPath())));
		shadowOf(second).receiveResult(new Intent(run.app, GalleryActivity.class), Activity.RESULT_OK, result);
		// Delete hides the image area and removes the cropped file from disk.
		second.findViewById(R.id.deleteButton).performClick();
		assertEquals(View.GONE, second.findViewById(R.id.imageLayout).getVisibility());
		assertTrue(!new File(result.getStringArrayExtra("cropImages")[0]).exists());
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRecreatedGoesToTheCropScreen() {
		// Registers a camera activity for ACTION_IMAGE_CAPTURE so that the chooser's camera row
		// can resolve.
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		org.robolectric.android.controller.ActivityController<WriteReplyActivity> write = Robolectric.buildActivity(WriteReplyActivity.class,
				new Intent(run.app, WriteReplyActivity.class).putExtra("type", 1).putExtra("serviceId", "SV1")).setup();
		write.get().findViewById(R.id.photoButton).performClick();
		assertTrue(AppRun.pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Row 0 is the camera; the path of the EXTRA_OUTPUT URI on the capture intent is kept for
		// later comparison.
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		AppRun.pump(() -> true);
		org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(write.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		String path = ((android.net.Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();

		// recreate() replaces the activity with a new instance, so the crop intent can carry the
		// same path only if that path survives the recreation.
		write.recreate();
		// The camera returns no data intent; the photo exists only at the EXTRA_OUTPUT path.
		write.get().onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		Intent crop = run.waitForIntent(i -> i.getComponent() != null && i.getComponent().getClassName().equals(CropImageActivity.class.getName()));
		assertEquals(path, crop.getStringArrayExtra("originalImages")[0]);
	}

	/** The device's images, as the MediaStore provider lists them. */
	public static class Images extends android.content.ContentProvider {
		/**
		 * Static, so a test can set the rows before the provider is set up; each path becomes one
		 * row.
		 */
		static String[] paths = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[] { i + 1, paths[i] });
			}
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		/**
		 * insert, delete and update change nothing, so the provider only serves what is in paths.
		 */
		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theGalleryListsTheDevicesImagesAndKeepsToItsMaximum() throws Exception {
		// Three 300x200 images are served under the "media" authority, the one that MediaStore
		// queries go to.
		Images.paths = new String[] { photo("a.jpg", 300, 200).getPath(), photo("b.jpg", 300, 200).getPath(), photo("c.jpg", 300, 200).getPath() };
		Robolectric.setupContentProvider(Images.class, "media");
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				new Intent(run.app, GalleryActivity.class).putExtra("max", 1).putExtra("imageWidth", 640).putExtra("imageHeight", 640)).setup().get();
		GridView grid = gallery.findViewById(R.id.galleryView);
		assertTrue(AppRun.pump(() -> grid.getAdapter().getCount() == 3));

		// Pressing done with nothing chosen puts gallery_alert2 into the alert text.
		gallery.findViewById(R.id.doneButton).performClick();
		TextView alert = gallery.findViewById(R.id.alertTextView);
		assertEquals(gallery.getString(R.string.gallery_alert2), alert.getText().toString());
		int[] ticks = { 0 };
		// The condition becomes true on its 26th evaluation, so this waits a fixed number of
		// rounds rather than for a state.
		AppRun.pump(() -> ++ticks[0] > 25);
		// With max 1, tapping a second image still leaves one chosen, and the title reads
		// gallery_title for 1.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(gallery.getString(R.string.gallery_title, 1), alert.getText().toString());

		gallery.findViewById(R.id.doneButton).performClick();
		// Pressing done with a choice opens the crop screen with the first image, not the second
		// one that was tapped.
		Intent crop = run.waitForStart();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(Images.paths[0], crop.getStringArrayExtra("originalImages")[0]);
	}

	@Test
	public void theCropReturnsFilesOfTheAskedSizeForEachImage() throws Exception {
		// One wide and one tall source; each must come out at 640x640, with a thumbnail 110 wide.
		CropImageActivity crop = crop(cropIntent(photo("wide.jpg", 1600, 900).getPath(), photo("tall.jpg", 900, 1600).getPath()));
		android.widget.LinearLayout strip = crop.findViewById(R.id.hItemLayout);
		assertEquals(2, strip.getChildCount());
		// Tapping the second strip item makes it current at full alpha and dims the first one to
		// 0.5.
		strip.getChildAt(1).findViewById(R.id.imageView).performClick();
		AppRun.pump(() -> true);
		assertEquals(1f, strip.getChildAt(1).findViewById(R.id.imageView).getAlpha(), 0f);
		assertEquals(0.5f, strip.getChildAt(0).findViewById(R.id.imageView).getAlpha(), 0f);
		Intent result = cropResult(crop);
		for (int i = 0; i < 2; i++) {
			BitmapFactory.Options image = com.ixdedor.worldcup.util.bitmap.BitmapUtils.readBounds(new File(result.getStringArrayExtra("cropImages")[i]));
			assertEquals(640, image.outWidth);
			assertEquals(640, image.outHeight);
			assertEquals(110, com.ixdedor.worldcup.util.bitmap.BitmapUtils.readBounds(new File(result.getStringArrayExtra("thumbnails")[i])).outWidth);
		}
	}

	@Test
	public void thePreviewTurnsThePhotoByItsExif() throws Exception {
		File picture = photo("turned.jpg", 400, 300);
		// Writes a rotate-90 EXIF orientation into the saved JPEG; the preview view must then
		// apply 90 degrees.
		ExifInterface exif = new ExifInterface(picture.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		GalleryDetailActivity preview = Robolectric.buildActivity(GalleryDetailActivity.class,
				new Intent(run.app, GalleryDetailActivity.class).putExtra("target", picture.getPath())).setup().get();
		assertEquals(90, ((SubsamplingScaleImageView) preview.findViewById(R.id.imageView)).getOrientation());
	}
}
