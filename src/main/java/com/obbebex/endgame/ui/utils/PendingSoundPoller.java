/*
 * Timer task that, on each tick, makes the sound queue check which pending sounds have finished
 * loading.
 */
package com.obbebex.endgame.ui.utils;

import java.util.TimerTask;

final class PendingSoundPoller
  extends TimerTask
{
  final PendingSoundQueue queue;

  PendingSoundPoller(PendingSoundQueue queue)
  {
    this.queue = queue;
  }

  public final void run()
  {
    this.queue.checkPending();
  }
}
