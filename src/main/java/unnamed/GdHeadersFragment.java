/*
 * Lists headers parsed from the JSON in the "gdHeaders" argument and keeps only those with a
 * non-null post header. collectIds fills two lists in the same order, the ids and their headers,
 * so an index into one also finds the match in the other. Tapping a row requests GetGdTexts for
 * that header and then replaces list_container with a GirlsDatingFragment that carries the raw
 * response. onCreateView must set headers before collectIds iterates them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GdHeadersFragment extends BaseListFragment {
    private List<Header> headers;
    private List<String> headerIds;
    private List<Header> listedHeaders;

    @Override
    public boolean onItemClick(View view, final int position) {
        // Acts only on positions inside the item list, and only when the base class did not handle
        // the click itself.
        if (position < getItemList().size() && !super.onItemClick(view, position)) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // The dialog cannot be cancelled, so it blocks input until the request calls back.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // Captured now so the callback uses the header that was tapped.
            final String postHeader = listedHeaders.get(position).getPostHeader();

            // The header number sent is the 1-based position in the filtered list. For example,
            // position 0 sends "1".
            RequestBuilder.create("GetGdTexts")
                    .param("gd_header", "" + (position + 1))
                    .param("lang", Locale.getDefault().getLanguage())
                    .execute(new RequestBuilder.RequestCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failure only closes the dialog. No screen is opened.
                            progressDialog.dismiss();
                        }
                        public void onResult(String result) {
                            progressDialog.dismiss();
                            final GirlsDatingFragment fragment = new GirlsDatingFragment();
                            final Bundle bundle = new Bundle();
                            bundle.putString("postHeader", postHeader);
                            bundle.putString("gdTexts", result);
                            // The same category value is used as the row's image URI in bindView.
                            bundle.putString("category", listedHeaders.get(position).getCategory());
                            fragment.setArguments(bundle);
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.list_container, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });
        }
        // Returns true in every case, including clicks out of range.
        return true;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new HeaderAdapter(getItemList());
    }

    @Override
    protected List<String> collectIds() {
        // Both lists are rebuilt together on each call, so their indexes stay aligned.
        headerIds = new ArrayList<String>();
        listedHeaders = new ArrayList<Header>();
        for (Header header :
                headers) {
            if (header.getPostHeader() != null) {
                headerIds.add(header.getPostHeader());
                listedHeaders.add(header);
            }
        }
        return headerIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String jsonValue = getArguments().getString("gdHeaders");
        JsonMapper jsonParser = new JsonMapper();
        HeadersResponse headersResponse = jsonParser.parse(jsonValue, HeadersResponse.class);
        // headers is assigned before super.onCreateView, so collectIds has data to iterate.
        headers = headersResponse.getHeaders();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public class HeaderAdapter extends BaseListAdapter {

        public HeaderAdapter(List<String> itemList) {
            super(itemList);
        }

        @Override
        protected void bindView(String item, ImageView imageView, TextView titleView, TextView subtitleView) {
            imageView.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.post_holder)
                    .showImageForEmptyUri(R.drawable.post_holder)
                    .showImageOnFail(R.drawable.post_holder)
                    .displayer(new CornerTransform(0, 4))
                    .build();
            // indexOf returns the first matching id. For example, if two headers share a post
            // header, both rows show the first one's image and title.
            ImageLoader.getInstance().displayImage(listedHeaders.get(headerIds.indexOf(item)).getCategory(), imageView, options);
            titleView.setText(listedHeaders.get(headerIds.indexOf(item)).getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
