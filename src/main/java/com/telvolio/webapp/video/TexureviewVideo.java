/*
 * Plays a local video file on a TextureView through a MediaPlayer, bringing together two
 * lifecycles that run on their own timing. The player is created in open, and the Surface appears
 * when the texture becomes available; whichever comes second attaches the surface to the player.
 * open runs on a later main-thread post and reports every outcome to the listener, so setListener
 * must be called before that post runs. start begins playback together with a self-reposting task
 * that reports the remaining seconds. stop and texture destruction both cancel that task and
 * release the player.
 */
package com.telvolio.webapp.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 播放本地视频文件的 TextureView: 准备好后 onPrepared, 播放中每秒 onProgress(剩余秒数), 结束时 onProgress(0)
 */
public class TexureviewVideo extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private VideoPlayerListener listener;
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                // Rounds up to whole seconds: a duration of 10000 ms at position 8500 gives (1500
                // + 999) / 1000 = 2, and at position 9500 gives 1. The value reaches 0 only at the
                // end, and that case is left to the completion callback.
                int remaining = (player.getDuration() - player.getCurrentPosition() + 999) / 1000;
                if (remaining > 0) {
                    listener.onProgress(remaining);
                }
                // Reposts only while the player is playing, so after pause the chain ends and
                // start posts it again.
                postDelayed(this, 1000);
            }
        }
    };

    public TexureviewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    //文件路径, 设置监听后打开
    public void setUrl(String url) {
        this.url = url;
        // Deferred with post so that a listener set right after setUrl is already in place when
        // open runs.
        post(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private void open() {
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            // A bad path releases the player at once and leaves player null, so start, pause and
            // isPlaying then do nothing.
            player.release();
            player = null;
            listener.initError();
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                removeCallbacks(progressTask);
                listener.onProgress(0);
                listener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(mp, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.prepareAsync();
    }

    public void start() {
        if (player != null) {
            player.start();
            post(progressTask);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Releases the player before the surface it draws to. Returning true lets TextureView
        // release the SurfaceTexture as well.
        stop();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
