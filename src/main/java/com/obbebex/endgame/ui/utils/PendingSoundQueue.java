package com.obbebex.endgame.ui.utils;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

abstract class PendingSoundQueue
{
  private ArrayList<Integer> pendingSounds;
  final SoundManager manager;
  final int maxQueueSize;
  private SoundPool soundPool;
  private Timer pollTimer;

  PendingSoundQueue(SoundManager paramSoundManager, SoundPool paramSoundPool, byte paramByte)
  {
    this(paramSoundManager, paramSoundPool);
  }

  private PendingSoundQueue(SoundManager paramSoundManager, SoundPool paramSoundPool)
  {
    this.manager = paramSoundManager;
    this.maxQueueSize = 100;
    this.pendingSounds = new ArrayList();
    this.soundPool = paramSoundPool;
  }

  /**
   * Only the add that makes the list size 1 starts a timer. It polls every 100 ms beginning
   * immediately.
   */
  void enqueue(int paramInt)
  {
    int i = 1;
    synchronized (this)
    {
      this.pendingSounds.add(Integer.valueOf(paramInt));
      if (this.pendingSounds.size() != 1)
        i = 0;
    }
    // The first pending sound starts the polling timer
    if (i != 0)
    {
      // A new Timer is needed each time, because a cancelled Timer cannot be scheduled again.
      createPollTimer();
      PendingSoundPoller localPendingSoundPoller = new PendingSoundPoller(this);
      long timerDelay = 0L;
      long msPeriod = 100L;
      this.pollTimer.scheduleAtFixedRate(localPendingSoundPoller, timerDelay, msPeriod);
    }
  }

  /**
   * Synchronized with enqueue's block, so adds and removals never interleave.
   */
  synchronized void checkPending()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.pendingSounds.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        // Removals are collected and applied after iteration, which avoids a
        // ConcurrentModificationException.
        this.pendingSounds.removeAll(localArrayList);
        if (this.pendingSounds.size() != 0)
          break;
        // An empty queue stops polling, and the next enqueue restarts it.
        this.pollTimer.cancel();
        this.pollTimer.purge();
        return;
      }
      Integer localInteger = (Integer)localIterator.next();
      SoundPool localSoundPool = this.soundPool;
      float leftVolume = 0.0F;
      float rightVolume = 0.0F;
      int priority = 0;
      int loop = 0;
      float rate = 1.0F;
      // A silent play only succeeds once the sound has finished loading
      int i = localSoundPool.play(localInteger.intValue(), leftVolume, rightVolume, priority, loop, rate);
      if (i <= 0)
        continue;
      // A positive result is a stream id. Stopping it at once keeps the silent probe from
      // occupying the single stream.
      soundPool.stop(i);
      int soundId = localInteger.intValue();
      onSoundFinished(soundId, 0);
      localArrayList.add(localInteger);
    }
  }

  public abstract void onSoundFinished(int paramInt1, int paramInt2);

  private void createPollTimer()
  {
    this.pollTimer = new Timer();
  }
}
