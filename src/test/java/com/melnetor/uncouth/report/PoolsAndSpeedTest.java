/*
 * Plain Robolectric unit tests for SpeedMonitor and PoolFactory, with no app started. The speed
 * tests move the system clock by exact amounts through advance, so each elapsed time and speed is
 * fixed. The pool tests use Item, whose StateVerifier recycled flag shows whether the pool has
 * marked the object.
 */
package com.melnetor.uncouth.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.PoolFactory;
import android.SpeedMonitor;
import android.StateVerifier;
import android.support.v4.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolsAndSpeedTest {

    /**
     * Minimal Poolable whose verifier is a field, so the tests can read recycled directly.
     */
    static class Item implements PoolFactory.Poolable {
        final StateVerifier verifier = new StateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    /**
     * Moves Robolectric's system clock forward, so elapsed-time reads give exact values.
     */
    private static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    }

    @Test
    public void speedIsBytesPerMillisecond() {
        SpeedMonitor monitor = new SpeedMonitor();
        // end with no start gives a speed of 0.
        monitor.end(1000);
        assertEquals(0, monitor.getSpeed());
        monitor.start(0);
        advance(2000);
        monitor.end(500000);
        // 500000 bytes over 2000 ms gives 250 bytes per millisecond.
        assertEquals(250, monitor.getSpeed());
        monitor.reset();
        assertEquals(0, monitor.getSpeed());
    }

    @Test
    public void progressIsSampledNoMoreOftenThanTheInterval() {
        SpeedMonitor monitor = new SpeedMonitor();
        monitor.setMinIntervalUpdateSpeed(1000);
        // The first update only sets the baseline, so the speed is still 0.
        monitor.update(0);
        assertEquals(0, monitor.getSpeed());
        advance(100);
        monitor.update(1000);
        assertEquals(10, monitor.getSpeed());
        advance(100);
        // Only 100 ms have passed since the last sample, under the 1000 ms interval, so the speed
        // stays 10.
        monitor.update(9000);
        assertEquals(10, monitor.getSpeed());
        advance(1000);
        // (14200 - 1000) bytes over 1100 ms since the last sample gives 12.
        monitor.update(14200);
        assertEquals(12, monitor.getSpeed());
        monitor.setMinIntervalUpdateSpeed(0);
        advance(1000);
        monitor.update(99999);
        assertEquals(12, monitor.getSpeed());
    }

    @Test
    public void poolsMakeMarkAndRefuse() {
        // Capacity is 1, and Item::new makes an object whenever the pool is empty.
        Pools.Pool<Item> pool = PoolFactory.createSimplePool(1, Item::new);
        Item first = pool.acquire();
        assertNotNull(first);
        assertFalse(first.verifier.recycled);
        assertTrue(pool.release(first));
        assertTrue(first.verifier.recycled);
        Item extra = new Item();
        // The pool already holds one item, so a second release is refused.
        assertFalse(pool.release(extra));
        // acquire hands back the pooled instance and clears its recycled flag.
        assertSame(first, pool.acquire());
        assertFalse(first.verifier.recycled);
    }

    @Test
    public void theListPoolHandsBackClearedLists() {
        // The same list comes back on acquire, but it has been emptied.
        Pools.Pool<List<String>> pool = PoolFactory.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        assertSame(list, pool.acquire());
        assertEquals(new ArrayList<String>(), list);
    }
}
