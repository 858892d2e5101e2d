/*
 * Shows a list of ConnectionNotification values in a RecyclerView, one NotificationItemList row
 * per item, and marks as selected the row whose value equals the adapter's notification field.
 * onCreateViewHolder builds a full-width row view. onBindViewHolder hands the item at a position
 * to the holder's bind, which fills the row, tags it with its position and attaches a click
 * handler built from the holder and the item. The selected value and the item listener are public
 * fields, also reachable through the static accessors.
 */
package co.taltevio.hide.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.NotificationItemList;
import co.taltevio.hide.me.models.ConnectionNotification;

import unnamed.ConnectionNotificationClickListener;

public class ConnectionNotificationAdapter
        extends BaseListAdapter<ConnectionNotification>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class ConnectionNotificationViewHolder
            extends RecyclerView.ViewHolder
    {

        public NotificationItemList item;

        public ConnectionNotificationViewHolder(NotificationItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(int position, final ConnectionNotification object)
        {
            item.bindData(object);
            item.setTag(position);
            // Selection is tested with equals against the adapter's current notification, so a new
            // value only shows on rows that are bound again after the change.
            item.setSelected(object.equals(notification));
            item.setOnClickListener(new ConnectionNotificationClickListener(this, object));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(ConnectionNotification item);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public ConnectionNotification notification;
    /**
     * Stays null until setOnItemClickListener is called, because the constructor does not take a
     * listener.
     */
    public OnItemClickListener itemClickListener;

    public ConnectionNotificationAdapter(RecyclerView listView, ConnectionNotification notification)
    {
        super(listView);
        this.notification = notification;
    }

    // Static accessors for the adapter state.
    public static ConnectionNotification getNotification(ConnectionNotificationAdapter adapter)
    {
        return adapter.notification;
    }

    public static OnItemClickListener getItemClickListener(ConnectionNotificationAdapter adapter)
    {
        return adapter.itemClickListener;
    }

    /**
     * Returns the value it stored so the call can be used inline. Rows already on screen keep
     * their old selected state until they are rebound.
     */
    public static ConnectionNotification setNotification(ConnectionNotificationAdapter adapter, ConnectionNotification notification)
    {
        adapter.notification = notification;
        return notification;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        NotificationItemList view = new NotificationItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ConnectionNotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left unbound.
        if (holder instanceof ConnectionNotificationViewHolder)
        {
            ((ConnectionNotificationViewHolder) holder).bind(position, getItem(position));
        }
    }

}
