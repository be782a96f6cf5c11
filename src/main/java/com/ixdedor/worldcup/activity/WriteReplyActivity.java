/*
 * Screen for writing a text reply to a post (type 1) or an answer to an existing reply (type 2),
 * with at most one attached image, which it sends to the server as a multipart POST. The replyType
 * read in onCreate decides the input length limit, the endpoint and the form fields. For the
 * image, the photo button opens a select box. Choosing the camera records a timestamped JPEG path
 * in cameraImagePath, then scans and crops that file once the camera returns. Choosing the gallery
 * opens a one-image picker. Both paths end in onActivityResult, which stores croppedImagePath and
 * shows a thumbnail that sendReply later reads.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.view.SelectBoxDialog;
import com.ixdedor.worldcup.data.model.SelectItem;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.UrlSigner;
import com.ixdedor.worldcup.util.display.DensityUtil;
import com.ixdedor.worldcup.util.http.HttpRequester;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WriteReplyActivity extends BaseActivity {

    private static final String TAG = "WriteReplyActivity";
    private final static int REQUEST_CAMERA = 1;
    private final static int REQUEST_GALLERY = 2;
    private final static int REQUEST_CROP = 3;
    /**
     * Defaults to 1 when the intent has no "type" extra. Any value other than 1 or 2 leaves the
     * ids unset and no length filter applied, and sendReply then posts nothing.
     */
    private int replyType = 1;
    /**
     * 0 after the camera is chosen, 1 after the gallery is chosen.
     */
    private int imageSource = 0;
    private String serviceId;
    private String contentsId;
    private String seqNo;
    /**
     * Path of the processed image returned by the crop or gallery screen. It stays null until one
     * of them succeeds, and sendReply attaches it only when it is non-empty.
     */
    String croppedImagePath = null;
    /**
     * Set in startCamera before the camera app is launched, because both the media scan and the
     * crop step read it once the camera returns. Kept in the saved state, since the screen may be
     * recreated while the camera app is in front.
     */
    private String cameraImagePath = null;
    /**
     * The select box currently on screen. It is cleared when that box closes, is canceled or is
     * replaced, so that only one is shown at a time.
     */
    SelectBoxDialog selectBoxDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports isKillPending, setup stops here before any layout or intent
        // handling.
        if (isKillPending()) return;

        if (savedInstanceState != null) {
            // Restored before anything else so that a camera result arriving after recreation can
            // still find the photo file.
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
        // Must precede setTitle and setInputMaxLength, because both look up views in this layout.
        setContentView(R.layout.activity_write_reply);

        setTitle(getString(R.string.reply_title));

        Intent inIntent = getIntent();
        replyType = inIntent.getIntExtra("type", 1);

        // type 1: reply to a post, type 2: answer to a reply
        if (replyType == 1) {
            serviceId = inIntent.getStringExtra("serviceId");
            contentsId = inIntent.getStringExtra("contentsId");
            seqNo = null;
            // Replies to a post are limited to 250 characters, and answers to a reply are limited
            // to 300.
            setInputMaxLength(250);
        } else if (replyType == 2) {
            serviceId = null;
            contentsId = null;
            seqNo = inIntent.getStringExtra("seqNo");
            setInputMaxLength(300);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    private void setInputMaxLength(final int limit) {
        final EditText inputEditText = (EditText) findViewById(R.id.inputEditText);
        // Replaces any existing filters on the field with this single length filter, which also
        // truncates pasted text to the limit.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public static void scanMediaFile(Context context, Uri uri) {
        // Asks the media scanner to index the file so that the new photo shows up in gallery apps.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CAMERA == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The camera wrote to the path prepared in startCamera, so that path is scanned
                // and then passed on to the crop screen.
                scanMediaFile(WriteReplyActivity.this, Uri.parse("file://" + cameraImagePath));
                // 카메라 이미지 지원
                startCrop();
            }
        } else if (REQUEST_GALLERY == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Only the first entry of each returned array is used, matching the single image
                // requested through "max" = 1.
                String[] cropArray = data.getStringArrayExtra("cropImages");
                String[] thumbnailArray = data.getStringArrayExtra("thumbnails");

                RelativeLayout imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
                imageLayout.setVisibility(View.VISIBLE);

                ImageButton deleteButton = (ImageButton) findViewById(R.id.deleteButton);
                deleteButton.setOnClickListener(new GalleryDeleteListener(this));

                ImageView thumbnailImageView = (ImageView) findViewById(R.id.thumbnailImageView);
                thumbnailImageView.setImageURI(Uri.parse("file://" + thumbnailArray[0]));

                // A later successful pick overwrites the earlier image. A canceled pick leaves the
                // previous image and thumbnail unchanged.
                croppedImagePath = cropArray[0];
            }
        } else if (REQUEST_CROP == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Same handling as the gallery branch, except that the delete button gets the
                // crop-specific listener.
                String[] cropArray = data.getStringArrayExtra("cropImages");
                String[] thumbnailArray = data.getStringArrayExtra("thumbnails");

                RelativeLayout imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
                imageLayout.setVisibility(View.VISIBLE);

                ImageButton deleteButton = (ImageButton) findViewById(R.id.deleteButton);
                deleteButton.setOnClickListener(new CropDeleteListener(this));

                ImageView thumbnailImageView = (ImageView) findViewById(R.id.thumbnailImageView);
                thumbnailImageView.setImageURI(Uri.parse("file://" + thumbnailArray[0]));

                croppedImagePath = cropArray[0];
            }
        } else {
            // Request codes other than the three local ones go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.sendButton:
                sendReply();
                break;

            case R.id.photoButton:
                // Offers exactly two choices, and their type strings are the keys that
                // handleSelectedItem dispatches on.
                ArrayList<SelectItem> items = new ArrayList<SelectItem>();
                items.add(new SelectItem("camera", getString(R.string.select_box_camera), "camera", false));
                items.add(new SelectItem("gallery", getString(R.string.select_box_gallery), "gallery", false));
                showSelectBox(getString(R.string.select_box_title), items);
                break;
        }
    }

    private void handleSelectedItem(SelectItem item) {
        // Item types other than "camera" and "gallery" are ignored.
        if ("camera".equals(item.getType())) {
            // 카메라로 사진찍기
            imageSource = 0;
            startCamera();
        } else if ("gallery".equals(item.getType())) {
            // 앨범에서 사진선택
            imageSource = 1;
            startGallery();
        }
    }

    private void showSelectBox(final String title, final ArrayList<SelectItem> items) {
        // A dialog cannot be shown over a finishing activity, so the request is dropped and
        // logged.
        if (this.isFinishing()) {
            Logger.debug(TAG, "selectBox() activity is finishing!!");
            return;
        }

        if (selectBoxDialog != null) {
            if (selectBoxDialog.isShowing())
                selectBoxDialog.dismiss();
            selectBoxDialog = null;
        }

        // The dialog is built and shown on the UI thread, so this method can be called from any
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectBoxDialog = new SelectBoxDialog(
                        WriteReplyActivity.this,
                        false, false,
                        title,
                        items,
                        new SelectBoxDialog.SelectBoxDialogListener() {
                            @Override
                            public void onSelectBoxClosed(SelectBoxDialog dialog, List<SelectItem> selectedItems) {
                                selectBoxDialog = null;

                                // Every selected item is handled in order, and each one may launch
                                // another activity.
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    int size = selectedItems.size();
                                    for (int i = 0; i < size; i++) {
                                        SelectItem item = selectedItems.get(i);
                                        WriteReplyActivity.this.handleSelectedItem(item);
                                    }
                                }
                            }

                            @Override
                            public void onSelectBoxCanceled(SelectBoxDialog dialog, List<SelectItem> selectedItems) {
                                selectBoxDialog = null;
                            }
                        });

                // Shrinks the dialog window to wrap its content instead of the theme's default
                // size.
                WindowManager.LayoutParams params = selectBoxDialog.getWindow().getAttributes();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                selectBoxDialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

                selectBoxDialog.setCancelable(true);
                selectBoxDialog.show();
            }
        });
    }

    void showProgress(final boolean b) {
        Logger.verbose(TAG, "showProgress [" + b + "]");
        // The UI change is posted to the UI thread, so a network callback can call this directly.
        // Passing true hides the input form and shows the spinner, and false does the reverse.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout layout = (RelativeLayout) WriteReplyActivity.this.findViewById(R.id.inputLayout);
                // Each view is null-checked, so a missing layout part is skipped rather than
                // crashing.
                if (layout != null)
                    layout.setVisibility(b ? View.GONE : View.VISIBLE);
                RelativeLayout progressLayout = (RelativeLayout) WriteReplyActivity.this.findViewById(R.id.progressLayout1);
                if (progressLayout != null)
                    progressLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
    }

    private String getInputText() {
        EditText text = (EditText) findViewById(R.id.inputEditText);
        return text.getText().toString();
    }

    private void sendReply() {
        showProgress(true);

        String endpoint = null;
        // The endpoint path depends on the reply type: the reply path for posts and the answer
        // path for replies.
        if (replyType == 1) {
            endpoint = AppConfig.getServerUrl() + AppConfig.getReplyPath();
        } else if (replyType == 2) {
            endpoint = AppConfig.getServerUrl() + AppConfig.getAnswerPath();
        } else {
            return;
        }

        RequestParams params = new RequestParams();
        // Forces multipart encoding, so that text-only requests are sent in the same form as
        // requests carrying an image.
        params.setForceMultipartEntityContentType(true);
        try {
            if (replyType == 1) {
                params.put("SVC_ID", serviceId);
                params.put("BOD_ID", contentsId);
                params.put("REPY_CTNT", getInputText());
            } else if (replyType == 2) {
                params.put("REPY_SEQ_NO", seqNo);
                params.put("ANSW_CTNT", getInputText());
            }

            if (!TextUtils.isEmpty(croppedImagePath)) {
                File targetCacheDir = AppConfig.getImageCacheDir(this);
                File sourceImage = new File(croppedImagePath);
                // The image is attached only if its path lies under the directory from
                // AppConfig.getImageCacheDir and is an existing regular file. Otherwise the text
                // is sent without an image.
                if (sourceImage.getAbsolutePath().startsWith(targetCacheDir.getAbsolutePath()) && sourceImage.exists() && !sourceImage.isDirectory()) {
                    // image 추가
                    params.put("IMG_URL", sourceImage, "image/jpeg");
                }
            }
        } catch (Exception e) {
            // A failure while building the parameters is only printed, and the request is still
            // sent with whatever fields were already added.
            e.printStackTrace();
        }

        // sign
        String signedUrl = UrlSigner.sign(endpoint);

        // The signed URL is handed to the builder through setUrl, while post receives the unsigned
        // endpoint. PostCallback handles the server response.
        HttpRequester.getInstance(this)
                .setUrl(signedUrl)
                .build()
                .post(endpoint, params,
                        new PostCallback(this)
                );
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 카메라
    ///////////////////////////////////////////////////////////////////////////////////

    private void startCrop() {
        // Sends the camera photo as a one-element array and asks for a 640 x 640 image plus a
        // square thumbnail of 55 dp, converted to pixels for this screen.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("originalImages", new String[]{cameraImagePath});
        intent.putExtra("imageWidth", 640);
        intent.putExtra("imageHeight", 640);
        intent.putExtra("thumbnailWidth", (int) DensityUtil.dpToPx(this, 55.0F));
        intent.putExtra("thumbnailHeight", (int) DensityUtil.dpToPx(this, 55.0F));
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void startGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Limits the picker to a single image, with the same 640 x 640 output and 55 dp thumbnail
        // size used by startCrop.
        intent.putExtra("max", 1);
        intent.putExtra("imageWidth", 640);
        intent.putExtra("imageHeight", 640);
        intent.putExtra("thumbnailWidth", (int) DensityUtil.dpToPx(this, 55.0F));
        intent.putExtra("thumbnailHeight", (int) DensityUtil.dpToPx(this, 55.0F));
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void startCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent is sent only when some app can handle it. Otherwise the photo button
        // does nothing beyond logging an error.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = createImageFile();
            if (imageFile == null) {
                return;
            }
            // Recorded before launch, because onActivityResult reads this path once the camera
            // returns.
            cameraImagePath = imageFile.getAbsolutePath();
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(imageCaptureIntent, REQUEST_CAMERA);
        } else {
            Logger.error(TAG, "can not find any camera activity...");
        }
    }

    private File createImageFile() {
        File imageDir;
        // Uses the public DCIM folder when external storage is mounted, and the download cache
        // directory otherwise.
        if (isExternalStorageMounted()) {
            imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            imageDir = Environment.getDownloadCacheDirectory();
        }

        File imageFile = null;
        // Returns null when the folder neither exists nor can be created, and startCamera then
        // gives up silently.
        if (imageDir.exists() || imageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Only a File object naming IMG_ followed by a second-resolution timestamp and .jpg is
            // built here; nothing is written to disk. Two photos taken in the same second get the
            // same name.
            String filePath = imageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
            imageFile = new File(filePath);
        } else {
            Logger.warn("MyCameraApp", "failed to create directory");
        }
        return imageFile;
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void onTitleButtonClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton:
                // Leaves with RESULT_CANCELED, the same result as the back key.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with RESULT_CANCELED instead of calling the base implementation.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    View.OnTouchListener touchListener = new TouchListener(WriteReplyActivity.this);

    @Override
    public void setTitle(CharSequence title) {
        TextView titleTextView = (TextView) findViewById(R.id.titleText);
        titleTextView.setText(title);
    }
}
