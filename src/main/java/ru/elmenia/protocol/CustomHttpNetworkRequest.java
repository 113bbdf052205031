/*
 * Builds an authenticated OkHttp request and sends it asynchronously. Subclasses supply the
 * method, body, path and query parameters. execute builds the URL from the active profile's site
 * address, adds a bearer token header from the controller's OAuth data and enqueues the call, so
 * the callback runs later, off the calling thread.
 */
package ru.elmenia.protocol;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import ru.elmenia.medframework.SchedController;

abstract class CustomHttpNetworkRequest {

    enum TypeRequest{
        GET,
        POST
    }

    private final OkHttpClient client = new OkHttpClient();
    private final SchedController controller;

    abstract TypeRequest getTypeRequest();

    abstract RequestBody getBody();

    protected abstract String getUrlExtraPath();

    protected abstract Map<String,String> getUrlParams();

    protected CustomHttpNetworkRequest(SchedController controller) {
        this.controller = controller;
    }

    public SchedController getController() {
        return controller;
    }

    /**
     * The scheme is fixed to https and the extra path is appended directly, so any leading slash
     * must come from getUrlExtraPath.
     */
    private String getUrl(){
        return "https://" + controller.getActiveProfile().getSiteAddress() + getUrlExtraPath();
    }

    public void execute(Callback callback){
        Request request = getRequest();
        client.newCall(request).enqueue(callback);
    }

    private Request getRequest(){
        // HttpUrl.parse returns null for a URL it cannot parse, so newBuilder would then throw
        // NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(getUrl()).newBuilder();
        for(Map.Entry<String,String> entry : getUrlParams().entrySet()){
            builder.addQueryParameter(entry.getKey(),entry.getValue());
        }
        String url = builder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Authorization", "Bearer " + controller.getOAuth().getAuthInfo().accessToken)
                .url(url);

        // Any type other than GET is sent as POST, with getBody() as the request body.
        if (getTypeRequest() == TypeRequest.GET){
            return requestBuilder.get().build();
        }else{
            return requestBuilder.post(getBody()).build();
        }
    }
}
