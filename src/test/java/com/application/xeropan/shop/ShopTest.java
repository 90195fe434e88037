/*
 * Drives the shop tab of the game screen under Robolectric, against a server that is started once
 * and shared by every test. The tests check the prices and the offer the tab shows, a purchase the
 * billing client answers as cancelled, a test purchase that turns the user pro, and the pro check
 * for a user without payment state. Before each test the singleton beans are dropped, and after it
 * any subscription test purchase is cleared. openShopTab signs in, loads the user and waits until
 * the shop is priced and its page has stopped moving; buyFirstOffer then scrolls to the first
 * offer and taps it.
 */
package com.application.xeropan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.IslandShopFragment;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The shop tab of the game screen, its purchases and the pro state they give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

    /**
     * Runs once for the whole class, so every test reaches the same server through ProgramHost.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * The app's singleton beans outlive the application Robolectric makes for each test; they are
     * dropped so each test's beans belong to its own application.
     */
    @Before
    public void dropBeans() throws Exception {
        ProgramHost.dropSingletonBeans();
    }

    /**
     * Clears the queued subscription purchase so that one test's purchase cannot answer the next
     * test's billing flow; the cancel test expects a cancelled answer when none is set.
     */
    @After
    public void takeBackTestPurchase() {
        BillingClient.setTestPurchase(BillingClient.SkuType.SUBS, null);
    }

    /**
     * Looked up anew on each call rather than held in a field, because the beans are dropped
     * before each test.
     */
    private static SalesFlowManager salesFlow() {
        return SalesFlowManager_.getInstance_(XeropanApplication_.getInstance());
    }

    /** Signs the user in as the launcher left it and opens the game screen on its shop tab. */
    private static IslandShopFragment openShopTab(String accessToken) throws Exception {
        // The access token picks which seeded user signs in. Level 5 and the onboarding pro offer
        // marked as shown put the settings in the state the launcher leaves them in.
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(accessToken);
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        // The launcher loads the signed-in user before it opens the game screen.
        org.jdeferred.Promise<?, ?, ?> user = salesFlow().refreshUser();
        // Waits up to ten seconds for the user promise to resolve; the game screen is built only
        // after that.
        ProgramHost.waitUntil("the user", 10000, user::isResolved);
        Intent intent = GameActivity_.intent(RuntimeEnvironment.getApplication()).openKey(SplashActivity.OPEN_SHOP_KEY)
                .fromSplashScreen(true).get();
        // setup() takes the activity through create, start and resume with the shop key in its
        // intent.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        // A one-element array lets the polling lambda hand out the fragment, because a lambda may
        // only capture effectively final locals.
        IslandShopFragment[] shop = new IslandShopFragment[1];
        // The tab counts as ready only when the fragment's first product button is visible and the
        // screen text holds a euro sign, that is, once prices have been filled in.
        ProgramHost.waitUntil("the shop's products", 15000, () -> {
            for (Fragment fragment : game.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof IslandShopFragment && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.buttonOne).getVisibility() == View.VISIBLE) {
                    shop[0] = (IslandShopFragment) fragment;
                }
            }
            return shop[0] != null && ProgramHost.describe(game).contains("€");
        });
        // The tabs' pager slides to the shop's page; a finger waits until it has come to rest.
        int[] at = new int[2];
        // at[0] is the view's x position in the window, and 0 means the pager has brought the shop
        // page to the left edge. Ten frames run between checks so that the slide can go on.
        ProgramHost.waitUntil("the shop's page in the window", 15000, () -> {
            ProgramHost.frames(game.getWindow().getDecorView(), 10);
            shop[0].getView().getLocationInWindow(at);
            return at[0] == 0;
        });
        return shop[0];
    }

    private static void buyFirstOffer(IslandShopFragment shop) {
        // The first offer's tappable root sits inside buttonOne. It is dragged into the scroll
        // view's visible area before the tap.
        View offer = shop.getView().findViewById(R.id.buttonOne).findViewById(R.id.buttonRoot);
        ProgramHost.dragIntoView(offer, shop.getView().findViewById(R.id.scrollView));
        ProgramHost.tap(offer);
    }

    /**
     * Each of the server's four products gets a card; the offer the server works out for a user
     * without Pro (its best deal) heads the first card.
     */
    @Test
    public void shopTabListsTheProductsWithTheirStorePricesAndTheOffer() throws Exception {
        // The numbers fit together: the six-month price €39.99 divided by 6 is 6.665, shown as
        // €6.67. Against the €9.99 regular monthly price, 1 − 6.67/9.99 ≈ 0.33, which gives the
        // -33% label.
        IslandShopFragment shop = openShopTab("seed-token-anna-1001");
        String shown = ProgramHost.describe(shop.getActivity());
        assertTrue(shown, shown.contains("€39.99"));
        assertTrue(shown, shown.contains("€59.99"));
        for (int card : new int[] {R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour}) {
            assertEquals(View.VISIBLE, shop.getView().findViewById(card).getVisibility());
        }
        View highlighted = shop.getView().findViewById(R.id.cardOne);
        assertEquals("Most popular", ((TextView) highlighted.findViewById(R.id.cardHeaderLabel)).getText().toString());
        assertEquals("€6.67", ((TextView) highlighted.findViewById(R.id.price)).getText().toString());
        // The offer: its discount, and the regular monthly price it is measured against.
        assertEquals("-33%", ((TextView) highlighted.findViewById(R.id.cardDiscountLabel)).getText().toString());
        assertEquals(View.VISIBLE, highlighted.findViewById(R.id.originalPriceContainer).getVisibility());
        assertEquals("€9.99", ((TextView) highlighted.findViewById(R.id.originalPrice)).getText().toString());
    }

    @Test
    public void cancelledPurchaseShowsTheAnswerAndStaysFree() throws Exception {
        // No test purchase is set here, so the billing flow ends cancelled. The wait needs both
        // the click trap gone and the OK text of the error popup on screen.
        IslandShopFragment shop = openShopTab("seed-token-anna-1001");
        buyFirstOffer(shop);
        ProgramHost.waitUntil("the cancelled purchase popup", 10000,
                () -> shop.getView().findViewById(R.id.clickTrap).getVisibility() == View.GONE
                        && ProgramHost.describe(shop.getActivity()).contains(shop.getString(R.string.play_service_error_popup_ok)));
        // The user stays free: there is no pro flag and the already-pro view stays hidden.
        assertFalse(salesFlow().isUserPro());
        assertEquals(View.GONE, shop.getView().findViewById(R.id.alreadyProUserView).getVisibility());
    }

    @Test
    public void testPurchaseIsVerifiedByTheServerAndMakesTheUserPro() throws Exception {
        // This token signs in a user who is not pro yet, as the next assertion checks.
        IslandShopFragment shop = openShopTab("seed-token-emil-1005");
        assertFalse(salesFlow().isUserPro());
        // The queued purchase answers the subscription billing flow. Its productId matches the
        // first offer, as the getPurchasedSubscriptionId check and the "6 months" plan confirm.
        // Its purchaseTime is now, so the expected renewal date is today plus six months.
        BillingClient.setTestPurchase(BillingClient.SkuType.SUBS, new Purchase("{\"orderId\":\"GPA.3301-5005\","
                + "\"packageName\":\"com.application.xeropan\",\"productId\":\"playstore_06_1_s_001\","
                + "\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseToken\":\"token-emil-5005\",\"acknowledged\":false}", "sig"));
        buyFirstOffer(shop);
        // Both the flow manager's pro flag and the Pro view must turn on. The payment end date
        // checked next comes from the current user's state.
        ProgramHost.waitUntil("the pro state", 15000, () -> salesFlow().isUserPro()
                && shop.getView().findViewById(R.id.alreadyProUserView).getVisibility() == View.VISIBLE);
        assertNotNull(XeropanApplication_.getInstance().getCurrentUser().getState().getPayment().getEndDate());
        assertEquals("playstore_06_1_s_001", salesFlow().getPurchasedSubscriptionId());
        // The Pro screen: the status, the plan bought and the day six months after the purchase it renews.
        String proScreen = ((TextView) shop.getView().findViewById(R.id.alreadyProUserText)).getText().toString();
        assertTrue(proScreen, proScreen.contains("PRO status: Active\nSubscription plan: 6 months\nRenewal date: "
                + java.time.LocalDate.now().plusMonths(6)));
        // The user closes the success popup by its button and, once the loading view has left after its
        // least time, drags the page down to the Pro text.
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ProgramHost.tap(popup.findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        View page = shop.getView().findViewById(R.id.scrollView);
        // The loading view is looked for as the second child of the root. The wait ends once that
        // child is no longer a PulseLoadingView, with five frames run between checks.
        ProgramHost.waitUntil("the loading view to leave", 15000, () -> {
            ProgramHost.frames(page.getRootView(), 5);
            return !(((android.view.ViewGroup) page.getRootView()).getChildAt(1) instanceof com.application.xeropan.views.PulseLoadingView);
        });
        View proText = shop.getView().findViewById(R.id.alreadyProUserText);
        // At most ten drags by (0, 150), each followed by 120 frames so the scroll can settle. The
        // loop stops early once the Pro text is in view.
        for (int drags = 0; drags < 10 && !ProgramHost.inView(proText); drags++) {
            ProgramHost.drag(page, 0, 150);
            ProgramHost.frames(page.getRootView(), 120);
        }
        // The screenshot is saved before the final assertion, so the file exists even when that
        // assertion fails.
        ProgramHost.savePng(shop.getActivity(), new java.io.File("target/screens/shop-pro-after-purchase.png"));
        assertTrue(ProgramHost.inView(proText));
    }

    @Test
    public void userWithoutPaymentStateIsNotPro() {
        // The JSON has no state field, so Gson leaves it null; such a user must be neither pro nor
        // charged. This test opens no screen.
        XeropanApplication_.getInstance().setUser(new Gson().fromJson("{\"id\":1001,\"name\":\"Anna\"}", UserDTO.class));
        assertFalse(salesFlow().isUserPro());
        assertFalse(salesFlow().isUserCharged());
    }
}
