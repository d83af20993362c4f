/* The $_CCC helpers over real Guava graphs, hashers, executors, and a tiny container. */
package com.google.common;

import static com.google.common.collect.ImmutableSet.of;
import static com.google.common.hash.Hasher$_CCC.*;
import static com.google.firebase.components.ComponentContainer$_CCC.*;
import static com.google.common.util.concurrent.ListeningExecutorService$_CCC.*;
import static com.google.common.util.concurrent.ListeningScheduledExecutorService$_CCC.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;

import com.google.common.graph.*;
import com.google.common.hash.*;
import com.google.common.util.concurrent.*;
import com.google.firebase.components.*;
import com.google.firebase.inject.*;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;

/**
 * Each test calls the $default$ helpers statically with a real receiver. It then compares what
 * they give with what that receiver gives by itself, or with the values the test set up.
 */
public class HelperClassesTest {

    @Test
    public void graphHelpers() {
        // A single directed edge from a to b is built three ways: as a Graph, as a Network with
        // edge "ab" and as a ValueGraph with value 1. In each, b's predecessors and a's successors
        // are one-node sets.
        var g = GraphBuilder.directed().build();
        g.putEdge("a", "b");
        var n = NetworkBuilder.directed().build();
        n.addEdge("a", "b", "ab");
        var v = ValueGraphBuilder.directed().build();
        v.putEdgeValue("a", "b", 1);
        // The eight calls alternate between the predecessors of b and the successors of a across
        // the four helper classes. Each returns a one-element set, so the list prints [a], [b]
        // four times. Any extra node or edge would change the string.
        assertEquals("[[a], [b], [a], [b], [a], [b], [a], [b]]", asList(
                BaseGraph$_CCC.$default$predecessors(g, "b"), BaseGraph$_CCC.$default$successors(g, "a"),
                Graph$_CCC.$default$predecessors(g, "b"), Graph$_CCC.$default$successors(g, "a"),
                Network$_CCC.$default$predecessors(n, "b"), Network$_CCC.$default$successors(n, "a"),
                ValueGraph$_CCC.$default$predecessors(v, "b"), ValueGraph$_CCC.$default$successors(v, "a")).toString());
    }

    @Test
    public void hasherHelpersPutLikeTheHasher() {
        byte[] b = {1, 2, 3, 4};
        // SHA-256 is used because two equal digests mean both hashers received the same bytes in
        // the same order.
        Hasher h = Hashing.sha256().newHasher();
        $default$putBoolean(h, true);
        $default$putByte(h, (byte) 7);
        $default$putBytes(h, ByteBuffer.wrap(b));
        $default$putBytes(h, b);
        // Only b[1] and b[2] are put, from offset 1 with length 2.
        $default$putBytes(h, b, 1, 2);
        $default$putChar(h, 'c');
        $default$putDouble(h, 1.5);
        $default$putFloat(h, 2.5f);
        $default$putInt(h, 42);
        $default$putLong(h, 43L);
        $default$putShort(h, (short) 44);
        $default$putString(h, "text", UTF_8);
        $default$putUnencodedChars(h, "chars");
        // The reference hasher chains the same puts, with the same values, in the same order.
        // Since the digest depends on order, the assertion fails if any helper skips, reorders or
        // changes a put.
        assertEquals(Hashing.sha256().newHasher().putBoolean(true).putByte((byte) 7).putBytes(ByteBuffer.wrap(b))
                .putBytes(b).putBytes(b, 1, 2).putChar('c').putDouble(1.5).putFloat(2.5f).putInt(42).putLong(43L)
                .putShort((short) 44).putString("text", UTF_8).putUnencodedChars("chars").hash(), h.hash());
    }

