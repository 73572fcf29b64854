/*
 * Fetches the header list through GetGdHeaders in the device language. A non-null response is
 * stored as a GdResult under the key "result" in resultStore, and then the base loadData is called
 * to complete the load.
 */
package unnamed;

import java.util.Locale;

public class GdHeadersLoader extends BaseFragment {

    /**
     * Gives the callback a way to reach the base loadData, since super inside the anonymous class
     * would refer to the callback's own superclass.
     */
    private void finishLoad() {
        super.loadData();
    }

    @Override
    protected void loadData() {
        RequestBuilder.create("GetGdHeaders")
                .param("lang", Locale.getDefault().getLanguage())
                .execute(new RequestBuilder.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onResult((String) result);
                    }
                    @Override
                    public void onFailure(String error) {
                        finishLoad();
                    }
                    // A null response or a failure stores nothing but still completes the load.
                    public void onResult(String response) {
                        if (response != null) {
                            resultStore.put("result", new GdResult(response));
                        }
                        finishLoad();
                    }
                });
    }

}
