/*
 * Builds a Rhino JavaScript runtime with one shared script scope guarded by a reentrant lock. The
 * custom ContextFactory makes interpreted contexts that report instruction counts every 10,000
 * instructions, and it runs every top-level call under the lock, passing failures to
 * handleTopCallFailure. The constructor exposes Arc classes and a print function in a top scope,
 * then runs base.js and global.js from the classpath; user code runs in a child scope whose parent
 * can be swapped by assigning $$scope. Public entry points go through withContext, which fails
 * fast if another thread holds the lock, and mark the call as managed so failures are thrown to
 * the caller.
 */
package com.github.renvevik.arc.script;

import arc.Core;
import arc.Events;
import arc.util.Log;

import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.event.FileDroppedEvent;
import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.event.ResizeEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Rhino runtime with Arc aliases and the bundled JS helper scripts.
 */
public class ScriptEnvironment {
    /**
     * Reentrant so the thread inside withContext can make nested top calls, which take the lock
     * again in doTopCall, without deadlocking.
     */
    protected final ReentrantLock lock = new ReentrantLock();
    protected final ContextFactory factory;
    protected final ScriptableObject topScope;
    protected final ScriptableObject scope;

    private final Consumer<String> output;
    /**
     * Set while a call runs through withContext or tryWithContext; when it is absent, top-call
     * failures go to the callback error handler instead of being thrown.
     */
    private final ThreadLocal<Boolean> managedCall = new ThreadLocal<>();
    /**
     * Per-thread hook run on each instruction-count report, installed by the withContext overload
     * that takes an observer.
     */
    private final ThreadLocal<Runnable> instructionObserver = new ThreadLocal<>();

    /**
     * Volatile because it may be set from one thread while scripts run on another; null means
     * failures are always rethrown.
     */
    private volatile Consumer<Throwable> callbackErrorHandler;

    public ScriptEnvironment() {
        this(Log::info);
    }

