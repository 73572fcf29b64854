/*
 * Base of the list screens: onCreateView takes the row ids from collectIds, keeps them for
 * getItemList and attaches the adapter from createAdapter to a vertical RecyclerView. The inner
 * adapter inflates one list_item per row, hands its image, title and subtitle views to bindView,
 * and passes taps to the fragment's onItemClick.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A screen that lists the ids that collectIds gives, each row bound by the adapter that
 * createAdapter makes.
 */
public abstract class BaseListFragment extends BaseFragment {

    private List<String> itemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Ids are collected before createAdapter runs, so a subclass can build its adapter from
        // getItemList(); before onCreateView that list is null.
        itemList = collectIds();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(createAdapter());
        return view;
    }

    /** Handles a tap on a row; true when it was handled here. */
    public boolean onItemClick(View view, int position) {
        return false;
    }

    protected List<String> getItemList() {
        return itemList;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract List<String> collectIds();

    /**
     * A non-static inner class, so its row listener can reach the enclosing fragment's
     * onItemClick.
     */
    public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items;

        public BaseListAdapter(List<String> items) {
            this.items = items;
        }

        /** Binds one row; the image, title and subtitle views start hidden. */
        protected abstract void bindView(String item, ImageView imageView, TextView titleView, TextView subtitleView);

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
            };
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured when the holder is made,
                    // because holders are reused for other rows. It can be
                    // RecyclerView.NO_POSITION (-1) while a change is pending.
                    onItemClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            bindView(items.get(position), (ImageView) row.findViewById(R.id.image),
                    (TextView) row.findViewById(R.id.title), (TextView) row.findViewById(R.id.subtitle));
        }
    }
}
