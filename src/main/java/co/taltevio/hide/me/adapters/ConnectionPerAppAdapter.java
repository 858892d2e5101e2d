/*
 * Shows AppWrapper items in a RecyclerView, one ConnectionPerAppItemList row each, with no
 * selected state. The item listener is given at construction and kept in a public field that the
 * static accessor returns. Each bound row gets its position as its tag and a click handler built
 * from its holder and its item.
 */
package co.taltevio.hide.me.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.ConnectionPerAppItemList;
import co.taltevio.hide.me.models.AppWrapper;

import unnamed.ConnectionPerAppClickListener;

public class ConnectionPerAppAdapter
        extends BaseListAdapter<AppWrapper>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class ConnectionPerAppViewHolder
            extends RecyclerView.ViewHolder
    {

        public ConnectionPerAppItemList item;

        public ConnectionPerAppViewHolder(ConnectionPerAppItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(int position, final AppWrapper object)
        {
            item.bindData(object);
            // The tag is the adapter position at bind time and is refreshed only when the row is
            // bound again.
            item.setTag(position);
            item.setOnClickListener(new ConnectionPerAppClickListener(this, object));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(AppWrapper item);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public OnItemClickListener itemClickListener;

    /**
     * Unlike the other list adapters in this package, this one takes the listener through the
     * constructor and has no setter for it.
     */
    public ConnectionPerAppAdapter(RecyclerView listView, OnItemClickListener itemClickListener)
    {
        super(listView);
        this.itemClickListener = itemClickListener;
    }

    // Static accessor for the adapter state.
    public static OnItemClickListener getItemClickListener(ConnectionPerAppAdapter adapter)
    {
        return adapter.itemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The row is created in code from the adapter's context rather than inflated. It is given
        // full width, with its height wrapped to its content.
        ConnectionPerAppItemList view = new ConnectionPerAppItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ConnectionPerAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left unbound.
        if (holder instanceof ConnectionPerAppViewHolder)
        {
            ((ConnectionPerAppViewHolder) holder).bind(position, getItem(position));
        }
    }

}
