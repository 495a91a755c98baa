package com.obbebex.endgame.ui.utils;

import android.media.SoundPool;

final class SoundQueueImpl
  extends PendingSoundQueue
{
  final SoundManager manager;

  SoundQueueImpl(SoundManager paramSoundManager, SoundPool paramSoundPool)
  {
    // The byte argument only selects the package constructor.
    super(paramSoundManager, paramSoundPool, (byte)0);
    this.manager = paramSoundManager;
  }

  /**
   * Storing 0 marks the sample as ready for SoundManager.play.
   */
  public final void onSoundFinished(int paramInt1, int paramInt2)
  {
    int i = 0;
    this.manager.soundIds.put(Integer.valueOf(paramInt1), Integer.valueOf(i));
  }
}
