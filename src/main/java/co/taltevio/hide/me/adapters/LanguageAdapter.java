/*
 * Shows Language values in a RecyclerView, one LanguageItemList row each, and marks the row
 * matching the adapter's language field as selected. The starting language comes from the
 * constructor, and setLanguage can replace it. The listener is set separately and kept in a public
 * field. Each bind fills the row, tags it with its position, sets its selected state and attaches
 * a click handler built from the holder and the item.
 */
package co.taltevio.hide.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.taltevio.hide.me.adapters.items.LanguageItemList;
import co.taltevio.hide.me.models.Language;

import unnamed.LanguageClickListener;

public class LanguageAdapter
        extends BaseListAdapter<Language>
{

    // VIEW HOLDERS --------------------------------------------------------------------------------

    public class LanguageViewHolder
            extends RecyclerView.ViewHolder
    {

        public LanguageItemList item;

        public LanguageViewHolder(LanguageItemList itemView)
        {
            super(itemView);
            item = itemView;
        }

        public void bind(int position, final Language object)
        {
            item.bindData(object);
            item.setTag(position);
            // Compares the lowercase toString of both values, so two Language values whose text
            // differs only in case both count as selected. The language field must not be null, or
            // this call throws NullPointerException.
            item.setSelected(object.toString().toLowerCase().equals(language.toString().toLowerCase()));
            item.setOnClickListener(new LanguageClickListener(this, object));
        }

    }


    // LISTENERS -----------------------------------------------------------------------------------

    public interface OnItemClickListener
    {

        void onItemSelected(Language item);

    }


    // ADAPTER METHODS -----------------------------------------------------------------------------

    public Language language;
    public OnItemClickListener itemClickListener;

    /**
     * The language given here decides which row first shows as selected.
     */
    public LanguageAdapter(RecyclerView listView, Language language)
    {
        super(listView);
        this.language = language;
    }

    // Static accessors for the adapter state.
    public static Language getLanguage(LanguageAdapter adapter)
    {
        return adapter.language;
    }

    public static OnItemClickListener getItemClickListener(LanguageAdapter adapter)
    {
        return adapter.itemClickListener;
    }

    /**
     * Returns the value it stored. Rows already shown keep their selection until they are rebound.
     */
    public static Language setLanguage(LanguageAdapter adapter, Language language)
    {
        adapter.language = language;
        return language;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LanguageItemList view = new LanguageItemList(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders of any other type are left unbound.
        if (holder instanceof LanguageViewHolder)
        {
            ((LanguageViewHolder) holder).bind(position, getItem(position));
        }
    }

}
