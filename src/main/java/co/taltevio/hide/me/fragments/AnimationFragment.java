/*
 * Shows a screen with a logo, a version label and a cloud background. newInstance stores a
 * HIDE_LOGO flag in the fragment arguments. onCreateView inflates the layout, binds the views,
 * attaches a CloudLayoutListener to the cloud view, and hides the logo and label when the flag is
 * set. onViewCreated then fills in the version label.
 */
package co.taltevio.hide.me.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.Util;

import unnamed.CloudLayoutListener;

public class AnimationFragment extends Fragment {

    @BindView(R.id.logo_icon) public ImageView mLogoIcon;
    @BindView(R.id.version_label) public TextView mVersionLabel;
    @BindView(R.id.cloud_bg) public ImageView cloudBg;

    /**
     * Kept from onCreateView so that onDestroyView can release the same bindings.
     */
    public Unbinder unbinder;

    public static AnimationFragment newInstance(boolean hideLogo) {
        Bundle args = new Bundle();
        args.putBoolean("HIDE_LOGO", hideLogo);

        AnimationFragment fragment = new AnimationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animation, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registered each time the view is created, and given this fragment as its reference.
        cloudBg.getViewTreeObserver().addOnGlobalLayoutListener(new CloudLayoutListener(this));

        boolean skipRocket = false;
        // Without arguments the flag defaults to false, so the logo and label stay visible.
        if (getArguments() != null) {
            skipRocket = getArguments().getBoolean("HIDE_LOGO", false);
        }

        if (skipRocket) {
            // INVISIBLE rather than GONE keeps the space these views take up, so the rest of the
            // layout does not shift.
            mVersionLabel.setVisibility(View.INVISIBLE);
            mLogoIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, version "2.1.0" is shown as "v2.1.0".
        mVersionLabel.setText(String.format("v%s", Util.getVersion(HideMeApplication.getContext())));
    }
}
