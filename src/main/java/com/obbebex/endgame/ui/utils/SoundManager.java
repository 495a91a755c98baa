package com.obbebex.endgame.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public final class SoundManager
{
  private static final Integer ZERO = Integer.valueOf(0);
  private Activity activity;
  private PendingSoundQueue queue;
  private SoundPool soundPool;
  Map<Integer, Integer> soundIds = new HashMap();
  
  
  public SoundManager(Activity activityToSet)
  {
    this.activity = activityToSet;
    int streamCount = 1;
    // One stream means a new play stops the oldest one. Stream 3 is STREAM_MUSIC.
    this.soundPool = new SoundPool(streamCount, 3, 0);
    this.queue = new SoundQueueImpl(this, this.soundPool);
  }

  /**
   * The returned sample id is queued for polling. play() ignores it until the poller marks it
   * ready.
   */
  public final int load(int soundId)
  {
    Context context = this.activity;
    int priority = 1;
    int returnInt = this.soundPool.load(context, soundId, priority);
    this.queue.enqueue(returnInt);
    return returnInt;
  }

  // Plays only sounds that have been marked as loaded
  public final void play(int soundId)
  {
    Integer soundIdObject = Integer.valueOf(soundId);
    Integer zero = ZERO;
    Integer soundIdValue = (Integer) this.soundIds.get(soundIdObject);
    // A sample is ready only after the queue has stored 0 for it.
    if (soundIdValue == zero)
    {
      // "audio" is Context.AUDIO_SERVICE. Playback is priority 1, with no loop and normal rate.
      String streamType = "audio";
      AudioManager audioManager = (AudioManager)this.activity.getSystemService(streamType);
      int AUDIO_STREAM_TYPE = 3;
      float leftVolume = audioManager.getStreamVolume(AUDIO_STREAM_TYPE);
      int priority = 1;
      int loop = 0;
      float rate = 1.0F;
      this.soundPool.play(soundId, leftVolume, leftVolume, priority, loop, rate);
    }
  }
}
