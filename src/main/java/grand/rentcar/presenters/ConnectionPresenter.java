/*
 * Each connect call posts a JSON body to API through a Volley queue shared by all instances, shows
 * an optional blocking progress dialog until the reply, and passes the result to the
 * ConnectionView given at construction. The queue is rebuilt only when a call comes from a
 * different application context. loadImage shows server files under FILES, with a placeholder
 * while loading or on failure.
 */
package grand.rentcar.presenters;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.activities.NoConnectionActivity;

import org.json.JSONObject;

/**
 * Sends every request of the app to the server's one API address and hands the reply to its
 * ConnectionView. The server's address is the "rentcar.server" system property, the real server
 * by default.
 */
public class ConnectionPresenter {

    /**
     * Read once when the class loads, and FILES and API are built from it then, so a later change
     * to the property has no effect; "api" is appended directly, so the value needs a trailing
     * slash.
     */
    public static final String SERVER = System.getProperty("rentcar.server", "http://rent-car.example/");
    public static final String FILES = SERVER + "admin/files/";
    public static final String API = SERVER + "api";

    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_media)
            .showImageOnFail(R.drawable.no_media)
            .showImageForEmptyUri(R.drawable.no_media)
            .cacheInMemory(true)
            .build();
    /**
     * Static so every presenter reuses one queue and its worker threads; queueContext records
     * which application context built it.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    private Context context;
    private ConnectionView view;

    public ConnectionPresenter(Context context, ConnectionView view) {
        this.context = context;
        this.view = view;
    }

    public void connect(JSONObject body, boolean showProgress) {
        // The dialog is made and shown before the request is queued, and each callback cancels it
        // before telling the view.
        final Dialog loadingBar = showProgress ? MUT.createLoadingBar(context) : null;
        if (loadingBar != null)
            loadingBar.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingBar != null)
                            loadingBar.cancel();
                        view.onRequestSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingBar != null)
                    loadingBar.cancel();
                // A missing connection also opens NoConnectionActivity, and the view still gets
                // onRequestError afterwards.
                if (error instanceof NoConnectionError)
                    MUT.startActivity(context, NoConnectionActivity.class);
                view.onRequestError(error);
            }
        });
        // A 30-second timeout with no retries, so Volley never sends the same POST twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Compared by identity; within one app the application context stays the same, so the
        // queue is normally built once, on the first call.
        if (queueContext != context.getApplicationContext()) {
            if (queue != null)
                queue.stop();
            queueContext = context.getApplicationContext();
            queue = Volley.newRequestQueue(queueContext);
        }
        queue.add(request);
    }

    /**
     * path is relative to FILES; an empty path or a failed load shows no_media.
     */
    public static void loadImage(ImageView imageView, String path) {
        imageLoader.displayImage(FILES + path, imageView, IMAGE_OPTIONS);
    }
}
