package httputils.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * A signed request whose answer is the envelope {code, msg, data}. Code 200 hands data to
 * onResponse: for String.class the data's JSON text, otherwise data parsed by Gson into the
 * class or type. Any other code goes to onError, toasted unless it is 400 ("log in first" or
 * "nothing there", which the screens handle); getErrorCode() and getErrorMessage() then give
 * the code and msg.
 */
public abstract class JsonCallback<T> extends SignedRequestCallback<T> {
    private Class<T> clazz;
    private Type type;
    private int errorCode;
    private String errorMessage;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
        errorCode = envelope.get("code").getAsInt();
        errorMessage = envelope.get("msg").getAsString();
        if (errorCode != 200) {
            if (errorCode != 400) {
                new Handler(Looper.getMainLooper()).post(new ErrorToastRunnable(this, errorCode, errorMessage));
            }
            throw new IllegalStateException("code " + errorCode + ": " + errorMessage);
        }
        JsonElement data = envelope.get("data");
        if (clazz == String.class) {
            return (T) String.valueOf(data);
        }
        return new Gson().fromJson(data, clazz != null ? clazz : type);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
