/*
 * Runs the poker screen: five-card flip views, bet, total score, hand result and a game-over
 * label, with taps passed to a Game object. Game reports back through EventBus events, which the
 * activity receives between onResume and onPause. Score and bet are written to SharedPreferences
 * whenever an event reports a change. onResume reads them back to build a new Game when no
 * retained one exists, while a retained SaveFragment carries the Game across activity re-creation.
 * A one-time showcase tour guides the player through the controls, and a persisted flag keeps it
 * from showing again.
 */
package sydenix.ru.droidpoker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.ArrayList;
import java.util.List;

import sydenix.ru.droidpoker.Messages.AllowBetsEvent;
import sydenix.ru.droidpoker.Messages.BetChoosedEvent;
import sydenix.ru.droidpoker.Messages.BetOnChangeEvent;
import sydenix.ru.droidpoker.Messages.CardSelectedEvent;
import sydenix.ru.droidpoker.Messages.CardsChangedEvent;
import sydenix.ru.droidpoker.Messages.GameOverEvent;
import sydenix.ru.droidpoker.Messages.InitCardsEvent;
import sydenix.ru.droidpoker.Messages.RestartGameEvent;
import sydenix.ru.droidpoker.Messages.RoundEndEvent;
import sydenix.ru.droidpoker.Messages.RoundStartEvent;
import sydenix.ru.droidpoker.Messages.TotalScoreOnChangeEvent;
import sydenix.ru.droidpoker.Poker.Card;
import sydenix.ru.droidpoker.Poker.Game;
import sydenix.ru.droidpoker.Poker.Hand.HandResult;
import sydenix.ru.droidpoker.Poker.Hand.HandsProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Tag used both to add the retained SaveFragment and to find it again after re-creation.
     */
    final private String SAVE_FRAGMENT_TAG = "SAVE_FRAGMENT";

    /**
     * Position i holds the view with id flipView(i+1), so list indices match the card indices used
     * by Game and its events.
     */
    private ArrayList<EasyFlipView> flipViews;
    private TextView handTextView;
    private TextView betTextView;
    private TextView totalScoreTextView;
    private Button betButton;
    private TextView gameOverTextView;
    private Button dealButton;
    private ShowcaseView showcaseView;

    private Game game;
    private SaveFragment saveFragment; //фрагмент для сохранения игры при пересоздании активити

    /**
     * A card dimmed to ALPHA_MIN is marked as selected; invertAlpha switches between the two
     * values.
     */
    final private float ALPHA_MAX = 1.0f;
    final private float ALPHA_MIN = 0.5f;
    final private int FLIP_DURATION = 250;
    /**
     * A single dialog instance is reused for every tap on the bet button, with fresh values passed
     * each time.
     */
    private BetChoosingDialog betChoosingDialog;

    private SharedPreferences mSettings;
    final private String MAIN_PREFERENCES = "main_settings";
    final private String MAIN_PREFERENCES_SCORE = "score";
    final private String MAIN_PREFERENCES_BET = "bet";
    final private String MAIN_PREFERENCES_SHOWCASE_SHOWN = "second_showcase_shown";

    private int mCurrentBet;
    private int mTotalScore;

    /**
     * showcaseShown is loaded from preferences; showcaseCounter counts clicks on the showcase to
     * pick the next tour step.
     */
    private boolean showcaseShown;
    private int showcaseCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        mSettings = getSharedPreferences(MAIN_PREFERENCES, Context.MODE_PRIVATE);

        handTextView = findViewById(R.id.hand);
        betTextView = findViewById(R.id.bet);
        totalScoreTextView = findViewById(R.id.totalScore);
        betChoosingDialog = new BetChoosingDialog();

        gameOverTextView = findViewById(R.id.gameOver);

        dealButton = findViewById(R.id.dealButton);
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // game is assigned only in onResume, so a tap arriving earlier is ignored.
                if (game != null)
                    game.changeGameState();
            }
        });
        betButton = findViewById(R.id.betButton);
        betButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest score and bet received from events, so the dialog highlights
                // the bet currently in effect.
                betChoosingDialog.setParams(mTotalScore, mCurrentBet);
                betChoosingDialog.show(getFragmentManager(), "BetChoosingDialog");
            }
        });

        initFlipViews();
    }

    private void initShowCases()
    {
        View.OnClickListener showcaseViewClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trace: counter 0 moves to the bet label, 1 to the total score, 2 to the deal
                // button, and 3 hides the tour. The counter is then 4, so the first click on the
                // later card-change showcase hides it.
                switch (showcaseCounter)
                {
                    case 0:
                        showcaseView.setTarget(new ViewTarget(betTextView));
                        showcaseView.setContentTitle(getString(R.string.BetShowcaseTitle));
                        showcaseView.setContentText(getString(R.string.BetShowcaseText));
                        break;
                    case 1:
                        showcaseView.setTarget(new ViewTarget(totalScoreTextView));
                        showcaseView.setContentTitle(getString(R.string.TotalScoreShowcaseTitle));
                        showcaseView.setContentText(getString(R.string.TotalScoreShowcaseText));
                        break;
                    case 2:
                        showcaseView.setTarget(new ViewTarget(dealButton));
                        showcaseView.setContentTitle(getString(R.string.DealButtonShowcaseTitle));
                        showcaseView.setContentText(getString(R.string.DealButtonShowcaseText));
                        break;
                    case 3:
                        showcaseView.hide();
                        break;
                    case 4:
                        showcaseView.hide();
                        break;
                }
                showcaseCounter ++;
            }
        };
        // The first step points at the bet button; the click listener drives every later step.
        showcaseView = new ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .setTarget(new ViewTarget(betButton))
                .setContentTitle(R.string.BetButtonShowcaseTitle)
                .setContentText(R.string.BetButtonShowcaseText)
                .setOnClickListener(showcaseViewClickListener)
                .setStyle(R.style.CustomShowcaseTheme)
                .build();
    }

    /**
     * Reuses the view built by initShowCases and stores the shown flag, so neither tour appears on
     * later launches.
     */
    private void showRoundStartShowcase() {
        showcaseView.setTarget(new ViewTarget(flipViews.get(2)));
        showcaseView.setContentTitle(getString(R.string.CardsChangeShowcaseTitle));
        showcaseView.setContentText(getString(R.string.CardsChangeShowcaseText));
        showcaseView.show();

        saveShowCasePreferences(MAIN_PREFERENCES_SHOWCASE_SHOWN, true);
        showcaseShown = true;
    }

    private void initFlipViews() {
        flipViews = new ArrayList<>();

        // Looks up ids flipView1 to flipViewN by name, where N is Game.PLAYER_CARDS_TOTAL.
        for (int i= 1; i<=Game.PLAYER_CARDS_TOTAL; i++)
        {
            String rname = "flipView"+String.valueOf(i);
            EasyFlipView flipView = findViewById(getResourceByName(rname, "id"));
            flipView.setOnClickListener(this);
            flipViews.add(flipView);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume(); 
        // Registration comes before loadSavedData so that events the Game posts while it is
        // created or redrawn can reach the subscribers.
        EventBus.getDefault().register(this);
        loadSavedData();

        //показаваем ShowCase 1ый раз
        if(!showcaseShown && showcaseView == null)
            initShowCases();
    }

    private void loadSavedData() {
        saveFragment = (SaveFragment) getFragmentManager()
                .findFragmentByTag(SAVE_FRAGMENT_TAG);
        // Preferences are read first, so a new Game starts from the stored score and bet, or from
        // the Game defaults if nothing is stored.
        loadPreferences();

        //если saveFragment не был создан, создаем новый saveFragment
        if (saveFragment == null) {
            game = new Game(mTotalScore, mCurrentBet);
            saveFragment = new SaveFragment();
            getFragmentManager().beginTransaction()
                    .add(saveFragment, SAVE_FRAGMENT_TAG)
                    .commit();
        }
        //иначе возвращаемся на игру, данные берем из saveFragment
        else {
            game = saveFragment.getGame();
            // A retained game is reused, and updateScreen asks it to redraw the freshly created
            // views.
            if (game != null)
                game.updateScreen();
            else //если game был удален из saveFragment, но сам saveFragment остался создаем новую игру
                game = new Game(mTotalScore, mCurrentBet);
        }
    }

    private void showGameOver()
    {
        gameOverTextView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.DropOut)
                .duration(700)
                .playOn(gameOverTextView);
    }

    private void hideGameOver()
    {
        gameOverTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause()
    {
        // saveFragment is assigned in onResume, so this depends on onResume having run first.
        saveFragment.setGame(game); //сохраняем игру в saveFragment
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onRoundStartEvent(RoundStartEvent roundStartEvent)
    {
        clearCurrentHand();
        hideGameOver();

        // The card-change step of the tour is shown at the first round start until the flag is
        // stored.
        if(!showcaseShown)
            showRoundStartShowcase();
    }

    @Subscribe
    public void onRestartGame(RestartGameEvent event)
    {
        // On restart every card is turned face down before the hand text and game-over label are
        // cleared.
        hideCards();
        clearCurrentHand();
        hideGameOver();
    }

    @Subscribe
    public void onRoundEndEvent(RoundEndEvent roundEndEvent)
    {

    }

    @Subscribe
    public void onInitCards(InitCardsEvent event)
    {
        updateAllCards(event.cards);
    }

    @Subscribe
    public void onCardsChanged(CardsChangedEvent event){
        updateChangedCards(event.playerCards, event.changedCardsList);
    }

    @Subscribe
    public void onTotalScoreChanged(TotalScoreOnChangeEvent event){
        // Each score change is stored together with the current bet, so both survive a restart of
        // the app.
        mTotalScore = event.score;
        totalScoreTextView.setText(String.valueOf(event.score));
        saveMainPreferences();
    }

    @Subscribe
    public void onBetChanged(BetOnChangeEvent event){
        mCurrentBet = event.bet;
        betTextView.setText(String.valueOf(event.bet));
        saveMainPreferences();
    }

    @Subscribe
    public void onBetChoosed(BetChoosedEvent event)
    {
        // Only forwards the choice; the bet label changes when the game answers with a
        // BetOnChangeEvent.
        game.setBet(event.getBet());
    }

    @Subscribe
    public void onSelectCards(CardSelectedEvent event)
    {
        // Each index in the event toggles the dimming of that card's view.
        for (int i=0; i < event.selectedCards.size(); i++)
            invertAlpha(flipViews.get(event.selectedCards.get(i)));
    }

    @Subscribe
    public void onHandResultReady(HandResult result)
    {
        HandsProcessor.HandsList hand = result.getHand();
        // NOTHING is drawn in colorNothing and any other hand in colorWin.
        if(hand == HandsProcessor.HandsList.NOTHING)
            handTextView.setTextColor(getResources().getColor(R.color.colorNothing));
        else
            handTextView.setTextColor(getResources().getColor(R.color.colorWin));

        // The enum constant name is used as a string resource name; for example, NOTHING looks up
        // the string resource named NOTHING.
        String handPrettyName = hand.name();
        handTextView.setText(getResourceByName(handPrettyName, "string"));
    }

    @Subscribe
    public void onGameOver(GameOverEvent event){
        showGameOver();
    }

    @Subscribe
    public void onAllowBetsChanged(AllowBetsEvent event){
        // The bet button is enabled only while the event allows bets.
        if(event.isAllowBets())
            betButton.setEnabled(true);
        else
            betButton.setEnabled(false);
    }

    private void clearCurrentHand()
    {
        handTextView.setText("");
    }


    private void updateAllCards(List<Card> playerCards) {
        for(int i=0; i<(playerCards.size()); i++)
            changeCardImage(playerCards, i);
    }

    private void updateChangedCards(List<Card> playerCards, ArrayList<Integer> changedCardsList)
    {
        // Only the indices listed in the event are redrawn, so unchanged cards keep their side and
        // do not flip.
        for(int i=0; i<(changedCardsList.size()); i++)
            changeCardImage(playerCards, changedCardsList.get(i));
    }

    private void changeCardImage(List<Card> playerCards, int cardIndex)
    {
        // The drawable name is built as c<rank>_<suit> from the card's values.
        String resName = "c"+playerCards.get(cardIndex).getRank()+"_"+playerCards.get(cardIndex).getSuit();
        ImageView cardImageView = getNextImageView(cardIndex);
        cardImageView.setImageResource(getResourceByName(resName, "drawable"));
        // Full alpha clears any selection dimming, and the flip then brings the new face into
        // view.
        flipViews.get(cardIndex).setAlpha(ALPHA_MAX);
        flipCard(cardIndex);
    }

    /**
     * Returns the image on the side that is not showing, so it can be set before the flip. For
     * example, card index 0 showing its front gives id card1_back_img.
     */
    private ImageView getNextImageView(int cardIndex)
    {
        String visibleSide;
        if(flipViews.get(cardIndex).isFrontSide())
            visibleSide = "back";
        else
            visibleSide = "front";
        String resName = "card" + (cardIndex+1) + "_" + visibleSide + "_img";
        return findViewById(getResourceByName(resName, "id"));
    }

    private void hideCards()
    {
        // The hidden side of each card gets card_back, then the flip turns it into view.
        for(int i=0; i < flipViews.size(); i++) {
            ImageView hiddenCardView = getNextImageView(i);
            hiddenCardView.setImageResource(R.drawable.card_back);
            flipCard(i);
        }
    }

    private void flipCard(int index)
    {
        flipViews.get(index).setFlipDuration(FLIP_DURATION);
        flipViews.get(index).flipTheView();
    }

    @Override
    public void onClick(View v) {
        // Views outside flipViews give -1 and are ignored; a card is dimmed only if the game
        // accepts the selection.
        int cardIndex = flipViews.indexOf(v);
        if(cardIndex > -1)
            if(game.selectCard(cardIndex))
                invertAlpha(v);
    }

    private void saveMainPreferences()
    {
        SharedPreferences.Editor settingsEditor = mSettings.edit();
        settingsEditor.putInt(MAIN_PREFERENCES_SCORE, mTotalScore);
        settingsEditor.putInt(MAIN_PREFERENCES_BET, mCurrentBet);
        settingsEditor.apply();
    }

    private void saveShowCasePreferences(String showCaseName, Boolean value)
    {
        SharedPreferences.Editor settingsEditor = mSettings.edit();
        settingsEditor.putBoolean(showCaseName, value);
        settingsEditor.apply();
    }

    private void loadPreferences()
    {
        mTotalScore = mSettings.getInt(MAIN_PREFERENCES_SCORE, Game.DEFAULT_TOTAL_SCORE);
        mCurrentBet = mSettings.getInt(MAIN_PREFERENCES_BET, Game.DEFAULT_BET);
        showcaseShown = mSettings.getBoolean(MAIN_PREFERENCES_SHOWCASE_SHOWN, false);
    }

    private void invertAlpha(View view)
    {
        // An exact float comparison works here because alpha is only set to these two constants or
        // left at the view default of 1.
        if(view.getAlpha() == ALPHA_MAX)
            view.setAlpha(ALPHA_MIN);
        else
            view.setAlpha(ALPHA_MAX);
    }

    private int getResourceByName(String name, String defType) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // app package.
        return getResources().getIdentifier(name, defType,
                getPackageName());
    }
}
