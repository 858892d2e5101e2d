/*
 * Shows a rate-us prompt as a fragment. show adds it under the tag "rate", and hide removes it by
 * that tag. The rate button saves NEVER through AppState and opens the app-rating screen. The
 * close button opens a dialog with three choices: rate now, later (saves LATER) or never (saves
 * NEVER). Each of these choices also removes the fragment. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package co.taltevio.hide.me.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.RateState;
import co.taltevio.hide.me.utils.ViewNavigator;

public class RateUsFragment extends Fragment {

    @BindView(R.id.button_rate)
    protected View buttonRate;

    @BindView(R.id.button_close)
    protected View buttonClose;

    private Unbinder unbinder;

    public static void show(FragmentActivity activity, int containerId) {
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, but then the change can be lost when that state is restored.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, new RateUsFragment(), "rate")
                .commitAllowingStateLoss();
    }

    public static void hide(final FragmentActivity activity) {
        // The fragment is found by the same "rate" tag that show gives it.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("rate");
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_us, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound button fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listeners are set here because onCreateView has already bound the buttons.
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the dialog choices, this saves the choice and opens the rating screen but
                // does not call hide.
                saveNeverAndRate(getActivity());
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.Rate_Us))
                        .setMessage(R.string.Rate_App_Us)
                        .setNeutralButton(R.string.Common_Yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveNeverAndRate(getActivity());
                                RateUsFragment.hide(getActivity());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.Action_Later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppState.save(RateState.LATER);
                                RateUsFragment.hide(getActivity());
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.Action_Never), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppState.save(RateState.NEVER);
                                RateUsFragment.hide(getActivity());
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Both rate paths use this method, so accepting to rate always stores NEVER before navigating.
     */
    private void saveNeverAndRate(Context context) {
        AppState.save(RateState.NEVER);
        ViewNavigator.goToRateApp(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared when the view is destroyed, because the fragment instance can
        // outlive its view.
        unbinder.unbind();
    }
}