    public ScriptEnvironment(Consumer<String> output) {
        this.output = Objects.requireNonNull(output, "output");
        this.factory = new ContextFactory() {
            @Override
            protected Context makeContext() {
                Context context = super.makeContext();
                // Interpreted mode is needed because Rhino counts instructions only for
                // interpreted code, so the threshold below would otherwise have no effect.
                context.setInterpretedMode(true);
                context.setLanguageVersion(Context.VERSION_ECMASCRIPT);
                context.setInstructionObserverThreshold(10_000);
                // Java classes named from scripts load through the loader of the concrete
                // subclass.
                context.setApplicationClassLoader(ScriptEnvironment.this.getClass().getClassLoader());
                return context;
            }

            @Override
            protected void observeInstructionCount(Context context, int instructionCount) {
                // The subclass hook runs before the per-thread observer.
                ScriptEnvironment.this.observeInstructionCount(context, instructionCount);
                Runnable observer = instructionObserver.get();
                if (observer != null) observer.run();
            }

            @Override
            protected Object doTopCall(Callable callable, Context context, Scriptable scriptable, Scriptable thisObj, Object[] args) {
                // Blocks rather than using tryLock, so a callback entering from another thread
                // waits for the running script instead of failing.
                lock.lock();
                try {
                    return super.doTopCall(callable, context, scriptable, thisObj, args);
                } catch (RuntimeException | Error failure) {
                    // For unmanaged calls with a handler set, the failure is handed over and the
                    // call returns null.
                    return handleTopCallFailure(failure);
                } finally {
                    lock.unlock();
                }
            }

            @Override
            protected Object doTopCall(Script script, Context context, Scriptable scope, Scriptable thisObj) {
                lock.lock();
                try {
                    return super.doTopCall(script, context, scope, thisObj);
                } catch (RuntimeException | Error failure) {
                    return handleTopCallFailure(failure);
                } finally {
                    lock.unlock();
                }
            }
        };
        // ImporterTopLevel supplies importPackage, importClass and the Packages object aliased as
        // $p below.
        topScope = factory.call(ImporterTopLevel::new);
        scope = new ScriptableObject() {
            @Override
            public String getClassName() {
                return "ArcScriptScope";
            }

            @Override
            public void put(String name, Scriptable start, Object value) {
                // Assigning $$scope reparents this scope: null or undefined restores topScope, and
                // any other scriptable value becomes the new parent.
                if (name.equals("$$scope")) {
                    // Assigning the scope to itself is ignored, since it would make the scope its
                    // own parent.
                    if (value == this) return;
                    if (value == null || value == Undefined.instance) {
                        setParentScope(topScope);
                    } else {
                        if (!(value instanceof Scriptable other))
                            throw Context.reportRuntimeError("$$scope must be a script scope or null");
                        // Walks up the new parent's chain by identity: a repeat means a cycle and
                        // is rejected. If the chain passes through this scope, that link is cut to
                        // topScope so lookups cannot loop back. E.g. setting $$scope to a scope
                        // whose parent is this one makes that scope's parent topScope and this
                        // scope's parent that scope.
                        Set<Scriptable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
                        Scriptable parent = other;
                        while (parent != null) {
                            if (!visited.add(parent))
                                throw Context.reportRuntimeError("Cyclic $$scope");
                            if (parent.getParentScope() == this) {
                                parent.setParentScope(topScope);
                                break;
                            }
                            parent = parent.getParentScope();
                        }
                        setParentScope(other);
                    }
                    // The assigned value is stored so scripts can read back what they set.
                    super.put(name, start, value);
                    return;
                }
                super.put(name, start, value);
            }
        };
        scope.setParentScope(topScope);
        // The prototype stays topScope, so the Arc aliases and print still resolve on this scope
        // after $$scope reparents it.
        scope.setPrototype(topScope);
        // Exists from the start holding null; later writes go through the put override above.
        scope.defineProperty("$$scope", (Object) null, ScriptableObject.EMPTY);

        // Setup goes through withContext, so the lock and a Context are held while globals are
        // defined and the helper scripts run.
        withContext(context -> {
            putProperty(topScope, "Core", Core.class);
            putProperty(topScope, "Events", Events.class);
            putProperty(topScope, "Trigger", Trigger.class);
            putProperty(topScope, "GameEvent", GameEvent.class);
            putProperty(topScope, "ResizeEvent", ResizeEvent.class);
            putProperty(topScope, "FileDroppedEvent", FileDroppedEvent.class);
            putProperty(topScope, "Log", Log.class);
            ScriptableObject.putProperty(topScope, "$p", ScriptableObject.getProperty(topScope, "Packages"));
            ScriptableObject.putProperty(topScope, "modName", "arclib");
            // execute later shadows this value on the script scope with each compiled script's
            // name.
            ScriptableObject.putProperty(topScope, "scriptName", "console.js");
            ScriptableObject.putProperty(topScope, "print", new BaseFunction(topScope, ScriptableObject.getFunctionPrototype(topScope)) {
                @Override
                public Object call(Context js, Scriptable defaultScope, Scriptable self, Object[] arguments) {
                    StringJoiner text = new StringJoiner(" ");
                    // Each argument is converted with JavaScript string rules and joined by single
                    // spaces, e.g. print('a', 1) outputs a 1.
                    for (Object argument : arguments) text.add(Context.toString(argument));
                    ScriptEnvironment.this.output.accept(text.toString());
                    return Undefined.instance;
                }
            });
            // Both scripts run in topScope, in this order, so what they define is visible from the
            // script scope.
            evaluateResource(context, "base.js");
            evaluateResource(context, "global.js");
            return null;
        });
    }

    /**
     * Subclass hook called on each instruction-count report; it does nothing by default.
     */
    protected void observeInstructionCount(Context context, int instructionCount) {
    }

    protected Object handleTopCallFailure(Throwable failure) {
        Consumer<Throwable> handler = callbackErrorHandler;
        // Managed calls, and any call without a handler, rethrow. The cast is valid because
        // doTopCall catches only RuntimeException or Error.
        if (managedCall.get() != null || handler == null) {
            if (failure instanceof RuntimeException runtime) throw runtime;
            throw (Error) failure;
        }
        handler.accept(failure);
        return null;
    }

    public void setCallbackErrorHandler(Consumer<Throwable> handler) {
        callbackErrorHandler = handler;
    }

    protected Object wrap(Context context, Object value) {
        // Classes become NativeJavaClass so scripts can reach static members and constructors;
        // other values use Rhino's standard Java wrapping.
        if (value instanceof Class<?> type) return new NativeJavaClass(scope, type);
        return Context.javaToJS(value, scope);
    }

    protected Object unwrap(Object value) {
        while (value instanceof Wrapper wrapper) value = wrapper.unwrap();
        return value;
    }

    public ScriptableObject scope() {
        return scope;
    }

