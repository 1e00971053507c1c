/*
 * Tracks download speed in bytes per millisecond. update samples progress at most every
 * minInterval ms, end averages over the whole span since start, and getSpeed returns whichever was
 * set last.
 */
package android;

import android.os.SystemClock;

import com.liulishuo.filedownloader.IDownloadSpeed;

public class SpeedMonitor implements IDownloadSpeed.Monitor, IDownloadSpeed.Lookup {

    public long startTime;
    public long startBytes;
    public long lastSampleTime;
    public long lastSampleBytes;
    public int speed;
    public long pendingBytes;
    public int minInterval = 1000;

    @Override
    public void start(long startBytes) {
        this.startTime = SystemClock.uptimeMillis();
        this.startBytes = startBytes;
    }

    @Override
    public void end(long endBytes) {
        // A startTime of 0 means start was never called, so there is no span to average.
        if (startTime <= 0){
            return;
        }
        long allBytes = (endBytes - startBytes);
        lastSampleTime = 0;
        // Example: 500000 bytes over 2000 ms gives 250, while a zero duration stores the byte
        // count itself.
        long duration = SystemClock.uptimeMillis() - startTime;
        if (duration <= 0){
            speed = (int)allBytes;
        }else {
            speed = (int)(allBytes / duration);
        }
        return;
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public void setMinIntervalUpdateSpeed(int minInterval) {
        this.minInterval = minInterval;
    }

    @Override
    public void update(long totalBytes) {
        if (minInterval <= 0) {
            return;
        }
        // Speed is recomputed only after minInterval ms since the last sample (or while it is still 0).
        boolean update = false;
        if (lastSampleTime == 0) {
            update = true;
        } else {
            long duration = SystemClock.uptimeMillis() - lastSampleTime;
            if (!(duration < minInterval && (speed != 0 || duration <= 0))) {
                update = true;
                // Example: 30000 minus 10000 bytes over 1000 ms gives 20. A zero or negative
                // duration never reaches this division, because the condition above rejects it
                // whether or not speed is 0.
                speed = (int)((totalBytes - lastSampleBytes) / duration);
                speed = Math.max(0, speed);
            }
        }
        if (update) {
            lastSampleBytes = totalBytes;
            lastSampleTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }
}
