/*
 * Retained fragment holding the current Game, so GameActivity can get the same Game back after
 * activity re-creation.
 */
package sydenix.ru.droidpoker;

import android.app.Fragment;
import android.os.Bundle;

import sydenix.ru.droidpoker.Poker.Game;

public class SaveFragment extends Fragment
{
    private Game mGame;

    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        setRetainInstance(true);
    }

    public Game getGame() {
        return mGame;
    }

    public void setGame(Game game) {
        this.mGame = game;
    }
}
