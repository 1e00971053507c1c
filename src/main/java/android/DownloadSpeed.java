package android;

/**
 * A download's speed: the Monitor is fed with byte counts, the Lookup reads the speed back.
 */
public interface DownloadSpeed {

    interface Monitor {

        void start(long startBytes);

        void end(long endBytes);

        void updateProgress(long totalBytes);

        void reset();
    }

    interface Lookup {

        int getSpeed();

        void setMinInterval(int minInterval);
    }
}
