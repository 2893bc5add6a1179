/*
 * Looping six-frame animation placed as an ImageView's background. The constructor builds a
 * separate inner AnimationDrawable from sound_wave_1 through sound_wave_6 and sets it on the view.
 * start and stop forward to that inner drawable, so this object itself holds no frames.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import voice.audio.call.music.record.R;

/**
 * Animation frames for the sound wave visualization.
 */
public final class SoundWaveAnimation extends AnimationDrawable {

    /**
     * The drawable actually shown on the view, and the only one that start and stop act on.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Creates the animation frames.
     *
     * @param ctx the context used to get resources
     * @param container the view on which to set the animation
     */
    public SoundWaveAnimation(Context ctx, ImageView container) {
        animationDrawable = new AnimationDrawable();

        // Each cast expects a bitmap resource. Any other drawable type throws ClassCastException
        // here.
        BitmapDrawable frame1 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_1);
        BitmapDrawable frame2 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_2);
        BitmapDrawable frame3 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_3);
        BitmapDrawable frame4 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_4);
        BitmapDrawable frame5 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_5);
        BitmapDrawable frame6 = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.sound_wave_6);

        // Each frame shows for 100 ms, so one cycle of six frames lasts 600 ms.
        animationDrawable.addFrame(frame1, 100);
        animationDrawable.addFrame(frame2, 100);
        animationDrawable.addFrame(frame3, 100);
        animationDrawable.addFrame(frame4, 100);
        animationDrawable.addFrame(frame5, 100);
        animationDrawable.addFrame(frame6, 100);

        // Not one-shot, so the cycle repeats until stop is called.
        animationDrawable.setOneShot(false);
        container.setBackgroundDrawable(animationDrawable);
    }

    @Override
    public void start() {
        animationDrawable.start();
    }

    @Override
    public void stop() {
        animationDrawable.stop();
    }
}
