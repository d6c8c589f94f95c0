/*
 * Drives GameActivity under Robolectric and checks what the screen shows after launches, taps,
 * recreations and relaunches. The test subscribes itself on the default EventBus, so onInitCards
 * keeps the latest card list the game posts, and assertions compare those cards with the drawables
 * on the five flip views. Each of launch, recreate and tap ends by idling the main looper one
 * second, so posted and animated work settles before views are read. Score, bet and tutorial flags
 * are seeded and checked through the "main_settings" preferences. tearDown uses mController, so
 * every test must call launch.
 */
package sydenix.ru.droidpoker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.flexbox.FlexboxLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sydenix.ru.droidpoker.Messages.InitCardsEvent;
import sydenix.ru.droidpoker.Poker.BetsGenerator;
import sydenix.ru.droidpoker.Poker.Card;
import sydenix.ru.droidpoker.Poker.Hand.HandResult;
import sydenix.ru.droidpoker.Poker.Hand.HandsProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the game screen, each through GameActivity as the app joins it. The cards dealt are
 * read from the Game's own InitCardsEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Replaced by launch and recreate; tearDown closes whichever activity it holds last.
     */
    private ActivityController<GameActivity> mController;
    private GameActivity mActivity;
    /**
     * Overwritten by every InitCardsEvent, including the one after a draw, so a test copies it to
     * compare the cards before and after.
     */
    private List<Card> mCards;
    private SharedPreferences mSettings;

    /**
     * With EventBus's default posting thread mode this runs on the thread that posts, so mCards is
     * current once tap has idled the looper.
     */
    @Subscribe
    public void onInitCards(InitCardsEvent event) {
        mCards = event.cards;
    }

    @Before
    public void setUp() {
        // Registered before any launch so no event from the activity is missed; tearDown
        // unregisters it so later tests' events don't reach this instance.
        EventBus.getDefault().register(this);
        mSettings = RuntimeEnvironment.getApplication().getSharedPreferences("main_settings", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Fails with a null controller if a test never called launch.
        mController.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void launchShowsBacksScoreBetAndTutorial() {
        launch();
        for (int i = 1; i <= 5; i++)
            assertEquals(R.drawable.card_back, shownCard(i));
        assertEquals("100", text(R.id.totalScore));
        assertEquals("50", text(R.id.bet));
        assertEquals("", text(R.id.hand));
        // A fresh install shows the tutorial at once, centred on the bet button.
        assertTrue(pointsAt(R.id.betButton));
    }

    @Test
    public void dealShowsFiveFacesAndTakesTheBet() {
        launch();
        tap(R.id.dealButton);
        assertEquals(5, mCards.size());
        for (int i = 1; i <= 5; i++)
            assertEquals(face(mCards.get(i - 1)), shownCard(i));
        // The default score 100 minus the default bet 50 leaves 50 right after the deal.
        assertEquals("50", text(R.id.totalScore));
        assertEquals("", text(R.id.hand));
        assertFalse(mActivity.findViewById(R.id.betButton).isEnabled());
    }

    @Test
    public void cardsAreSelectedOnlyBetweenDealAndDraw() {
        launch();
        // Before the first deal a tap leaves alpha at 1; between deal and draw a tap dims a card
        // to 0.5 and a second tap restores 1; after the draw taps change nothing.
        tap(R.id.flipView1);
        assertEquals(1f, mActivity.findViewById(R.id.flipView1).getAlpha(), 0);
        tap(R.id.dealButton);
        tap(R.id.flipView2);
        assertEquals(0.5f, mActivity.findViewById(R.id.flipView2).getAlpha(), 0);
        tap(R.id.flipView2);
        assertEquals(1f, mActivity.findViewById(R.id.flipView2).getAlpha(), 0);
        tap(R.id.dealButton);
        tap(R.id.flipView3);
        assertEquals(1f, mActivity.findViewById(R.id.flipView3).getAlpha(), 0);
    }

    @Test
    public void drawReplacesSelectedCardsAndPaysTheHand() {
        // With score 80 and the default bet 50, the deal leaves 30, which is why the expected
        // score below is 30 plus the payout.
        mSettings.edit().putInt("score", 80).commit();
        launch();
        tap(R.id.dealButton);
        List<Card> dealt = new ArrayList<>(mCards);
        tap(R.id.flipView1);
        tap(R.id.flipView3);
        tap(R.id.dealButton);
        // These compare references, so the held second card must be the very same object while the
        // selected first and third are new ones.
        assertNotSame(dealt.get(0), mCards.get(0));
        assertSame(dealt.get(1), mCards.get(1));
        assertNotSame(dealt.get(2), mCards.get(2));
        for (int i = 1; i <= 5; i++)
            assertEquals(face(mCards.get(i - 1)), shownCard(i));

        // Recomputes the result at the default bet 50 to get the expected label, colour and
        // payout.
        HandResult result = new HandsProcessor(mCards).getHandResult(50);
        TextView hand = mActivity.findViewById(R.id.hand);
        // The hand's enum name is also the name of its string resource.
        assertEquals(mActivity.getString(id(result.getHand().name(), "string")), hand.getText().toString());
        int color = result.getHand() == HandsProcessor.HandsList.NOTHING ? R.color.colorNothing : R.color.colorWin;
        assertEquals(mActivity.getResources().getColor(color), hand.getCurrentTextColor());
        int score = 30 + result.getHandScore();
        assertEquals(String.valueOf(score), text(R.id.totalScore));
        // The bet stays 50 when the new score covers it; otherwise it falls to the largest bet
        // BetsGenerator offers for that score.
        assertEquals(String.valueOf(score < 50 ? new BetsGenerator(score).getMaxBet() : 50), text(R.id.bet));
        assertTrue(mActivity.findViewById(R.id.betButton).isEnabled());
    }

    @Test
    public void chosenBetIsSetShownAndSaved() {
        launch();
        tap(R.id.betButton);
        // For score 100 the dialog lists five bets from 100 down, with the current bet 50 at index
        // 1 highlighted and the others white.
        FlexboxLayout bets = ShadowDialog.getLatestDialog().findViewById(R.id.betsToChooseLinearLayout);
        assertEquals(Arrays.asList("100", "50", "25", "10", "5"), texts(bets));
        assertEquals(mActivity.getResources().getColor(R.color.colorCurrentBet), ((TextView) bets.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) bets.getChildAt(2)).getCurrentTextColor());

        // Index 2 is the 25 option; choosing it closes the dialog, shows 25 and saves it.
        bets.getChildAt(2).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("25", text(R.id.bet));
        assertEquals(25, mSettings.getInt("bet", 0));
    }

    @Test
    public void roundEndingAtZeroIsGameOverUntilDealRestarts() {
        // Score 1 and bet 1 mean each deal spends the whole score, so a losing draw ends at 0; the
        // loop plays deal-and-draw rounds, up to 500, because a winning hand keeps the game going.
        mSettings.edit().putInt("score", 1).putInt("bet", 1).commit();
        launch();
        View gameOver = mActivity.findViewById(R.id.gameOver);
        for (int round = 0; round < 500 && gameOver.getVisibility() != View.VISIBLE; round++) {
            tap(R.id.dealButton);
            tap(R.id.dealButton);
        }
        assertEquals(View.VISIBLE, gameOver.getVisibility());
        assertEquals("0", text(R.id.totalScore));
        assertEquals("0", text(R.id.bet));
        assertFalse(mActivity.findViewById(R.id.betButton).isEnabled());

        // At game over Deal restarts from 100 and 50 with the cards face down instead of dealing.
        tap(R.id.dealButton);
        assertEquals("100", text(R.id.totalScore));
        assertEquals("50", text(R.id.bet));
        for (int i = 1; i <= 5; i++)
            assertEquals(R.drawable.card_back, shownCard(i));
        assertEquals(View.INVISIBLE, gameOver.getVisibility());
        assertTrue(mActivity.findViewById(R.id.betButton).isEnabled());
    }

    @Test
    public void scoreBetAndTutorialFlagOutliveTheApp() {
        launch();
        tap(R.id.dealButton);
        // Closing after a deal forces the next launch to read the saved score, 50 once the bet was
        // taken.
        mController.pause().stop().destroy();
        launch();
        assertEquals("50", text(R.id.totalScore));
        assertEquals("50", text(R.id.bet));
        // No tutorial button means the first launch recorded that the tutorial was shown.
        assertEquals(null, mActivity.findViewById(R.id.showcase_button));
    }

    @Test
    public void recreatedScreenKeepsGameAndOpenDialog() {
        launch();
        tap(R.id.betButton);
        // Recreating with the bet dialog open must bring it back with the same items and
        // highlight.
        recreate();
        FlexboxLayout bets = ShadowDialog.getLatestDialog().findViewById(R.id.betsToChooseLinearLayout);
        assertEquals(Arrays.asList("100", "50", "25", "10", "5"), texts(bets));
        assertEquals(mActivity.getResources().getColor(R.color.colorCurrentBet), ((TextView) bets.getChildAt(1)).getCurrentTextColor());
        // Index 3 is the 10 option, so the deal below leaves 100 minus 10, that is 90.
        bets.getChildAt(3).performClick();
        idle();
        assertEquals("10", text(R.id.bet));

        tap(R.id.dealButton);
        tap(R.id.flipView2);
        // Recreating mid-round must keep the dealt cards, the dimmed selection, the score and the
        // locked bet button.
        recreate();
        for (int i = 1; i <= 5; i++)
            assertEquals(face(mCards.get(i - 1)), shownCard(i));
        assertEquals(0.5f, mActivity.findViewById(R.id.flipView2).getAlpha(), 0);
        assertEquals(1f, mActivity.findViewById(R.id.flipView1).getAlpha(), 0);
        assertEquals("90", text(R.id.totalScore));
        assertFalse(mActivity.findViewById(R.id.betButton).isEnabled());

        tap(R.id.dealButton);
        String hand = text(R.id.hand);
        recreate();
        assertEquals(hand, text(R.id.hand));
        assertTrue(mActivity.findViewById(R.id.betButton).isEnabled());
    }

    @Test
    public void tutorialWalksToDealButtonThenPointsAtCards() {
        launch();
        // Each press of the tutorial button moves it to the next target in this order; the fourth
        // press closes it.
        int[] steps = {R.id.bet, R.id.totalScore, R.id.dealButton};
        for (int step : steps) {
            tap(R.id.showcase_button);
            assertTrue(pointsAt(step));
        }
        tap(R.id.showcase_button);
        assertFalse(showcase().isShowing());

        // The first deal then opens a second tutorial on the middle card and saves
        // second_showcase_shown.
        tap(R.id.dealButton);
        assertTrue(showcase().isShowing());
        assertTrue(pointsAt(R.id.flipView3));
        assertTrue(mSettings.getBoolean("second_showcase_shown", false));
    }

    private void launch() {
        // setup() creates, starts, resumes and shows the activity, so views are laid out.
        mController = Robolectric.buildActivity(GameActivity.class).setup();
        mActivity = mController.get();
        idle();
    }

    private void recreate() {
        // recreate() rebuilds the activity from its saved state; visible() attaches the new window
        // so views have window locations for pointsAt.
        mController.recreate().visible();
        mActivity = mController.get();
        idle();
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        // One second of looper time lets delayed posts and animations, such as card flips, finish
        // before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++)
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    private int id(String name, String type) {
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }

    private int face(Card card) {
        // Face drawables are named c<rank>_<suit>; for example rank 12 of suit 3 gives c12_3.
        return id("c" + card.getRank() + "_" + card.getSuit(), "drawable");
    }

    /** The drawable of the side of card i (1..5) that shows. */
    private int shownCard(int i) {
        // Each flip view holds its two sides as children; the first visible one gives the resource
        // id, and 0 means none is visible.
        ViewGroup card = mActivity.findViewById(id("flipView" + i, "id"));
        for (int side = 0; side < card.getChildCount(); side++)
            if (card.getChildAt(side).getVisibility() == View.VISIBLE)
                return shadowOf(((ImageView) card.getChildAt(side)).getDrawable()).getCreatedFromResId();
        return 0;
    }

    private ShowcaseView showcase() {
        // The ShowcaseView is reached as the parent of its button, which is absent once the
        // tutorial was shown.
        return (ShowcaseView) mActivity.findViewById(R.id.showcase_button).getParent();
    }

    private boolean pointsAt(int id) {
        View view = mActivity.findViewById(id);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        ShowcaseView showcase = showcase();
        // Integer halves: a view at x 100 with width 81 has its centre at 140, and the showcase
        // must match that exactly.
        return showcase.isShowing() && showcase.getShowcaseX() == location[0] + view.getWidth() / 2
                && showcase.getShowcaseY() == location[1] + view.getHeight() / 2;
    }
}
