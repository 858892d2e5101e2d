/*
 * Shows a list of ResolveInfo entries in a RecyclerView, one SocialShareItemList row each. Each
 * bind fills the row, tags it with its position and attaches a click handler. The listener is set
 * after construction and exposed through a public field and a static accessor.
 */
package co.taltevio.hide.me.adapters;

import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.SocialShareItemList;

import unnamed.SocialShareClickListener;

public class SocialShareAdapter
        extends BaseListAdapter<ResolveInfo>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class SocialShareViewHolder
            extends RecyclerView.ViewHolder
    {

        public SocialShareItemList item;

        public SocialShareViewHolder(SocialShareItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(int position, final ResolveInfo object)
        {
            item.bindData(object);
            item.setTag(position);
            // Each click handler is built from the holder and the bound ResolveInfo.
            item.setOnClickListener(new SocialShareClickListener(this, object));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(ResolveInfo item);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public OnItemClickListener itemClickListener;

    /**
     * Takes only the list view; the listener stays null until setOnItemClickListener is called.
     */
    public SocialShareAdapter(RecyclerView listView)
    {
        super(listView);
    }

    // Static accessor for the adapter state.
    public static OnItemClickListener getItemClickListener(SocialShareAdapter adapter)
    {
        return adapter.itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Created in code from the adapter's context, with full width and its height wrapped to
        // its content.
        SocialShareItemList view = new SocialShareItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SocialShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left unbound.
        if (holder instanceof SocialShareViewHolder)
        {
            ((SocialShareViewHolder) holder).bind(position, getItem(position));
        }
    }

}
