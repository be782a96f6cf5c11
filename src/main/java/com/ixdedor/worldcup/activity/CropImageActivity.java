/*
 * Lets the user crop a set of images, given as file paths, showing one image in the crop view and
 * a strip of thumbnails below it. onCreate reads the sizes and paths from the Intent and sizes the
 * per-image arrays to the number of paths. It then builds the thumbnail strip and starts a
 * ThumbnailLoadRunnable on a new thread. loadImages decodes the thumbnails, posts a refresh and
 * hides the progress indicator. Pressing done stores a bitmap for the current index and hands
 * saving to another thread. cropPaths, cropNames, croppedBitmaps, sourceBitmaps and selectedFlags
 * are parallel arrays, indexed by each path's position in originalImages.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.display.DensityUtil;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.image.ImageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * 이미지 편집 화면 액티비티
 */
public class CropImageActivity extends BaseActivity{

	CropImageView cropImageView;	
	/**
	 * One inflated row for each source image, plus a trailing add-button row when more images may
	 * still be chosen; buildThumbnails fills it.
	 */
	View[] thumbnailViews;
	
	/**
	 * 최종 전송 이미지 파일 path
	 */
	String[] cropPaths;
	
	/**
	 * 최종 전송 이미지 파일명
	 */	
	String[] cropNames;
	
	/**
	 * 편집을 마친 이미지 비트맵
	 */
	Bitmap[] croppedBitmaps;
	
	/**
	 * 원본 이미지로 만든 썸네일 비트맵
	 */
	Bitmap[] sourceBitmaps;
	
	/**
	 * 미디어 선택 화면에서 넘어온 각 item View의 사이즈
	 */
	int imageWidth = -1;
	int imageHeight = -1;
	int thumbnailWidth = -1;
	int thumbnailHeight = -1;
	
	/**
	 * 미디어 선택 화면에서 넘어온 원본 이미지 경로
	 */
	String[] originalImages = null;
	
	/**
	 * 현재 편집 위치
	 */
	int currentIndex = 0;
	
	private boolean[] selectedFlags;
	/**
	 * Upper limit on selectable images, read from the "max" extra with a default of 1; when it
	 * equals the number of images, the add button is left out.
	 */
	private int maxCount = 0;
	
	private View.OnClickListener thumbClickListener = new ThumbnailClickListener(this);
	
	View.OnTouchListener touchListener = new CropTouchListener(this);
	
	/**
	 * 이미지 자를 영역(사각형) 좌표 계산. origin image 상대 좌표
	 */
	final Rect calculateCropRegion(int orientation, int oriWidth, int oriHeight, int cropWidth, int cropHeight){
		// Converts the EXIF angle to quarter turns: 90 gives 1, 180 gives 2 and 270 gives 3.
		// Values that match no branch below, such as 0 or 360, leave the rect unrotated.
		final int divide = (int) (orientation/90f); 
		// 중앙에서 볼때의 이미지 크기
		float ratio = (float) oriWidth / cropWidth;
		float cropImageWidth = cropWidth * ratio;
		float cropImageHeight = ratio * cropHeight; 
		
		Logger.info("CropImageActivity", "oriImageWidth["+oriWidth+"] oriImageHeight["+oriHeight+"]");		
		Logger.info("CropImageActivity", "outWidth["+cropImageWidth+"] outHeight["+cropImageHeight+"]");
		
		// 중앙에서 볼때의 이미지 region
		Rect calculateRegion = new Rect(0, (int)(oriHeight/2f - cropImageHeight/2f), oriWidth, (int)(cropImageHeight/2f + oriHeight/2f));
		
		Logger.info("CropImageActivity", "calculateRegion["+calculateRegion.left+"]["+calculateRegion.top+"]["+calculateRegion.right+"]["+calculateRegion.bottom+"]");
		
		// 이미지 돌려서 crop region calculation
		Rect rotateRect = calculateRegion;
		
		// For a 90 degree turn, the old top and bottom become left and right, and the horizontal
		// bounds are mirrored against oriWidth. The example becomes (600, 0, 1400, 1000).
		if(divide == 1){
			rotateRect.set(rotateRect.top, oriWidth - rotateRect.right, rotateRect.bottom, oriWidth - rotateRect.left);
		}else if(divide == 2){
			// A 180 degree turn mirrors both axes against the original width and height.
			rotateRect.set(oriWidth - rotateRect.right, oriHeight - rotateRect.bottom, oriWidth - rotateRect.left, oriHeight - rotateRect.top);
		}else if(divide == 3){
			rotateRect.set( oriHeight - rotateRect.bottom, rotateRect.left, oriHeight - rotateRect.top, rotateRect.right);	
		}
		Logger.info("CropImageActivity", "rotateRect["+rotateRect.left+"]["+rotateRect.top+"]["+rotateRect.right+"]["+rotateRect.bottom+"]");
		return rotateRect;
	}
	
	private void showProgress(final boolean show){
		Logger.debug("CropImageActivity","showProgress ["+show+"]");
		runOnUiThread(new CropProgressRunnable(this,show));
	}	
	
