/*
 * Uploads a local file to the customer server after a fresh user login. fetch logs in with the
 * stored credentials and saves the new token. uploadFile then picks a MIME type from the file
 * name, wraps the file found through FilePath as a multipart part and posts it with that token.
 * The observer receives the server's string reply, or the error from either step.
 */
package com.zallalor.planningpme.api.service;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.zallalor.planningpme.api.ServiceProvider;
import com.zallalor.planningpme.api.helper.APIHelper;
import com.zallalor.planningpme.api.observer.SimpleObserver;
import com.zallalor.planningpme.api.request.LoginUserRequest;
import com.zallalor.planningpme.api.response.LoginUserResponse;
import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.tool.FilePath;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileService {
    private Context context;
    private SimpleObserver<String> observer;


    public FileService(Context context, SimpleObserver<String> observer) {
        this.context = context;
        this.observer = observer;
    }

    public void fetch(final LocalFile file) {
        final LoginUserRequest request = new LoginUserRequest();
        request.Login = APIHelper.getUserLogin(context);
        request.Password = APIHelper.getUserPassword(context);
        request.Terminal = APIHelper.getTerminalId(context);

        new LoginUserService(context, new SimpleObserver<LoginUserResponse>() {
            @Override
            public void onDone(LoginUserResponse response) {
                // Saved before uploadFile, which reads the token back from preferences.
                APIHelper.setUser(context, request.Login, request.Password, response.UserToken, response.UserProfile);

                uploadFile(file);
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null) {
                    observer.onError(e);
                }
            }
        }).fetch(request);
    }

    private void uploadFile(LocalFile file) {
        // Default type, kept when the name gives no extension or the extension is unknown; for
        // example, photo.png maps to image/png through MimeTypeMap.
        String mime = "image/jpg";
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.Name);
        if (extension != null) {
            String extensionMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Unknown extensions keep the default type
            if (extensionMime != null) {
                mime = extensionMime;
            }
        }

        File doFile = new File(FilePath.fromName(file.Name));
        // The body reads from the file on disk when the request is sent, so the file must still
        // exist at that time.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mime), doFile);

        // The part is sent under the form field file, with the original name as its file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.Name, requestFile);

        ServiceProvider.getInstance().getPlanningPMECustomerService(APIHelper.getCustomerUrl(context))
                .uploadFile(APIHelper.getUserToken(context), file.Name, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
