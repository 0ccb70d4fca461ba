// Stand-in for NeoForge's FMLClientSetupEvent (stubs/, not shipped): posted on the mod bus; work it queues runs when the host says.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
            } catch (Throwable failure) {
                done.completeExceptionally(failure);
                throw failure;
            }
            done.complete(null);
        });
        return done;
    }

    /** Runs the queued work in order on the calling thread; returns how many ran. */
    public int runEnqueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        queued.forEach(Runnable::run);
        return queued.size();
    }
}