	final void loadImages(){
		for (int i = 0; i < originalImages.length; i++) {
			try {
				// Decodes at a size tied to 55dp, then rotates by the EXIF angle so each thumbnail
				// appears upright.
				Bitmap bitmap = ImageUtil.decodeFile(new File(originalImages[i]), (int)DensityUtil.dpToPx(this, 55f));
				int orientaion = (int)ImageUtil.getRotation(new ExifInterface(originalImages[i]));
				
				if( orientaion != 0 ){
					bitmap = ImageUtil.rotate(bitmap, orientaion);
				}
				sourceBitmaps[i] = bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Both calls go through runOnUiThread, so this method can run on a worker thread.
		refreshThumbnails();
		showProgress(false);
	}
	
	final void refreshThumbnails(){
		runOnUiThread(new ThumbnailUpdateRunnable(this));
	}
	
	/**
	 * 하단 썸네일 view 구성
	 */
	private void buildThumbnails(){
		// With max 5 and 3 images this gives 4 views, the last holding the add button; with max 3
		// and 3 images it gives exactly 3.
		int viewCount = (maxCount == originalImages.length) ? maxCount : originalImages.length+1;
		thumbnailViews = new View[viewCount];
		
		HorizontalScrollView hScrollView = (HorizontalScrollView)findViewById(R.id.hScrollView);		
		LinearLayout hItemLayout = (LinearLayout)findViewById(R.id.hItemLayout);		
		
		for (int i = 0; i < originalImages.length; i++) {
			thumbnailViews[i] = LayoutInflater.from(this).inflate(R.layout.item_crop_thumbnail, null);
			ImageView imageView = (ImageView)thumbnailViews[i].findViewById(R.id.imageView);
			// The index is stored as a tag so the shared click listener can tell which image was
			// tapped.
			imageView.setTag(R.id.tagID1,new Integer(i));
			imageView.setOnClickListener(thumbClickListener);
			hItemLayout.addView(thumbnailViews[i]);
		}
		
		// 최대 선택 수가 한계가 아니면 더하기 버튼 추가
		if(maxCount!= originalImages.length){
			thumbnailViews[originalImages.length] = LayoutInflater.from(this).inflate(R.layout.item_crop_thumbnail, null);
			ImageView imageView = (ImageView)thumbnailViews[originalImages.length].findViewById(R.id.imageView);
			imageView.setVisibility(View.GONE);
			ImageButton imageButton = (ImageButton)thumbnailViews[originalImages.length].findViewById(R.id.imageButton);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setOnClickListener(new AddImageClickListener(this));
			hItemLayout.addView(thumbnailViews[originalImages.length]);			
		}		
	}
	
	/**
	 * title done 버튼 클릭
	 */
	private void onDoneClick(){
		Logger.info("CropImageActivity", "done button click!");
		// Only the slot for currentIndex is written here, before the save thread starts.
		croppedBitmaps[currentIndex] = cropImageView.b(imageWidth, imageHeight);
		startCropping();
	}
	
	
	/**
	 * 생성된 image bitmap을 cropped image file 로 변환
	 */
	protected void startCropping() {
		showProgress(true);
		// The progress indicator is shown first, then saving runs on a new thread so the UI thread
		// is not blocked.
		final Thread thread = new Thread(new CropSaveRunnable(this));
		thread.start();
	}

	@Override
	public void onBackPressed(){
		// Back returns RESULT_CANCELED, the same result as the title back button.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 재실행 체크
		if(isKillPending()) return;
		
		setContentView(R.layout.activity_crop_image);		

		Intent inIntent = getIntent();
		// A missing "max" defaults to 1, and the missing size extras default to 0.
		maxCount = inIntent.getIntExtra("max", 1);
		originalImages = inIntent.getStringArrayExtra("originalImages");
		imageWidth = inIntent.getIntExtra("imageWidth", 0);
		imageHeight = inIntent.getIntExtra("imageHeight", 0);
		thumbnailWidth = inIntent.getIntExtra("thumbnailWidth", 0);
		thumbnailHeight = inIntent.getIntExtra("thumbnailHeight", 0);
		
		setTitle(getString(R.string.photo_edit_title));
		
		// Every per-image array gets the same length as originalImages, keeping the arrays
		// parallel.
		cropPaths = new String[originalImages.length];
		cropNames = new String[originalImages.length];
		croppedBitmaps = new Bitmap[originalImages.length];
		sourceBitmaps = new Bitmap[originalImages.length];
		selectedFlags = new boolean[originalImages.length];
		
		cropImageView = (CropImageView)findViewById(R.id.cropImageView);
		cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		cropImageView.setFixedAspectRatio(true); // width, height가 masking 비율을 따라가게 된다.
		cropImageView.a(imageWidth, imageHeight); // 비율 설정을 켰다면 width, height setting  그렇지 않다면 비율에 대한 aspect setting

		cropImageView.setGuidelines(1); // guideline on
		// The crop view starts on the first path because currentIndex is 0 at creation.
		cropImageView.setImageUri(Uri.fromFile(new File(originalImages[currentIndex])));
			
		buildThumbnails();
		showProgress(true);
		// Thumbnail decoding is moved off the UI thread, so onCreate returns without waiting for
		// it.
		new Thread(new ThumbnailLoadRunnable(this)).start();
		
	
		return;
	}

	public void onTitleButtonClick(View view) {
		switch(view.getId()){
			case R.id.backButton:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.doneButton:
				onDoneClick();
				break;
			default:
				break;
		}
	}
	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's own titleText view instead of the window title. It relies on
		// setContentView having run first.
		TextView titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(title);
	} 
}
