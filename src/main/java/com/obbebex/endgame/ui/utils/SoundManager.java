/*
 * Loads sound resources into a single-stream SoundPool and plays a sound only after it is known to
 * be loaded. Each load hands the new sample id to a pending queue. When the queue finds the sample
 * can play, it records that id with the value 0 in soundIds. play checks for that entry before it
 * starts playback, so samples that are still loading are skipped rather than delayed.
 */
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
  /**
   * Keyed by sample id; entries are added by SoundQueueImpl once a sample is ready.
   */
  Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
  
  
  public SoundManager(Activity activityToSet)
  {
    this.activity = activityToSet;
    int streamCount = 1;
    // One stream means a new play stops the oldest one.
    this.soundPool = new SoundPool(streamCount, AudioManager.STREAM_MUSIC, 0);
    this.queue = new SoundQueueImpl(this, this.soundPool);
  }

  public final int load(int soundId)
  {
    Context context = this.activity;
    int priority = 1;
    // Returns the pool's sample id, and play expects that id rather than the resource id.
    int returnInt = this.soundPool.load(context, soundId, priority);
    this.queue.enqueue(returnInt);
    return returnInt;
  }

  // Plays only sounds that have been marked as loaded
  public final void play(int soundId)
  {
    Integer soundIdObject = Integer.valueOf(soundId);
    Integer zero = ZERO;
    Integer soundIdValue = this.soundIds.get(soundIdObject);
    if (soundIdValue == zero)
    {
      // Playback is priority 1, with no loop and normal rate.
      AudioManager audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
      float leftVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      int priority = 1;
      int loop = 0;
      float rate = 1.0F;
      this.soundPool.play(soundId, leftVolume, leftVolume, priority, loop, rate);
    }
  }
}
