package tutorial.net;

import api.Endpoint;
import api.Payload;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface TutorialService {
    /**
     * The path is resolved against the base URL chosen in TutorialClient.sendRequest.
     */
    @Endpoint("/im/get/device/assistant/tutorial")
    Call<ResponseBody> postTutorial(@Payload RequestBody body);
}
