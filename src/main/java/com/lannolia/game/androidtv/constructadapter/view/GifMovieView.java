/*
 * A View that decodes a raw gif resource into an android.graphics.Movie and measures itself to the
 * movie's size. While not paused, each onDraw picks the frame from the time elapsed since the
 * first drawn frame and schedules another draw, so playback is a loop of redraws that ends once
 * paused is set.
 */
package com.lannolia.game.androidtv.constructadapter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lannolia.game.androidtv.R;

/**
 * Plays the gif that its gif attribute names; it stands still while paused.
 */
public class GifMovieView extends View {
    private Movie movie;
    private boolean paused;
    /**
     * Stays 0 until the first unpaused draw, which stores its uptime here; every later frame time
     * is measured from that moment.
     */
    private long movieStart;

    public GifMovieView(Context context, AttributeSet attrs) {
        // The default style attribute lets a theme supply the gif and paused values.
        this(context, attrs, R.attr.gifMoviewViewStyle);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle,
                R.style.Widget_GifMoviewView);
        int gif = array.getResourceId(R.styleable.GifMoviewView_gif, 0);
        paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
        array.recycle();
        // A resource id of 0 means no gif was given; movie then stays null and the view draws
        // nothing.
        if (gif != 0) {
            movie = Movie.decodeStream(getResources().openRawResource(gif));
        }
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize keeps the movie's size unless the parent's spec limits or fixes it. For
            // a 200-pixel movie, AT_MOST 150 measures 150, EXACTLY 300 measures 300, and
            // UNSPECIFIED measures 200.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A zero or negative duration falls back to 1000 ms so the modulo never divides by
            // zero. Example: 2500 ms after the start of a 1000 ms movie shows frame time 500.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            postInvalidateOnAnimation();
        }
        movie.draw(canvas, 0, 0);
    }
}
