/*
 * Shows the upgrade screen: a four-page walkthrough of plan features plus buttons for a monthly
 * and a yearly subscription, driven by InAppPurchasePresenter through the InAppPurchaseView
 * methods. onViewCreated builds the pages and starts the presenter with the current user's two
 * item ids. The presenter can then supply offers through activeSubscriptionOffers, which creates a
 * SubscriptionUtil, hide either offer, report a submitted purchase or show an error. Purchase
 * results reach onActivityResult and are passed to that SubscriptionUtil, which onDestroyView
 * releases before the views are unbound. The static submittingPurchase flag is set back to false
 * by purchaseSubmitted and showError.
 */
package co.taltevio.hide.me.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.adapters.WalkthroughPagerAdapter;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule;
import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;
import co.taltevio.hide.me.mvp.views.InAppPurchaseView;
import co.taltevio.hide.me.utils.SubscriptionUtil;
import co.taltevio.hide.me.views.ButtonWithProgress;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.CancelClickListener;
import unnamed.ContactSupportClickListener;
import unnamed.UpgradeItemDetailListener;
import unnamed.PurchaseResultListener;
import unnamed.SubscriptionOffersListener;
import unnamed.ReturnToTabRunnable;

public class UpgradeFragment extends BaseFragment implements InAppPurchaseView {

    /**
     * Kept only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpgradeType {
    }

    public static final int FREE_RENEWAL = 0;
    public static final int ACCOUNT_UPGRADE = 1;

    @Inject public InAppPurchasePresenter inAppPresenter;

    public Unbinder unbinder;
    @BindView(R.id.tutorial_view_pager) public ViewPager tutorialViewPager;
    @BindView(R.id.pager_indicator) public CirclePageIndicator pagerIndicator;
    @BindView(R.id.upgrade_button_top) public ButtonWithProgress monthSubsBtn;
    @BindView(R.id.upgrade_button_bottom) public ButtonWithProgress yearSubsBtn;
    @BindView(R.id.top_button_layout) public View monthButtonLayout;
    @BindView(R.id.bottom_button_layout) public View yearButtonLayout;
    @BindView(R.id.title) public TextView actionBarTitle;
    @BindView(R.id.plans_label) public TextView plansLabel;
    @BindView(R.id.button_label_bottom) public TextView yearLabel;
    @BindView(R.id.button_label_top) public TextView monthLabel;
    /**
     * Empty until initPresenter stores the user's ids.
     */
    public String itemOneId = "";
    public String itemTwoId = "";
    /**
     * Null until activeSubscriptionOffers runs and null again after onDestroyView;
     * onActivityResult checks it before use.
     */
    public SubscriptionUtil subscriptionUtil;
    public SubscriptionUtil.Purchase purchase;
    /**
     * Static, so its value is shared by all instances and outlives any single fragment.
     */
    public static boolean submittingPurchase = false;

    /**
     * Created with the fragment and set to null during onDestroyView cleanup.
     */
    public SubscriptionUtil.ItemDetailListener itemDetailListener = new UpgradeItemDetailListener(this);


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs only if offers were received; the listener is dropped, the util is unbound,
        // and all of this happens before super.onDestroyView and the view unbinding.
        if (subscriptionUtil != null) {
            itemDetailListener = null;
            subscriptionUtil.unbind();
            subscriptionUtil = null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void injectDependencies(final AppComponent component) {
        component.plus(new InAppPurchaseModule(this)).inject(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWalkthroughPages();

        // Both ids come from the current user in AppState.
        initPresenter(AppState.getUser().getItemOneId(), AppState.getUser().getItemTwoId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume, so the labels are reset every time the screen returns to the
        // front.
        updateLabels();
    }

    public final void updateLabels() {
        actionBarTitle.setText(R.string.Action_Upgrade);
        plansLabel.setText(R.string.Plans_Title);

        monthLabel.setText(R.string.Purchase_Plan1m);
        yearLabel.setText(R.string.Purchase_Plan12m);
    }

    public final void setupWalkthroughPages() {
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_server, R.string.UpgradePage_Title_1, R.string.UpgradePage_Text_1));
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_no_logs, R.string.UpgradePage_Title_2, R.string.UpgradePage_Text_2));
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_fast, R.string.UpgradePage_Title_3, R.string.UpgradePage_Text_3));
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_unlimited, R.string.UpgradePage_Title_4, R.string.UpgradePage_Text_4));

        WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(getChildFragmentManager(), fragments);
        tutorialViewPager.setAdapter(pagerAdapter);
        // Matches the four pages above, so all of them stay loaded.
        tutorialViewPager.setOffscreenPageLimit(fragments.size());
        pagerIndicator.setViewPager(tutorialViewPager);
    }

    public void initPresenter(final String appleOne, final String appleTwo) {
        itemOneId = appleOne;
        itemTwoId = appleTwo;
        // The ids are stored before init runs, so they are already set if the presenter calls back
        // during init.
        inAppPresenter.init(appleOne, appleTwo);
    }

    @Override
    public void activeSubscriptionOffers(ArrayList<String> skuList) {
        // The SKU list goes to SubscriptionOffersListener; the resulting util is what
        // onActivityResult and onDestroyView use later.
        subscriptionUtil = new SubscriptionUtil(new SubscriptionOffersListener(this, skuList));
    }

    @Override
    public void purchaseSubmitted() {
        // Cleared first, so the flag resets even when no activity is attached.
        submittingPurchase = false;
        if (getActivity() != null) {
            ((TabBarActivity) getActivity()).selectTab(0);
        } else {
            // Without an activity the delayed return is not scheduled either.
            return;
        }
        // Posts ReturnToTabRunnable on the current thread's looper 300 ms after tab 0 was
        // selected.
        new Handler().postDelayed(new ReturnToTabRunnable(this), 300);
    }

    @Override
    public void showError(final String string, int erroCode) {
        // Cleared even when no dialog can be shown.
        submittingPurchase = false;
        // The dialog needs an attached activity; a detached fragment drops the error silently.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(string)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ContactSupportPage_Title), new ContactSupportClickListener(this))
                .setNegativeButton(getString(R.string.Common_Cancel), new CancelClickListener(this))
                .show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 101 is the purchase flow's request code
        if (requestCode == 101 && subscriptionUtil != null) {
            // The outcome is delivered to PurchaseResultListener.
            subscriptionUtil.buyResult(new PurchaseResultListener(this), resultCode, data);
        } else {
            // Other request codes, and code 101 once the util is gone, take the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void hideOfferOne() {
        // Hides the whole layout, so the button and its label disappear together.
        monthButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideOfferTwo() {
        // Hides the yearly plan's layout, button and label together.
        yearButtonLayout.setVisibility(View.GONE);
    }
    //***********
    //onClick
    //***********

    @OnClick(R.id.backButton)
    public void close() {
        ((TabBarActivity) getActivity()).selectTab(0);
    }
}
