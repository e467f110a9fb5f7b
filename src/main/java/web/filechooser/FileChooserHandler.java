/*
 * Serves a WebView file input. launchChooser builds a system chooser for picking images,
 * optionally offers a camera capture into a new temporary JPEG, and starts it through the caller's
 * ActivityResultLauncher. parseResult turns the returned Intent into a Uri array and falls back to
 * the camera file when nothing was picked. The caller stores the pending WebView callback, and
 * resetFileChooser answers it with null. Set the capture and multiple-selection options before
 * launchChooser, and call parseResult after it, because launchChooser sets cameraImageUri.
 */
package web.filechooser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.melvadex.innisfreeapp.App;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    Web 파일 선택 처리 담당
 */
public class FileChooserHandler {
    private final Context context;
    /**
     * Callers read this for runtime permission requests, and only setCaptureEnabled(true) replaces
     * it.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private final MimeTypeMap mimeTypeMap;

    private String chooserTitle = "File Chooser";
    private String acceptType = "image/*";
    /**
     * Holds the "file:" URI of the latest capture target, which launchChooser writes and
     * parseResult reads.
     */
    private String cameraImageUri;
    private boolean captureEnabled = true;
    private boolean multipleEnabled = true;
    private ValueCallback<Uri[]> filePathsCallback;
    private ValueCallback<Uri> filePathCallback;

    public FileChooserHandler(Context context) {
        mimeTypeMap = MimeTypeMap.getSingleton();
        this.context = context;
    }

    private File createImageFile() throws IOException {
        // The 12-digit timestamp becomes the file prefix, and createTempFile adds a unique part
        // before ".jpg", so two calls in the same second still get different files.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        // 파일이 생성될 폴더 설정
        File storage = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                timeStamp,
                ".jpg",
                storage
        );
    }

    /**
     * 콜백 초기화
     */
    public void resetFileChooser() {
        if(filePathCallback != null) {
            // Passing null tells the WebView that the selection was cancelled, and clearing the
            // field stops the callback from being answered twice.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if(filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
    }

    public void launchChooser(ActivityResultLauncher<Intent> launcher) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ignored) {}
        if (imageFile != null) {
            // The camera writes through a FileProvider content URI, while the file: form of the
            // same path is kept to hand back to the WebView. The authority must match a provider
            // declared as the package name plus ".fileprovider".
            cameraImageUri = "file:" + imageFile.getAbsolutePath();
            String authorities = App.getContext().getPackageName() + ".fileprovider";
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context, authorities ,
                            imageFile));
        } else {
            // If no file could be created, the camera option is dropped and cameraIntents ends up
            // empty.
            takePictureIntent = null;
        }

        Intent[] cameraIntents = takePictureIntent != null ? new Intent[] { takePictureIntent } : new Intent[]{};

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType);

        if (multipleEnabled) {
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }


        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, chooserTitle);

        if(captureEnabled) {
            // EXTRA_INITIAL_INTENTS lists the camera next to the picker, and with capture off only
            // the picker appears.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents);
        }

        launcher.launch(chooserIntent);
    }

    public ValueCallback<Uri[]> getFilePathsCallback() {
        return filePathsCallback;
    }

    public void setFilePathsCallback(ValueCallback<Uri[]> callback) {
        this.filePathsCallback = callback;
    }

    public Uri[] parseResult(Intent data) {
        // The result stays null when nothing resolves or when any exception is caught below.
        Uri[] results = null;
        try {
            if (data == null) {
                // If there is not data, then we may have taken a photo
                if (cameraImageUri != null) {
                    results = new Uri[]{Uri.parse(cameraImageUri)};
                }
            } else {
                // A multi-selection arrives as ClipData, so picking two images gives an array of
                // two URIs.
                if (data.getClipData() != null) {
                    // Checking for multiple data
                    List<Uri> listUri = new ArrayList<>();
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        listUri.add(clipData.getItemAt(i).getUri());
                    }
                    results = listUri.toArray(new Uri[0]);
                } else if (data.getDataString() == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraImageUri != null) {
                        // A result with neither clip data nor a data string is treated as a
                        // finished camera capture.
                        results = new Uri[]{Uri.parse(cameraImageUri)};
                    }
                } else {
                    // A single pick arrives as the Intent's data string.
                    results = new Uri[]{Uri.parse(data.getDataString())};
                }
            }
        } catch (Exception ignored) {
        }

        return results;
    }

    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;

        if(captureEnabled) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            // From API 33 the storage read permission is not requested and only CAMERA is left.
            // Turning capture off leaves the permissions unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        Manifest.permission.CAMERA
                };
            }
        }
    }

    public void setMultipleEnabled(boolean multipleEnabled) {
        this.multipleEnabled = multipleEnabled;
    }
}
