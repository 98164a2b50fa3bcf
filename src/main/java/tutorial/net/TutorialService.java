/*
 * Retrofit declaration of the one POST call, which sends a RequestBody as JSON and returns the raw
 * body.
 */
package tutorial.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TutorialService {
    @POST("/im/get/device/assistant/tutorial")
    Call<ResponseBody> postTutorial(@Body RequestBody body);
}
