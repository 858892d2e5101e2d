/*
 * Feeds AutoConnectMode values to a RecyclerView as AutoConnectModeItemList rows and reports taps
 * to one listener. The row equal to the mode given at construction is highlighted.
 * onBindViewHolder passes each item to ModeViewHolder.bind, which fills the row and sets its
 * selected state and click handler.
 */
package co.taltevio.hide.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.AutoConnectModeItemList;
import co.taltevio.hide.me.models.AutoConnectMode;

public class AutoConnectModeAdapter extends BaseListAdapter<AutoConnectMode> {

    /**
     * This is fixed at construction, so tapping another row does not move the highlight.
     */
    private AutoConnectMode selectedMode;

    private OnItemClickListener itemClickListener;

    public AutoConnectModeAdapter(RecyclerView recyclerView, AutoConnectMode mode) {
        super(recyclerView);
        selectedMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoConnectModeItemList item = new AutoConnectModeItemList(getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ModeViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever returns a ModeViewHolder, so this check just guards the
        // cast.
        if (holder instanceof ModeViewHolder) {
            ((ModeViewHolder) holder).bind(position, getItem(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemSelected(AutoConnectMode mode);
    }

    class ModeViewHolder extends RecyclerView.ViewHolder {

        AutoConnectModeItemList item;

        ModeViewHolder(AutoConnectModeItemList itemView) {
            super(itemView);
            this.item = itemView;
        }

        void bind(int position, final AutoConnectMode mode) {
            item.bindData(mode);
            item.setTag(position);
            item.setSelected(mode.equals(selectedMode));

            // A new listener is set on each bind so that it captures the current item's mode; with
            // no listener registered, taps are ignored.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(mode);
                    }
                }
            });
        }
    }
}
