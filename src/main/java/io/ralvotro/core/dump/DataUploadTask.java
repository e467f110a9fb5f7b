/*
 * Uploads either one in-memory string or a list of files on its own thread. Each time run
 * executes, it picks the HTTP or the socket uploader from the core options. The caller builds the
 * task with one of the two constructors, can chain setHeader and setFooter, and then starts the
 * thread; header and footer are passed unchanged to every uploader created. After each attempt the
 * callback receives a Message with what 0 whose obj is the file name or the body string, but only
 * when the attempt succeeded or the keep-file-on-upload-fail option is off.
 */
package io.ralvotro.core.dump;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.security.GeneralSecurityException;

public class DataUploadTask extends Thread {
    private final String TAG = "DataUploadTask";
    private String body;
    private String footer;
    private String serverUrl;
    private String header;
    /**
     * Result of the most recent upload attempt, read right after each try block to decide whether
     * the callback fires.
     */
    private boolean isUploaded;
    private String[] fileList;
    private Context mContext;
    /**
     * Called directly on this worker thread rather than posted through a Handler, so its
     * handleMessage runs off the thread that started the task.
     */
    private Handler.Callback uploadCallback;

    /**
     * Leaves fileList null, so body must be non-null here; a null body would send the upload
     * methods into the file loop, which throws NullPointerException on the null fileList.
     */
    public DataUploadTask(Context context, String serverUrl, String body, Handler.Callback uploadCallback) {
        mContext = context;
        this.serverUrl = serverUrl;
        this.body = body;
        this.uploadCallback = uploadCallback;
    }

    /**
     * Leaves body null, which is what selects the per-file branch in httpUpload and socketUpload.
     */
    public DataUploadTask(Context context, String serverUrl, String[] fileList, Handler.Callback uploadCallback) {
        mContext = context;
        this.serverUrl = serverUrl;
        this.fileList = fileList;
        this.uploadCallback = uploadCallback;
    }

    /**
     * Returns this so calls can chain, and must run before start(), because the uploaders read
     * footer only when run builds them.
     */
    public DataUploadTask setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public DataUploadTask setHeader(String header) {
        this.header = header;
        return this;
    }

    /**
     * Called once at the end of run with an empty string that it ignores; it only logs completion,
     * on the worker thread.
     */
    protected void onPostExecute(String result) {
        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "complete to upload dump data");
    }

    /**
     * A null body selects the file-list mode; otherwise the body string is the single payload and
     * fileList is never read.
     */
    protected void httpUpload() {
        if (body == null) {
            // Logs every queued path before the first upload starts.
            for (String file : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, file);
            }
            for (String filename : fileList) {
                // Cleared for each file so a previous success never counts for a file whose upload
                // throws.
                isUploaded = false;
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, "ThreadName", Thread.currentThread().getName());

                try {
                    // A fresh HttpUploader is built per file with a null body, and the
                    // FileInputStream is opened inside the try, so a missing file lands in the
                    // IOException catch and the loop moves on.
                    isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(filename)));
                } catch (MalformedURLException e) {
                    // Each catch turns the stack trace into a string and logs it; nothing is
                    // rethrown, so one failed file never stops the rest.
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (ProtocolException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (UnsupportedEncodingException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (IOException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (GeneralSecurityException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                }
                // With the keep option off, the callback fires even for a failed file: upload
                // false and option false gives false || true, which is true. Upload false and
                // option true skips the callback for this file.
                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                    Message msg = new Message();
                    msg.what = 0;
                    // obj carries the path exactly as it appears in fileList; what is 0 in both
                    // branches, so obj is the only way the receiver tells a path from a body.
                    msg.obj = filename;
                    uploadCallback.handleMessage(msg);
                }
            }
        } else {
            try {
                // getBytes encodes with the platform default charset, and the same body string is
                // also handed to the uploader constructor.
                ByteArrayInputStream bis = new ByteArrayInputStream(body.getBytes());
                isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, bis);
            } catch (MalformedURLException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (ProtocolException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (UnsupportedEncodingException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (IOException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (GeneralSecurityException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            }
            // Same rule as the file loop, but obj is the body string itself rather than a path.
            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = body;
                uploadCallback.handleMessage(msg);
            }
        }
    }

    /**
     * Follows httpUpload step for step with SocketUploader in place of HttpUploader; its catch
     * list has no GeneralSecurityException.
     */
    protected void socketUpload() {
        if (body == null) {
            for (String file : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, file);
            }
            for (String filename : fileList) {
                isUploaded = false;
                try {
                    isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(filename)));
                } catch (MalformedURLException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (ProtocolException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (UnsupportedEncodingException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
                } catch (IOException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());

                }
                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = filename;
                    uploadCallback.handleMessage(msg);
                }
            }
        } else {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(body.getBytes());
                isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, bis);
            } catch (MalformedURLException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (ProtocolException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (UnsupportedEncodingException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            } catch (IOException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, errors.toString());
            }
            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = body;
                uploadCallback.handleMessage(msg);
            }
        }
    }

    @Override
    public void run() {
        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "Prepare to upload dump data");
        // Any upload type other than the exact, case-sensitive "http" string takes the socket
        // path, and the option is read once per run.
        if (CoreContext.getInstance().getOption().getUploadType().equals("http")) {
            httpUpload();
        } else {
            socketUpload();
        }
        // Runs after either path returns, whether or not any upload succeeded.
        onPostExecute("");
    }
}
