/*
 * Lists every ProtocolType, passing the stored connection protocol and the alternative-config flag
 * to the adapter, and scrolls to the active protocol's row.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.view.View;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.ProtocolAdapter;
import co.taltevio.hide.me.models.ProtocolType;

import java.util.Arrays;

import unnamed.ProtocolItemClickListener;
import unnamed.ProtocolScrollRunnable;

public class ProtocolListActivity extends AListActivity {

    @Override
    public int getTitleResId() {
        return R.string.Common_Protocol;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void loadList() {
        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        final ProtocolType mActiveProtocol = AppState.getConnectionProtocol();
        ProtocolAdapter adapter = new ProtocolAdapter(mList, AppState.getConnectionProtocol(), AppState.useAlternativeConnConfig());
        adapter.setOnItemClickListener(new ProtocolItemClickListener(this, mActiveProtocol));
        mList.setAdapter(adapter);

        adapter.setData(Arrays.asList(ProtocolType.values()));

        // valueOf(name()) returns the same constant, so position is its ordinal; since the data is
        // values() in order, the third constant sits at row 2. A null stored protocol would fail
        // here on name().
        final int position = ProtocolType.valueOf(mActiveProtocol.name()).ordinal();
        mList.post(new ProtocolScrollRunnable(this, position));
    }

}
