/*
 * Base for single-choice list screens. It inflates a layout holding a list, progress view,
 * empty-list text and custom title bar, and binds them. Subclasses supply the title, the current
 * activity and the list contents. onCreate runs a fixed setup order, and the result stays
 * cancelled until a subclass sets another.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.BaseActivity;

public abstract class AListActivity extends BaseActivity {

    /**
     * Subclasses may override this to use another layout, which must still contain every bound id.
     */
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.activity_list;
    }

    public abstract int getTitleResId();
    public abstract void loadList();
    public abstract Activity getCurrentActivity();

    @BindView(R.id.list)
    public RecyclerView mList;

    @BindView(R.id.loading_progress)
    public View mProgressBar;

    @BindView(R.id.empty_list)
    public TextView mEmptyList;

    @BindView(R.id.title)
    public TextView actionBarTitle; // assumes custom actionbar

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void showProgress() {
        mList.setVisibility(View.GONE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    public void initResultActivity() {
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Order matters: views must be bound before the title and list are touched, and loadList runs
     * before initList, so the adapter is set before the layout manager and divider.
     */
    public void onCreate(){
        setContentView(getLayoutRes());
        ButterKnife.bind(getCurrentActivity());

        applyTitle();
        loadList();
        initList();
        // Set last, so leaving without a choice reports RESULT_CANCELED; LanguageListActivity, for
        // one, sets RESULT_OK itself.
        initResultActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    public void initList() {
        mList.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.addItemDecoration(new SimpleDividerItemDecoration(getCurrentActivity()));
    }

    public final void applyTitle() {
        actionBarTitle.setText(getTitleResId());
    }

    @OnClick(R.id.backButton)
    public void close() {
        finish();
    }
}
