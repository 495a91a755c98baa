/*
 * Tracks sound samples that are still loading and reports each one once it can be played.
 * Enqueueing into an empty list starts a timer that calls checkPending every 100 ms. Each check
 * tries a silent play of every pending sample. Samples that start playing are stopped at once,
 * passed to onSoundFinished and dropped from the list. When the list becomes empty the timer is
 * cancelled, and the next enqueue creates a new timer.
 */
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

  PendingSoundQueue(SoundManager manager, SoundPool soundPool)
  {
    this.manager = manager;
    this.maxQueueSize = 100;
    this.pendingSounds = new ArrayList();
    this.soundPool = soundPool;
  }

  void enqueue(int sampleId)
  {
    // Reset to 0 unless this add took the list from empty to a single entry.
    int i = 1;
    synchronized (this)
    {
      this.pendingSounds.add(Integer.valueOf(sampleId));
      if (this.pendingSounds.size() != 1)
        i = 0;
    }
    // The first pending sound starts the polling timer
    if (i != 0)
    {
      createPollTimer();
      PendingSoundPoller poller = new PendingSoundPoller(this);
      long timerDelay = 0L;
      long msPeriod = 100L;
      this.pollTimer.scheduleAtFixedRate(poller, timerDelay, msPeriod);
    }
  }

  synchronized void checkPending()
  {
    ArrayList readySounds = new ArrayList();
    Iterator iterator = this.pendingSounds.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.pendingSounds.removeAll(readySounds);
        if (this.pendingSounds.size() != 0)
          break;
        // A cancelled java.util.Timer cannot be scheduled again, which is why enqueue creates a
        // fresh timer each time.
        this.pollTimer.cancel();
        this.pollTimer.purge();
        return;
      }
      Integer sampleId = (Integer)iterator.next();
      float leftVolume = 0.0F;
      float rightVolume = 0.0F;
      int priority = 0;
      int loop = 0;
      float rate = 1.0F;
      // A silent play only succeeds once the sound has finished loading
      int streamId = soundPool.play(sampleId.intValue(), leftVolume, rightVolume, priority, loop, rate);
      if (streamId <= 0)
        continue;
      soundPool.stop(streamId);
      onSoundFinished(sampleId.intValue(), 0);
      readySounds.add(sampleId);
    }
  }

  public abstract void onSoundFinished(int sampleId, int status);

  private void createPollTimer()
  {
    this.pollTimer = new Timer();
  }
}
