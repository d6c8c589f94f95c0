/*
 * Shows the bet amounts that BetsGenerator produces for the total score as tappable labels in a
 * flexbox container, with the current bet highlighted. The caller must call setParams before
 * showing the dialog. The same two values go into the instance state bundle and are read back in
 * onCreateDialog when the dialog is re-created. Tapping a label stores the bet, posts a
 * BetChoosedEvent on the default EventBus and dismisses the dialog.
 */
package sydenix.ru.droidpoker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import sydenix.ru.droidpoker.Messages.BetChoosedEvent;
import sydenix.ru.droidpoker.Poker.BetsGenerator;

import org.greenrobot.eventbus.EventBus;

public class BetChoosingDialog extends android.app.DialogFragment
{
    /**
     * Set by setParams and read while the labels are built, so they must be set before the dialog
     * is shown.
     */
    private int mCurrentBet;
    private int mTotalScore;

    /**
     * Bundle keys shared by onSaveInstanceState and onCreateDialog; both must use the same strings
     * for restoring to work.
     */
    String TotalScoreKey = "totalScore";
    String CurrentBetKey = "currentBet";

    public void setParams(int totalScore, int currentBet)
    {
        mCurrentBet = currentBet;
        mTotalScore = totalScore;
    }

    @Override
    @android.support.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Saved state is non-null only when the dialog is re-created, for example after rotation;
        // the bundle values then replace whatever setParams left.
        if(savedInstanceState!=null)
        {
            mTotalScore=savedInstanceState.getInt(TotalScoreKey);
            mCurrentBet=savedInstanceState.getInt(CurrentBetKey);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getBetsLayout());

        return builder.create();
    }

    private ViewGroup getBetsLayout()
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with no parent because AlertDialog.Builder attaches the view through setView.
        final ConstraintLayout mainLayout = (ConstraintLayout) inflater.inflate(getActivity().getResources()
                        .getLayout(R.layout.bet_choosing_dialog),
                null);

        initBetsTextViews(mainLayout);

        return mainLayout;
    }

    private void initBetsTextViews(ViewGroup parent)
    {
        final FlexboxLayout linearContainer=parent.findViewById(R.id.betsToChooseLinearLayout);

        final BetsGenerator betsGenerator=new BetsGenerator(mTotalScore);
        ArrayList<Integer> generatedBets=betsGenerator.getBets();

        // A null list leaves the container empty, so the dialog shows no bets.
        if(generatedBets!=null)

        {
            for (int bet : generatedBets) {
                Context context = getActivity().getApplicationContext();

                // Labels are created in code, so the betToChoosing style is applied through a
                // theme wrapper rather than from XML.
                Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.betToChoosing);
                TextView betTextView = new TextView(contextThemeWrapper);
                Typeface typeface = ResourcesCompat.getFont(context, R.font.main_font);
                betTextView.setTypeface(typeface);
                betTextView.setText(String.valueOf(bet));
                // The tag keeps the amount as an Integer so the shared click logic can read back
                // which label was tapped.
                betTextView.setTag(bet);

                // Only the label equal to the current bet gets colorCurrentBet; all others are
                // white.
                if (mCurrentBet != bet)
                    betTextView.setTextColor(Color.WHITE);
                else
                    betTextView.setTextColor(getResources().getColor(R.color.colorCurrentBet));

                betTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int bet = (int) v.getTag();
                        mCurrentBet = bet;
                        // The bet is not applied here; GameActivity.onBetChoosed receives this
                        // event and passes it to the game.
                        EventBus.getDefault().post(new BetChoosedEvent(bet));
                        dismiss();
                    }
                });

                linearContainer.addView(betTextView);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores both values so a re-created dialog rebuilds the same list with the same
        // highlight.
        outState.putInt(TotalScoreKey, mTotalScore);
        outState.putInt(CurrentBetKey, mCurrentBet);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