    public boolean busy() {
        // True only when another thread holds the lock, i.e. when withContext would refuse this
        // caller; the current thread's own hold does not count.
        return lock.isLocked() && !lock.isHeldByCurrentThread();
    }

    public void put(String name, Object object) {
        Objects.requireNonNull(name, "name");
        withContext(context -> {
            ScriptableObject.putProperty(scope, name, wrap(context, object));
            return null;
        });
    }

    public Object get(String name) {
        Objects.requireNonNull(name, "name");
        // A name that is not defined yields Rhino's Scriptable.NOT_FOUND marker rather than null.
        return withContext(context -> unwrap(ScriptableObject.getProperty(scope, name)));
    }

    public Object evaluate(String source, String sourceName) {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(sourceName, "name");
        return withContext(context -> unwrap(context.evaluateString(scope, source, sourceName, 1, null)));
    }

    public CompiledScript compile(String source, String sourceName) {
        return compile(source, sourceName, false);
    }

    public CompiledScript compileStrict(String source, String sourceName) {
        return compile(source, sourceName, true);
    }

    private CompiledScript compile(String source, String sourceName, boolean strict) {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(sourceName, "name");
        return withContext(context -> {
            String program = strict ? "\"use strict\";\n" + source : source;
            return new CompiledScript(source, sourceName,
                    context.compileString(program, sourceName, strict ? 0 : 1, null));
        });
    }

    public Object execute(CompiledScript compiled) {
        Objects.requireNonNull(compiled, "script");
        return withContext(context -> {
            // scriptName is set on the script scope before running, so the code can read which
            // script is executing; $0 keeps the raw result of the last execution.
            ScriptableObject.putProperty(scope, "scriptName", compiled.name());
            Object value = compiled.script().exec(context, scope, scope);
            ScriptableObject.putProperty(scope, "$0", value);
            return unwrap(value);
        });
    }

    public final <T> T withContext(ContextAction<T> action) {
        // Fails fast instead of waiting, so a caller on another thread never blocks behind a
        // long-running script; the owning thread re-enters freely.
        if (!lock.tryLock()) throw new IllegalStateException("The shared JavaScript scope is executing another script");
        try {
            return callManaged(action);
        } finally {
            lock.unlock();
        }
    }

    public final <T> T tryWithContext(ContextAction<T> action, T rejectedValue) {
        // Behaves like withContext but returns rejectedValue instead of throwing when another
        // thread holds the lock.
        if (!lock.tryLock()) return rejectedValue;
        try {
            return callManaged(action);
        } finally {
            lock.unlock();
        }
    }

    public final <T> T withContext(ContextAction<T> action, Runnable signalObserver) {
        Objects.requireNonNull(signalObserver, "observer");
        return withContext(context -> {
            // The previous observer is restored afterwards, so each nested call keeps its own
            // observer.
            Runnable previous = instructionObserver.get();
            instructionObserver.set(signalObserver);
            try {
                return action.run(context);
            } finally {
                if (previous == null) instructionObserver.remove();
                else instructionObserver.set(previous);
            }
        });
    }

    private <T> T callManaged(ContextAction<T> action) {
        // The previous flag is restored, so an outer managed call stays managed after a nested one
        // returns.
        Boolean previous = managedCall.get();
        managedCall.set(Boolean.TRUE);
        try {
            return factory.call(action);
        } finally {
            if (previous == null) managedCall.remove();
            else managedCall.set(previous);
        }
    }

    private void putProperty(ScriptableObject target, String name, Object value) {
        // Classes are wrapped against the given target scope, unlike wrap, which always uses the
        // script scope.
        ScriptableObject.putProperty(target, name, value instanceof Class<?> type ? new NativeJavaClass(target, type) : value);
    }

    private void evaluateResource(Context context, String fileName) {
        String path = "/com/github/renvevik/arc/script/" + fileName;
        try (InputStream stream = ScriptEnvironment.class.getResourceAsStream(path)) {
            // A missing resource surfaces as FileNotFoundException, rethrown unchecked below, so
            // construction fails.
            if (stream == null) throw new FileNotFoundException(path);
            String source = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            context.evaluateString(topScope, source, fileName, 1, null);
        } catch (IOException failure) {
            throw new UncheckedIOException("Cannot load Arc script environment resource " + path, failure);
        }
    }

    /**
     * Keeps the caller's source text, not the strict-prefixed program that was compiled.
     */
    public record CompiledScript(String source, String name, Script script) {
    }
}
