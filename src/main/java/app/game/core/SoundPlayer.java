package app.game.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import app.level.LevelDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays the asset sounds through one SoundPool. Effects are silent while sound is off in the
 * settings; the music loops while music is on.
 */
public class SoundPlayer {
    /**
     * The group of the play screen's effects, loaded and unloaded with that screen.
     */
    public static final int PLAY_SOUNDS = 2;

    public SoundPool pool;
    public Context context;
    public LevelDataSource settings;

    // sample ids, 0 while not loaded
    public int launchSound, stretchSound, impactSound, boxSound, ballSound, wallSound;
    public int musicSound;
    // the stream of the playing music, 0 while it is stopped
    public int musicStream = 0;

    public SoundPlayer(Context context, LevelDataSource settings) {
        this.context = context;
        this.settings = settings;
        // At most 8 sounds play at once, the looping music included.
        pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        musicSound = loadSound("sound/music.wav");
    }

    /**
     * SoundPool reads files, so the asset is copied to the cache first.
     */
    public final int loadSound(String path) {
        // Slashes become underscores so every asset lies flat in the cache, e.g. sound/music.wav
        // becomes sound_music.wav.
        File file = new File(context.getCacheDir(), path.replace('/', '_'));
        try (InputStream in = context.getAssets().open(path)) {
            // Overwrites a copy left by an earlier run.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return pool.load(file.getPath(), 1);
        } catch (IOException e) {
            Log.e("SoundPlayer", "Cannot load " + path, e);
            // 0 marks a sound that did not load; play skips it.
            return 0;
        }
    }

    public void load(int group) {
        if (group == PLAY_SOUNDS) {
            launchSound = loadSound("sound/launch.wav");
            stretchSound = loadSound("sound/stretch.wav");
            impactSound = loadSound("sound/impact.wav");
            boxSound = loadSound("sound/box.wav");
            ballSound = loadSound("sound/ball.wav");
            wallSound = loadSound("sound/wall.wav");
        }
    }

    public void unload(int group) {
        if (group == PLAY_SOUNDS) {
            for (int id : new int[] {launchSound, stretchSound, impactSound, boxSound, ballSound, wallSound}) {
                pool.unload(id);
            }
            // Zeroed so the effects stay silent until the group loads again.
            launchSound = stretchSound = impactSound = boxSound = ballSound = wallSound = 0;
        }
    }

    public void play(int id) {
        play(id, 1f);
    }

    /**
     * Volume runs from 0 to 1; larger values play at full volume.
     */
    public void play(int id, float volume) {
        if (settings.isSoundOn && id != 0) {
            // Only the top is clamped: 1.5 plays at 1.
            float v = Math.min(volume, 1f);
            // Priority 1, no loop, normal rate.
            pool.play(id, v, v, 1, 0, 1f);
        }
    }

    /**
     * Starts or stops the music to match the setting. A sample that is still loading gives no
     * stream, so the next call tries again.
     */
    public void updateMusic() {
        if (settings.isMusicOn && musicStream == 0) {
            // Loops forever at half volume. A 0 result leaves musicStream at 0, so the next call
            // tries again.
            musicStream = pool.play(musicSound, 0.5f, 0.5f, 0, -1, 1f);
        } else if (!settings.isMusicOn && musicStream != 0) {
            pool.stop(musicStream);
            musicStream = 0;
        }
    }
}
