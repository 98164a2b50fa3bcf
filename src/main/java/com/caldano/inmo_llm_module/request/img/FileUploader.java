/*
 * Builds a multipart POST that sends an image file and a text prompt to the "upload" path of a
 * server, and returns the Retrofit call without sending it; the response body is read as a plain
 * String. Each uploadFile call creates a fresh Retrofit instance against apiUrl(), so a changed
 * Constant.localBaseUrl takes effect on the next upload.
 */
package com.caldano.inmo_llm_module.request.img;

import com.caldano.inmo_llm_module.request.Constant;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class FileUploader {

    private static final String API_URL = "your_api_url";

    /**
     * The upload server: the one named by Constant.localBaseUrl, else API_URL.
     */
    private static String apiUrl() {
        String local = Constant.localBaseUrl();
        return local != null ? local : API_URL;
    }

    public static Call<String> uploadFile(String prompt, String filePath) {
        // The file is not opened here. OkHttp reads it when the call is executed, so a missing
        // path fails at that point, not now.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), new File(filePath));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", new File(filePath).getName(), imageBody);

        RequestBody descriptionBody = RequestBody.create(MediaType.parse("text/plain"), prompt);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        FileUploadService apiService = retrofit.create(FileUploadService.class);
        // Nothing is sent yet; the caller must execute or enqueue the returned call.
        Call<String> call = apiService.uploadFile(descriptionBody, filePart);
        return call;
    }

    public interface FileUploadService {
        @Multipart
        @POST("upload")
        Call<String> uploadFile(@Part("description") RequestBody description, @Part MultipartBody.Part file);
    }
}
