/*
 * Shows ProtocolType values in a RecyclerView, one ProtocolItemList row each, and marks the row
 * equal to the adapter's protocolType as selected. The alternateConfiguration flag changes that
 * state during binding, so protocolType is shared, mutable state written both by the setter and by
 * bind. The listener is set after construction and kept in a public field, and the static
 * accessors expose the current state.
 */
package co.taltevio.hide.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.ProtocolItemList;
import co.taltevio.hide.me.models.ProtocolType;

import unnamed.ProtocolClickListener;

public class ProtocolAdapter
        extends BaseListAdapter<ProtocolType>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class ProtocolViewHolder
            extends RecyclerView.ViewHolder
    {

        public ProtocolItemList item;

        public ProtocolViewHolder(ProtocolItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(int position, final ProtocolType object)
        {
            item.bindData(object);
            item.setTag(position);
            // While alternateConfiguration is set, a selected IKEV2 is the alternate configuration:
            // binding the IKEV2 row swaps the adapter's protocolType to it, so the
            // IKEV2_ALTERNATE_CONFIGURATION row is shown selected and getProtocolType returns it.
            if (alternateConfiguration && object.equals(ProtocolType.IKEV2) && ProtocolType.IKEV2.equals(protocolType))
            {
                protocolType = ProtocolType.IKEV2_ALTERNATE_CONFIGURATION;
            }
            // Runs after the swap above. Example: with alternateConfiguration true and
            // protocolType IKEV2, binding the IKEV2 row sets protocolType to
            // IKEV2_ALTERNATE_CONFIGURATION and leaves that row unselected. The alternate row
            // shows selected only when it is bound after that point.
            item.setSelected(object.equals(protocolType));
            item.setOnClickListener(new ProtocolClickListener(this, object));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(ProtocolType item);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public ProtocolType protocolType;
    /**
     * When true, this flag enables the IKEV2 swap in bind. It is set only through the constructor.
     */
    public boolean alternateConfiguration;
    public OnItemClickListener itemClickListener;

    /**
     * Takes the starting protocol and the alternate flag. The listener is added later through
     * setOnItemClickListener.
     */
    public ProtocolAdapter(RecyclerView listView, ProtocolType protocolType, boolean alternateConfiguration)
    {
        super(listView);
        this.protocolType = protocolType;
        this.alternateConfiguration = alternateConfiguration;
    }

    // Static accessors for the adapter state.
    public static boolean isAlternateConfiguration(ProtocolAdapter adapter)
    {
        return adapter.alternateConfiguration;
    }

    /**
     * Once an IKEV2 row has been bound in alternate mode, this can return a different value from
     * the one last passed to setProtocolType.
     */
    public static ProtocolType getProtocolType(ProtocolAdapter adapter)
    {
        return adapter.protocolType;
    }

    public static OnItemClickListener getItemClickListener(ProtocolAdapter adapter)
    {
        return adapter.itemClickListener;
    }

    /**
     * Returns the stored value for inline use. While alternateConfiguration is true, a later IKEV2
     * bind turns a stored IKEV2 into IKEV2_ALTERNATE_CONFIGURATION.
     */
    public static ProtocolType setProtocolType(ProtocolAdapter adapter, ProtocolType protocolType)
    {
        adapter.protocolType = protocolType;
        return protocolType;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ProtocolItemList view = new ProtocolItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProtocolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left unbound.
        if (holder instanceof ProtocolViewHolder)
        {
            ((ProtocolViewHolder) holder).bind(position, getItem(position));
        }
    }

}
