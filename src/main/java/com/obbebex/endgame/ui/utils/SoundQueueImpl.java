/*
 * Marks a sample as ready by putting it into the manager's soundIds map with the value 0, the
 * marker that play checks for.
 */
package com.obbebex.endgame.ui.utils;

import android.media.SoundPool;

final class SoundQueueImpl
  extends PendingSoundQueue
{
  final SoundManager manager;

  SoundQueueImpl(SoundManager manager, SoundPool soundPool)
  {
    super(manager, soundPool);
    this.manager = manager;
  }

  public final void onSoundFinished(int sampleId, int status)
  {
    this.manager.soundIds.put(Integer.valueOf(sampleId), Integer.valueOf(0));
  }
}
