/*
 * The host's part under Robolectric, for the tests and the SDK example: the main looper runs
 * while background work finishes, WebViews finish loading their pages as a device's would
 * (Robolectric's own WebView never does), and Calls records the callbacks an app would receive.
 */
package dortanex.tech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import dortanex.tech.core.AdPayload;
import dortanex.tech.unfiled.AdException;

public final class Host {
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        public LoadingWebView() {
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records each callback of the listeners it makes as "name arg ...": a payload by its
     * placement name, an AdException by its JSON, an Exception by its message.
     */
    public static final class Calls {
        private final List<String> heard = new CopyOnWriteArrayList<>();
        private final boolean print;

        public Calls(boolean print) {
            this.print = print;
        }

        @SuppressWarnings("unchecked")
        public <T> T of(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                String call = method.getName() + (args == null ? "" : " " + Arrays.stream(args).map(Calls::describe)
                        .collect(Collectors.joining(" ")));
                if (print) System.out.println("callback " + call);
                heard.add(call);
                return null;
            });
        }

        private static String describe(Object arg) {
            if (arg instanceof AdPayload) return ((AdPayload) arg).getPlacementName();
            if (arg instanceof AdException) return ((AdException) arg).toJSONString();
            if (arg instanceof Exception) return ((Exception) arg).getMessage();
            return String.valueOf(arg);
        }

        /**
         * Idles until a call starting with prefix is heard; returns it, and forgets it and the
         * calls before it.
         */
        public String await(String prefix) throws InterruptedException {
            idleUntil(() -> heard.stream().anyMatch(call -> call.startsWith(prefix)));
            while (true) {
                String call = heard.remove(0);
                if (call.startsWith(prefix)) return call;
            }
        }

        public List<String> heard() {
            return heard;
        }
    }
}
