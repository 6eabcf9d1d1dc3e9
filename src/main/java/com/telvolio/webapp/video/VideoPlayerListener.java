/*
 * Callbacks through which TexureviewVideo reports preparation, remaining time each second,
 * completion, failure to open the file, and playback errors.
 */
package com.telvolio.webapp.video;

import android.media.MediaPlayer;

public interface VideoPlayerListener {
    void onPrepared(MediaPlayer mp);

    //剩余秒数, 播放结束时为 0
    void onProgress(int currentTime);

    void onCompletion(MediaPlayer mp);

    //视频文件无法打开
    void initError();

    void onError(MediaPlayer mp, int what, int extra);
}
