/*
 * Downloads a file from the customer web service and writes it to local storage, then reports the
 * result to a FileTaskListener. execute builds the request from the context's customer URL and
 * user token, runs it on a new thread and gets the response on the Android main thread. There,
 * saveFile copies the body into a file named after the last path segment of the file's Name. The
 * listener gets onFileDownloaded only when every byte was written and flushed; a request error or
 * a write failure gives onFileError, and the WebServiceListener callbacks forward the same two
 * outcomes.
 */
package com.zallalor.planningpme.task;

import android.content.Context;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.controller.interfaces.FileTaskListener;
import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.tool.FilePath;
import com.selbedex.electricsheep.controller.interfaces.WebServiceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FileTask implements WebServiceListener {
    private Context context;

    private FileTaskListener fileTaskListener;

    public FileTask(Context context, FileTaskListener fileTaskListener) {
        this.context = context;
        this.fileTaskListener = fileTaskListener;
    }

    /**
     * localFile.Key selects the file on the server. Its Name only decides where the downloaded
     * bytes are stored.
     */
    public void execute(final LocalFile localFile) {
        ServiceProvider.getInstance()
                .getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .downloadFile(APIHelper.getUserToken(context), localFile.Key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResponseBody>() {
                    @Override
                    public void onDone(ResponseBody responseBody) {
                        // baseName keeps only the last path segment, so a Name like
                        // "docs/plan.pdf" is stored under "plan.pdf".
                        File file = new File(FilePath.fromName(baseName(localFile.Name)));
                        if (saveFile(responseBody, file)) {
                            fileTaskListener.onFileDownloaded();
                        } else {
                            fileTaskListener.onFileError();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        fileTaskListener.onFileError();
                    }
                });
    }

    /**
     * Unlike the callbacks in execute, these check for a null listener before forwarding the
     * outcome.
     */
    @Override
    public void onWebServiceError() {
        if (fileTaskListener != null) {
            fileTaskListener.onFileError();
        }
    }

    @Override
    public void onWebServiceResponse(Object pObject) {
        if (fileTaskListener != null) {
            fileTaskListener.onFileDownloaded();
        }
    }

    /**
     * Returns null for a null name, and otherwise the part after the last separator through
     * File.getName; for "a/b.txt" that is "b.txt".
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Streams the body to localFile in 4096-byte chunks. Returns true only after the stream was
     * read to its end and flushed. Any IOException, including a failure to open the file, gives
     * false.
     */
    private boolean saveFile(ResponseBody body, File localFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];

            // The size is used only in the progress log, and OkHttp reports -1 when no length is
            // known, so the loop ends on read returning -1, not on this value.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(localFile);

            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;

                // With a 20000-byte body and full reads, the second chunk logs "file download:
                // 8192 of 20000".
                Timber.d("file download: %d of %d", fileSizeDownloaded, fileSize);
            }

            outputStream.flush();
            return true;
        } catch (IOException e) {
            // A partly written file is removed, so it is not taken for the whole one; streams are
            // closed below
            localFile.delete();
            return false;
        } finally {
            // Both streams are closed on success and failure alike. A failure while closing is
            // ignored because the return value has already been chosen.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
