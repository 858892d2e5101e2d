/*
 * Lists NetworkWrapper items in a RecyclerView using rows inflated from the selected_network_item
 * layout. Each row has a main view, a delete action and an event hook. The adapter keeps the
 * RecyclerView and a selectedPosition. clearSelection looks up the holder at that position, calls
 * close(true) on its row and resets the position to NO_POSITION. Bind wires each row's click,
 * delete and event handlers with the row's position. The constructor installs a scroll listener
 * built from this adapter, and the static accessors expose the selection state to code outside the
 * instance.
 */
package co.taltevio.hide.me.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.items.SelectedNetworkItemList;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;

import unnamed.SelectedNetworkClickListener;
import unnamed.SelectedNetworkDeleteListener;
import unnamed.SelectedNetworkEventListener;
import unnamed.SelectedNetworksScrollListener;

public class SelectedNetworksAdapter
        extends BaseListAdapter<NetworkWrapper>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class SelectedNetworkViewHolder
            extends RecyclerView.ViewHolder
    {

        public SelectedNetworkItemList item;

        public SelectedNetworkViewHolder(SelectedNetworkItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(final int position, final NetworkWrapper object)
        {
            item.bindData(object);
            item.setTag(position);
            // The event listener is cleared here and set again only as the last step, after the
            // click and delete handlers for the new position are in place.
            item.setEventListener(null);
            // Clicks are taken on the row's main view rather than the whole row. Each handler
            // captures the position fixed at bind time.
            item.mMainView.setOnClickListener(new SelectedNetworkClickListener(this, position, object));
            item.setDeleteListener(new SelectedNetworkDeleteListener(this, position));
            item.setEventListener(new SelectedNetworkEventListener(this, position));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(NetworkWrapper item);

        void onItemDeleted(int position);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public RecyclerView recyclerView;
    /**
     * NO_POSITION (-1) means no row is selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnItemClickListener itemClickListener;

    public SelectedNetworksAdapter(RecyclerView listView)
    {
        super(listView);
        recyclerView = listView;
        // setOnScrollListener keeps a single listener, so this replaces any scroll listener set
        // earlier on the same RecyclerView.
        recyclerView.setOnScrollListener(new SelectedNetworksScrollListener(this));
    }

    // Static accessors for the adapter state.
    public static void clearSelectionOf(SelectedNetworksAdapter adapter)
    {
        adapter.clearSelection();
    }

    public static int getSelectedPosition(SelectedNetworksAdapter adapter)
    {
        return adapter.selectedPosition;
    }

    public static int setSelectedPosition(SelectedNetworksAdapter adapter, int selectedPosition)
    {
        adapter.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public final void clearSelection()
    {
        // findViewHolderForAdapterPosition returns null when no laid-out row has that position,
        // including for NO_POSITION. The cast assumes every holder in this list is a
        // SelectedNetworkViewHolder.
        SelectedNetworksAdapter.SelectedNetworkViewHolder holder = (SelectedNetworksAdapter.SelectedNetworkViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null)
        {
            holder.item.close(true);
            // The position is reset only when the holder was found, so if the selected row is not
            // laid out, selectedPosition keeps its old value.
            selectedPosition = RecyclerView.NO_POSITION;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // parent without adding it to the parent. The layout's root must be a
        // SelectedNetworkItemList, or the cast throws.
        SelectedNetworkItemList view = (SelectedNetworkItemList) layoutInflater.inflate(R.layout.selected_network_item, parent, false);
        // init gets the parent's context once, when the row is created, not on each bind.
        view.init(parent.getContext());
        return new SelectedNetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof SelectedNetworkViewHolder)
        {
            ((SelectedNetworkViewHolder) holder).bind(position, getItem(position));
        }
    }

}
