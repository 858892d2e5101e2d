/*
 * Feeds an ExpandableListView from one flat list of mixed group entries. VpnServer entries become
 * expandable server rows, and any other entry is shown as a header whose text is the entry cast to
 * String. Server groups expose their getChildren list as child rows, while headers have no
 * children. Group views are inflated per type and reused through convertView. Each server row
 * receives the favorites flag, its current expanded state read from the list view, its server, the
 * shared action listener and its index. setServerList copies the given list and calls
 * notifyDataSetChanged.
 */
package co.taltevio.hide.me.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.items.ServerChildItem;
import co.taltevio.hide.me.adapters.items.ServerListItem;
import co.taltevio.hide.me.models.VpnServer;

import java.util.ArrayList;
import java.util.List;

public class ServersListAdapter
        extends BaseExpandableListAdapter
{

    // ADAPTER METHODS -----------------------------------------------------------------------------

    public static int SERVER_TYPE;
    public static int HEADER_TYPE = 1;

    /**
     * Holds VpnServer entries and String headers in display order. An entry of any other type
     * would be drawn as a header and would fail the String cast in getGroupView.
     */
    public List<Object> items = new ArrayList<>();

    public Activity activity;
    public ServerListItem.OnServerAction serverAction;
    public boolean favoritesScreen = false;

    public ExpandableListView expandableListView;

    public ServersListAdapter(Activity activity, ServerListItem.OnServerAction serverAction, ExpandableListView expandableListView)
    {
        this.activity = activity;
        this.serverAction = serverAction;
        this.expandableListView = expandableListView;
    }

    public void setFavoritesScreen(boolean favoritesScreen)
    {
        this.favoritesScreen = favoritesScreen;
    }

    public void setServerList(List<Object> items)
    {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setServerList is called again.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupTypeCount()
    {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition)
    {
        if (items.get(groupPosition) instanceof VpnServer)
        {
            return SERVER_TYPE;
        }
        return HEADER_TYPE;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A server with a null children list counts as having none, and non-server groups always
        // have zero children.
        if (items.get(groupPosition) instanceof VpnServer)
        {
            List<VpnServer> objs = ((VpnServer) this.items.get(groupPosition)).getChildren();
            if (objs != null)
            {
                return objs.size();
            }
            else
            {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Only reached for server groups, since headers report zero children.
        return ((VpnServer) items.get(groupPosition)).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids come from multiplying the two positions; for example, group 3 child 2 gives 6.
        // hasStableIds returns false.
        return childPosition * groupPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The type only decides which layout to inflate when no view is recycled. The list
            // recycles group views by type, so a non-null convertView already matches.
            if (getGroupType(groupPosition) == SERVER_TYPE)
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.server_list_item, parent, false);
            }
            else
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.server_header_item, parent, false);
            }
        }

        // Checks the view's class rather than the group type, so the root of server_list_item must
        // be a ServerListItem for server rows to be bound.
        if (convertView instanceof ServerListItem)
        {
            ((ServerListItem) convertView).setFavoritesScreen(favoritesScreen);
            ((ServerListItem) convertView).setExpanded(expandableListView.isGroupExpanded(groupPosition));
            ((ServerListItem) convertView).bindData((VpnServer) getGroup(groupPosition));
            ((ServerListItem) convertView).setListener(serverAction);
            ((ServerListItem) convertView).setIndex(groupPosition);
        }
        else
        {
            ((TextView) convertView.findViewById(R.id.title)).setText((String) getGroup(groupPosition));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // All children share one layout and are bound as VpnServer values taken from the
            // parent's getChildren list.
            convertView = activity.getLayoutInflater().inflate(R.layout.server_child_item, parent, false);
        }
        ((ServerChildItem) convertView).bindData((VpnServer) getChild(groupPosition, childPosition));
        ((ServerChildItem) convertView).setListener(serverAction);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children never take the selectable state; each child row receives serverAction through
        // setListener during getChildView.
        return false;
    }

}
