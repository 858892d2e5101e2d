/*
 * One walkthrough page showing an icon, a title and a description chosen by resource ids.
 * newInstance stores the three ids in the argument bundle. onCreateView inflates the layout, binds
 * the views with ButterKnife and keeps the Unbinder. onResume copies the ids from the arguments
 * into the views on every resume, and onDestroyView releases the bindings.
 */
package co.taltevio.hide.me.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.taltevio.hide.me.dagger.components.AppComponent;

public class WalkthroughFragment extends BaseFragment {

    @BindView(co.taltevio.hide.me.R.id.icon_text_view) public ImageView iconTextView;
    @BindView(co.taltevio.hide.me.R.id.title_text_view) public TextView titleTextView;
    @BindView(co.taltevio.hide.me.R.id.description_text_view) public TextView descriptionTextView;


    public Unbinder unbinder;

    /**
     * The bundle keys written here must match the ones read in onResume exactly. A fragment built
     * without this factory has no arguments, and onResume then fails on getArguments().
     */
    public static WalkthroughFragment newInstance(
        @DrawableRes int iconResourceId,
        @StringRes int titleResourceId,
        @StringRes int descriptionResourceId
    ) {
        Bundle args = new Bundle();
        args.putInt("ICON RESOURCE", iconResourceId);
        args.putInt("TITLE_RESOURCE", titleResourceId);
        args.putInt("DESCRIPTION_RESOURCE", descriptionResourceId);

        WalkthroughFragment fragment = new WalkthroughFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(co.taltevio.hide.me.R.layout.fragment_walkthrough, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder; unbinding clears the view fields so the
        // destroyed views are not held.
        unbinder.unbind();
    }

    @Override
    public void injectDependencies(AppComponent appComponent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        iconTextView.setImageResource(getArguments().getInt("ICON RESOURCE"));
        titleTextView.setText(getArguments().getInt("TITLE_RESOURCE"));
        descriptionTextView.setText(getArguments().getInt("DESCRIPTION_RESOURCE"));
    }
}
