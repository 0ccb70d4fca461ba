/*
 * Exercises the Rhino-based ScriptEnvironment: the shared instance with its preset globals,
 * compile and execute, strict mode and line numbers, $$scope re-parenting, errors thrown from
 * event callbacks, the busy check across threads, and the per-call observer. Each test method gets
 * a fresh environment whose print output goes to the out list. The shared test instead uses
 * ArcLib's instance, whose log and print write to System.out, so it captures that stream.
 */
package com.github.renvevik.arc.script;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.Events;
import arc.util.Log;
import arc.struct.Seq;

import com.github.renvevik.arc.ArcLib;
import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeObject;

/**
 * A separate thread lets JUnit abort a script stuck for 20 seconds, such as one waiting forever on
 * a latch in the cross-thread test.
 */
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ScriptEnvironmentTest {
    final List<String> out = new ArrayList<>();
    /**
     * JUnit builds a new test instance per method, so out and env start empty for each test.
     */
    final ScriptEnvironment env = new ScriptEnvironment(out::add);

    // Job 13: the shared environment: aliases, global.js imports, base.js log, print, put/get, execute, callbacks.
    @Test
    void sharedScripts() {
        // The first call creates the shared environment; the next line expects the same object
        // back.
        ScriptEnvironment s = ArcLib.scripts();
        assertSame(s, ArcLib.scripts());
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The shared environment's log and print write to stdout, so it is swapped for a buffer
        // and restored in finally, even if an assertion fails.
        System.setOut(new PrintStream(buf, true));
        try {
            // The preset globals are the Java classes themselves, not wrappers.
            assertEquals(List.of(Core.class, Events.class, Trigger.class, GameEvent.class, ResizeEvent.class, FileDroppedEvent.class, Log.class),
                    s.evaluate("java.util.List.of(Core, Events, Trigger, GameEvent, ResizeEvent, FileDroppedEvent, Log)", "a.js"));
            // A plain evaluate reports scriptName "console.js", whatever file name is passed;
            // modName and ArcLib.MOD_ID are both "arclib".
            assertEquals("arclib console.js arclib", s.evaluate("modName + ' ' + scriptName + ' ' + ArcLib.MOD_ID", "a.js"));
            // $p gives package access; Rhino can return any Number type, so it is compared through
            // intValue: max(2, 5) = 5.
            assertEquals(5, ((Number) s.evaluate("$p.java.lang.Math.max(2, 5)", "a.js")).intValue());
            Seq<?> seq = (Seq<?>) s.evaluate("var q = new Seq(); q.add('x'); q", "a.js");
            assertEquals("x", seq.get(0));
            // An object passed in by put is shared: the script's append shows up on the Java side,
            // and a script var is readable through get.
            s.put("box", new StringBuilder("ab"));
            s.evaluate("box.append('c'); var got = box.length()", "a.js");
            assertEquals("abc", s.get("box").toString());
            assertEquals(3, ((Number) s.get("got")).intValue());
            // Executing a compiled script sets scriptName to its given name, which the script
            // returns.
            assertEquals("named.js", s.execute(s.compile("log('hi'); print('p', 1, true); scriptName", "named.js")));
            // $0 is expected to hold the result of the preceding run, here "named.js".
            assertEquals("named.js!", s.evaluate("$0 + '!'", "a.js"));
            // A callback registered from a script runs on a Java fire; its log still carries
            // "named.js".
            s.evaluate("Events.run(Trigger.update, function() { log('cb') })", "a.js");
            Events.fire(Trigger.update);
        } finally {
            System.setOut(old);
        }
        // log prefixes "[arclib/<script>]"; print joins its arguments with spaces and adds no
        // script tag.
        assertEquals(List.of("[I] [arclib/named.js] hi", "[I] p 1 true", "[I] [arclib/named.js] cb"), buf.toString().lines().toList());
    }

    // Rules: compileStrict refuses undeclared assignment; both forms report the caller's line numbers.
    @Test
    void strictModeAndLines() {
        // The second line assigns to a name that is never declared.
        String src = "var a = 1;\nundeclared = a;";
        EcmaError strict = assertThrows(EcmaError.class, () -> env.execute(env.compileStrict(src, "strict.js")));
        // In loose mode the assignment makes a global, and the script's value is 1.
        assertEquals(1, ((Number) env.execute(env.compile(src, "loose.js"))).intValue());
        assertEquals("ReferenceError", strict.getName());
        assertEquals(2, strict.lineNumber());
        assertEquals(3, assertThrows(JavaScriptException.class,
                () -> env.execute(env.compile("\n\nthrow 'x'", "t.js"))).lineNumber());
    }

    // Rules: $$scope re-parents the scope, cuts a link back to it, refuses a cycle; null restores.
    @Test
    void scopeReparenting() {
        // a holds only = "inA" and hangs under the environment's scope; b and c are each other's
        // parent, a loop.
        NativeObject a = new NativeObject(), b = new NativeObject(), c = new NativeObject();
        a.put("only", a, "inA");
        a.setParentScope(env.scope());
        b.setParentScope(c);
        c.setParentScope(b);
        env.put("a", a);
        env.put("b", b);
        // After re-parenting, names resolve through a first, so only gives "inA".
        assertEquals("inA", env.evaluate("$$scope = a; only", "s.js"));
        // a's parent becomes topScope, cutting its link back to env.scope(), whose parent is now
        // a; otherwise the chain would loop.
        assertSame(env.topScope, a.getParentScope());
        // b's chain runs b, c, b, so it is refused, and the scope keeps a as its parent.
        assertThrows(EvaluatorException.class, () -> env.evaluate("$$scope = b", "s.js"));
        assertSame(a, env.scope().getParentScope());
        // null removes a from the chain: only is undefined again, and the parent is back to
        // topScope.
        assertEquals("undefined", env.evaluate("$$scope = null; typeof only", "s.js"));
        assertSame(env.topScope, env.scope().getParentScope());
    }

    // Rules: an error in a callback goes to the handler; in a managed call it is thrown even with a handler.
    @Test
    void callbackErrors() {
        List<Throwable> errors = new ArrayList<>();
        // The listener throws a string that includes the event's width.
        env.evaluate("Events.on(ResizeEvent, function(e) { throw 'bad ' + e.width })", "cb.js");
        // With no handler set, the error escapes Events.fire to the Java caller.
        assertThrows(JavaScriptException.class, () -> Events.fire(new ResizeEvent(3, 4)));
        env.setCallbackErrorHandler(errors::add);
        // With a handler, fire returns normally and the error is recorded: "bad 7".
        Events.fire(new ResizeEvent(7, 8));
        assertEquals("bad 7", ((JavaScriptException) errors.get(0)).getValue().toString());
        // A managed evaluate throws to its caller even with a handler set; the count staying at 1
        // shows the handler was skipped.
        assertThrows(JavaScriptException.class, () -> env.evaluate("throw 'managed'", "m.js"));
        assertEquals(1, errors.size());
    }

    // Rules: another thread's script makes withContext refuse and tryWithContext return its value; observer runs.
    @Test
    void busyAndObserver() throws Exception {
        // started tells the test that the script is running; release keeps it inside evaluate
        // until the test lets go.
        CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
        env.put("started", started);
        env.put("release", release);
        Thread other = new Thread(() -> env.evaluate("started.countDown(); release.await()", "wait.js"));
        other.start();
        // Waits until the other thread is inside the script, so busy is sure to be true.
        started.await();
        assertTrue(env.busy());
        assertThrows(IllegalStateException.class, () -> env.withContext(cx -> 1));
        assertEquals("rejected", env.tryWithContext(cx -> "ran", "rejected"));
        release.countDown();
        // Joining makes the script finish before busy is checked again.
        other.join();
        assertFalse(env.busy());
        assertEquals("ran", env.tryWithContext(cx -> "ran", "rejected"));
        AtomicInteger seen = new AtomicInteger();
        String loop = "for (var i = 0; i < 100000; i++) {}";
        // The observer only applies to this call; 100000 loop steps are enough for it to run at
        // least once.
        env.withContext(cx -> cx.evaluateString(env.scope(), loop, "l.js", 1, null), seen::incrementAndGet);
        int count = seen.get();
        assertTrue(count > 0);
        // A plain evaluate leaves the count unchanged.
        env.evaluate(loop, "l.js");
        assertEquals(count, seen.get());
        // Added before print, so the order shows print appending to the same list.
        out.add("done");
        env.evaluate("print('a', 2)", "p.js");
        assertEquals(List.of("done", "a 2"), out);
    }
}
