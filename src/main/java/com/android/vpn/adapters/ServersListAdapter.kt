/*
 * Feeds an ExpandableListView from a flat list of mixed items. VpnServer entries become server
 * groups, and any other item becomes a header row whose title is the item as a String.
 * getGroupType picks one of three row views for each position: a multihop row when the server has
 * an exitServer, a plain server row otherwise, or an inflated header layout. Server groups expand
 * into their children only when they sit at or past favoritesCount and the favorites screen is
 * off, so the first favoritesCount groups never expand. setServerList and setFavoritesScreen both
 * refresh the list after changing what these methods read.
 */
package com.android.vpn.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.vpn.R
import com.android.vpn.adapters.items.MultihopServerItem
import com.android.vpn.adapters.items.ServerChildItem
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.models.VpnServer
import com.android.vpn.views.tooltip.TooltipUtils

class ServersListAdapter(
    private val activity: Activity, private val listener: ServerListItem.OnServerAction,
    private val listView: ExpandableListView
) : BaseExpandableListAdapter() {

    /**
     * Group positions index straight into this list; assigning it directly does not call
     * notifyDataSetChanged, unlike setServerList.
     */
    var items: MutableList<Any> = mutableListOf()
    /**
     * Groups at positions below this value are drawn as favorites and report no children; with 2,
     * groups 0 and 1 cannot expand but group 2 can.
     */
    var favoritesCount: Int = 0

    /**
     * On the favorites screen every group is drawn as a favorite, whatever favoritesCount says.
     */
    private var favoritesScreen = false

    /**
     * The three values returned by getGroupType; getGroupTypeCount must match their count so
     * recycled views stay within their own row class.
     */
    companion object {
        private const val GROUP_SERVER = 0
        private const val GROUP_STRING = 1
        private const val GROUP_MULTIHOP = 2
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Assumes a VpnServer with non-null children; the list only asks for children that
        // getChildrenCount reported, and that count is 0 for anything else.
        return (items[groupPosition] as VpnServer).children!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Product of the two positions: group 2 child 3 and group 3 child 2 both give 6, and every
        // child of group 0 gives 0.
        return (childPosition * groupPosition).toLong()
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int,
        isLastChild: Boolean, convertedView: View?, parent: ViewGroup
    ): View {
        // A recycled view is reused as is; only a newly built ServerChildItem gets the full-width,
        // 50 dp layout params.
        val convertView: View = convertedView ?: ServerChildItem(
            parent.context
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TooltipUtils.pxFromDp(50f).toInt()
            )
        }
        (convertView as? ServerChildItem)?.bindData(
            getChild(
                groupPosition,
                childPosition
            ) as VpnServer
        )
        (convertView as? ServerChildItem)?.listener = listener
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Example: with favoritesCount 3, group 3 holding 4 children returns 4, while group 1, any
        // header, or a server with null children returns 0.
        return if (items[groupPosition] is VpnServer && groupPosition >= favoritesCount && !favoritesScreen) (items[groupPosition] as? VpnServer)?.children?.size
            ?: 0
        else 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return items[groupPosition]
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupType(groupPosition: Int): Int {
        // Only a VpnServer can be multihop; a non-null exitServer takes priority over the plain
        // server type, and every other item falls through to the header type.
        val item: VpnServer? = (items[groupPosition] as? VpnServer)
        val exitServer = item?.exitServer
        return when {
            exitServer != null -> GROUP_MULTIHOP
            items[groupPosition] is VpnServer -> GROUP_SERVER
            else -> GROUP_STRING
        }
    }

    override fun getGroupTypeCount(): Int {
        return 3
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean,
        convertedView: View?, parent: ViewGroup
    ): View {
        // The list recycles by group type, so a passed-in view already has the class that
        // getGroupType picks for this position.
        var convertView: View? = convertedView
        if (convertView == null) {
            if (getGroupType(groupPosition) == GROUP_SERVER) {
                convertView = ServerListItem(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        TooltipUtils.pxFromDp(50f).toInt()
                    )
                }
            } else if (getGroupType(groupPosition) == GROUP_MULTIHOP) {
                convertView = MultihopServerItem(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        TooltipUtils.pxFromDp(50f).toInt()
                    )
                }
            } else {
                convertView =
                    activity.layoutInflater.inflate(R.layout.server_header_item, parent, false)
            }
        }
        // The favorites flag and expanded state are set before bindData, and the row also gets the
        // listener and its group index.
        if (convertView is ServerListItem) {
            (convertView as? ServerListItem)?.favoritesScreen = favoritesScreen || groupPosition < favoritesCount
            (convertView as? ServerListItem)?.expanded = listView.isGroupExpanded(groupPosition)
            (convertView as? ServerListItem)?.bindData(getGroup(groupPosition) as VpnServer)
            (convertView as? ServerListItem)?.listener = listener
            (convertView as? ServerListItem)?.index = groupPosition
        } else if (convertView is MultihopServerItem) {
            (convertView as? MultihopServerItem)?.bindData(getGroup(groupPosition) as VpnServer)
            (convertView as? MultihopServerItem)?.listener = listener
        } else {
            (convertView?.findViewById<TextView>(R.id.title))?.text = getGroup(groupPosition) as? String
        }

        // Never null here, because each branch above assigns a view whenever none was passed in.
        return convertView!!
    }

    /**
     * The list never selects children itself; child taps go through the listener given to each
     * ServerChildItem.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    fun setFavoritesScreen(favoritesScreen: Boolean) {
        this.favoritesScreen = favoritesScreen
        // A refresh is needed because getChildrenCount and getGroupView both read this flag.
        notifyDataSetChanged()
    }

    fun setServerList(list: List<Any>) {
        // Copies the elements into a new list, so later changes to the caller's list do not reach
        // the adapter.
        items = mutableListOf<Any>().apply {
            addAll(list)
        }
        notifyDataSetChanged()
    }
}