    @Test
    public void executorHelpers() throws Exception {
        // Two scheduling threads wrapped by listeningDecorator, so the schedule helpers receive a
        // listening scheduled executor.
        var ex = MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(2));
        Runnable r = () -> { };
        // Each latch opens only after its periodic task has run three times, which shows the task
        // repeats rather than running once.
        var rate = new CountDownLatch(3);
        var delay = new CountDownLatch(3);
        // Runnable submissions yield null, submit with a result yields "r", and the callables
        // yield their own values. Both 9 ms schedules are awaited through get(), so they finish
        // before the periodic tasks start.
        assertEquals(asList(null, "r", "c", null, "s"), asList($default$submit(ex, r).get(),
                $default$submit(ex, r, "r").get(), $default$submit(ex, (Callable<?>) () -> "c").get(),
                $default$schedule(ex, r, 9, MILLISECONDS).get(),
                $default$schedule(ex, (Callable<?>) () -> "s", 9, MILLISECONDS).get()));
        // Initial delay 0 and period 9 ms: three ticks take about 18 ms, well inside the 5-second
        // await.
        $default$scheduleAtFixedRate(ex, rate::countDown, 0, 9, MILLISECONDS);
        $default$scheduleWithFixedDelay(ex, delay::countDown, 0, 9, MILLISECONDS);
        // The && short-circuits, so the delay latch is awaited only if the rate latch opened in
        // time.
        assertTrue(rate.await(5, SECONDS) && delay.await(5, SECONDS));
        // shutdownNow cancels both periodic tasks, which would otherwise keep running and keep the
        // pool's threads alive.
        ex.shutdownNow();
    }

    @Test
    public void containerHelpersUseQualifiedAndGetNullForNoProvider() {
        // String maps to "one" and Integer maps to the set {1, 2}. Long has no entry, so a
        // provider lookup for it returns null.
        var p = new HashMap<Qualified<?>, Provider<?>>();
        p.put(Qualified.unqualified(String.class), () -> "one");
        p.put(Qualified.unqualified(Integer.class), () -> of(1, 2));
        // Records, in call order, each Qualified that the three Qualified-taking methods are asked
        // for.
        var asked = new ArrayList<>();
        // An empty anonymous Deferred; getDeferred is checked against this exact instance.
        Deferred<String> deferred = new Deferred<String>() { };
        // Answers the Qualified lookups; the rest go through the helpers.
        ComponentContainer c = new ComponentContainer() {
            public Provider getProvider(Qualified t) { asked.add(t); return p.get(t); }
            public Deferred getDeferred(Qualified t) { asked.add(t); return deferred; }
            public Provider setOfProvider(Qualified t) { asked.add(t); return p.get(t); }
            // These overloads only forward to the helpers, passing this. Any lookup a helper needs
            // therefore comes back through the recording methods above.
            public Object get(Qualified t) { return $default$get(this, t); }
            public Set setOf(Qualified t) { return $default$setOf(this, t); }
            public Object get(Class t) { return $default$get(this, t); }
            public Provider getProvider(Class t) { return $default$getProvider(this, t); }
            public Deferred getDeferred(Class t) { return $default$getDeferred(this, t); }
            public Set setOf(Class t) { return $default$setOf(this, t); }
            public Provider setOfProvider(Class t) { return $default$setOfProvider(this, t); }
        };
        // get and getProvider for String both give "one", and getDeferred gives the shared
        // instance. setOf and setOfProvider for Integer give {1, 2}, and get(Long) gives null
        // because no Long provider exists.
        assertEquals(asList("one", "one", deferred, of(1, 2), of(1, 2), null), asList(c.get(String.class),
                c.getProvider(String.class).get(), c.getDeferred(String.class), c.setOf(Integer.class),
                c.setOfProvider(Integer.class).get(), c.get(Long.class)));
        Qualified<?> s = Qualified.unqualified(String.class), i = Qualified.unqualified(Integer.class);
        // The assertion requires exactly six recorded lookups, each with the unqualified key of
        // the class asked for: String three times, Integer twice and Long once.
        assertEquals(asList(s, s, s, i, i, Qualified.unqualified(Long.class)), asked);
    }
}
