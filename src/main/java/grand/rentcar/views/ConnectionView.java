package grand.rentcar.views;

import org.json.JSONObject;

/**
 * Receives the outcome of one ConnectionPresenter request: the server's JSON reply, or the error
 * that stopped it.
 */
public interface ConnectionView {
    void onRequestSuccess(JSONObject response);

    /**
     * ConnectionPresenter passes its VolleyError here. The type is Object, so cast before use.
     */
    void onRequestError(Object error);
}
