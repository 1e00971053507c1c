/*
 * Wraps support-library object pools so that acquire creates a new object from a Factory when the
 * pool is empty, and release runs a Resetter before handing the object back. For Poolable objects,
 * acquire passes false and release passes true to the verifier's setRecycled. Helper methods build
 * simple, synchronized or List pools. List pools clear each list on release, so acquirers always
 * start with an empty list.
 */
package android;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory  {

    public static final String TAG = "FactoryPools";
    /**
     * Capacity used by createDefaultListPool.
     */
    public static final int DEFAULT_POOL_SIZE = 20;

    public interface Poolable {
        
        @NonNull
        StateVerifier getVerifier();
    }

    public interface Factory<T> {
        
        T create();
    }

    public interface Resetter<T> {
        
        void reset(@NonNull T object);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return createPoolWithResetter(pool, factory, PoolFactory.<T>noopResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> createPoolWithResetter(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new PoolFactory.FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noopResetter() {
        // One shared instance serves every T because its reset ignores the argument.
        return (Resetter<T>) NOOP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size,
                                                                      @NonNull Factory<T> factory) {
        return createPool(
                new Pools.SimplePool<T>(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size,
                                                                            @NonNull Factory<T> factory) {
        return createPool(
                new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Synchronized, so these list pools can be used from several threads.
        return PoolFactory.createPoolWithResetter(
                new Pools.SynchronizedPool<List<T>>(size),
                new PoolFactory.Factory<List<T>>() {
                    @Override
                    @NonNull
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new PoolFactory.Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Delegates storage to the wrapped pool and adds creation, resetting and the recycled flag
     * around it.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(
                @NonNull Pools.Pool<T> pool,
                @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool returns null when it holds nothing, which triggers creation.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Logged only when verbose logging is enabled for the FactoryPools tag, since
                // isLoggable is checked first.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof PoolFactory.Poolable) {
                ((PoolFactory.Poolable) result).getVerifier().setRecycled(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof PoolFactory.Poolable) {
                ((PoolFactory.Poolable) instance).getVerifier().setRecycled(true /*isReleased*/);
            }
            // Reset runs before the pool decides whether to keep the object, so it happens even
            // when a full pool drops the instance and release returns false.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Declared after the methods that return it, but as a static field it is set during class
     * initialization, before any of them can run.
     */
    public static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };
}
