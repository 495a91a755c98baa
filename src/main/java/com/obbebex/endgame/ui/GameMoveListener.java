/*
 * Passes game callbacks on to the activity. Moves go to onMoveMade, piece changes choose a sound,
 * busy changes open a promotion dialog, and resets call onBoardLoaded. Posted work goes through
 * the activity's playing-action runner only in playing mode.
 */
package com.obbebex.endgame.ui;

import com.dorvolio.endgame.GameCallback;
import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.ui.fragments.PromotionMoveDialogFragment;

// Callback that receives game moves, plays move sounds, and shows dialog.
final class GameMoveListener implements GameCallback {
    private final BaseChessActivity activity;

    GameMoveListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceMoved(Move move, boolean scheduleForNextTime) {
        activity.onMoveMade(move, scheduleForNextTime);
    }

    @Override
    public void onPieceChanged(Move move) {
        // A null move plays no sound.
        if (move != null) {
            // This check comes first, so a compound move that also captures still plays the castle
            // sound, not the capture sound.
            if (move instanceof CompoundMove) {
                activity.soundPlayer.play(activity.castleSoundId);
            } else if (move.captured != null) {
                activity.soundPlayer.play(activity.captureSoundId);
            } else {
                activity.soundPlayer.play(activity.moveSoundId);
            }
        }
    }

    @Override
    public void onBusyChanged(boolean busy) {
        // A new dialog is shown under the tag promMvDlg on every busy change, whether busy is true
        // or false.
        PromotionMoveDialogFragment.newInstance(busy).show(activity.getSupportFragmentManager(), "promMvDlg");
    }

    @Override
    public void post(Runnable runnable) {
        // In any other mode, the runnable runs at once on the calling thread.
        if (activity.gameMode == ActivityMode.PLAYING) {
            activity.runPlayingAction(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onReset() {
        activity.onBoardLoaded();
    }
}
