package de.garberel.caveMiner;

import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Routes scheduling calls to Folia's global, region, entity and async
 * schedulers when running on Folia, and to the {@code BukkitScheduler}
 * otherwise.
 *
 * <p>The Folia API is accessed reflectively so that one jar works on both
 * platforms.
 */
public final class SchedulerAdapter {

    /** A handle to a scheduled task that can be cancelled uniformly across both platforms. */
    public interface Task {
        void cancel();
    }

    private final Plugin plugin;

    /** True when the running server is Folia. */
    private final boolean folia;

    /** Folia {@code GlobalRegionScheduler} (null on Paper). */
    private Object globalScheduler;

    /** Folia {@code RegionScheduler} (null on Paper). */
    private Object regionScheduler;

    /** Folia {@code AsyncScheduler} (null on Paper). */
    private Object asyncScheduler;

    public SchedulerAdapter(Plugin plugin) {
        this.plugin = plugin;
        this.folia = detectFolia();
        if (folia) {
            // Each lookup returns null on failure; invoke then treats a null scheduler as a no-op.
            globalScheduler = call(Bukkit.class, "getGlobalRegionScheduler");
            regionScheduler = call(Bukkit.class, "getRegionScheduler");
            asyncScheduler = call(Bukkit.class, "getAsyncScheduler");
        }
    }

    /** True when Folia's {@code io.papermc.paper.threadedregions.RegionizedServer} class is present. */
    public static boolean detectFolia() {
        try {
            // Class.forName throws for absent classes, so presence of this class alone decides the
            // platform.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    public boolean isFolia() {
        return folia;
    }

    // ----------------------------------------------------------------- global

    /** Runs once on the global region. */
    public void runGlobal(Runnable runnable) {
        if (folia) {
            // argCount picks the overload by parameter count; Folia's run takes a plugin and a
            // task consumer.
            invoke(globalScheduler, "run", 2, plugin, consumer(runnable));
        } else {
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }

    /** Runs once on the global region after {@code delayTicks} ticks. */
    public void runGlobalLater(Runnable runnable, long delayTicks) {
        // Delays and periods below 1 are raised to 1, since Folia's schedulers refuse non-positive
        // values.
        long delay = Math.max(1L, delayTicks);
        if (folia) {
            invoke(globalScheduler, "runDelayed", 3, plugin, consumer(runnable), delay);
        } else {
            Bukkit.getScheduler().runTaskLater(plugin, runnable, delay);
        }
    }

    /** Repeats on the global region every {@code periodTicks}. */
    public Task globalTimer(Runnable runnable, long delayTicks, long periodTicks) {
        long delay = Math.max(1L, delayTicks);
        long period = Math.max(1L, periodTicks);
        if (folia) {
            Object handle = invoke(globalScheduler, "runAtFixedRate", 4,
                    plugin, consumer(runnable), delay, period);
            // handle is null if scheduling failed, in which case cancel does nothing.
            return () -> invoke(handle, "cancel", 0);
        }
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, runnable, delay, period);
        return task::cancel;
    }

    // ----------------------------------------------------------------- region

    /** Runs on the thread that owns the chunk containing {@code location}. */
    public void runAt(Location location, Runnable runnable) {
        if (folia) {
            invoke(regionScheduler, "run", 3, plugin, location, consumer(runnable));
        } else {
            // Without Folia the main thread owns everything.
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }

    // ----------------------------------------------------------------- entity

    /** Runs on the thread that owns {@code entity}. */
    public void runAtEntity(Entity entity, Runnable runnable) {
        if (folia) {
            // The trailing null is the retired callback, run when the entity is removed before the
            // task runs.
            invoke(call(entity, "getScheduler"), "run", 3, plugin, consumer(runnable), null);
        } else {
            Bukkit.getScheduler().runTask(plugin, runnable);
        }
    }

    /** Runs on the thread that owns {@code entity} after {@code delayTicks} ticks. */
    public void runAtEntityLater(Entity entity, Runnable runnable, long delayTicks) {
        long delay = Math.max(1L, delayTicks);
        if (folia) {
            invoke(call(entity, "getScheduler"), "runDelayed", 4,
                    plugin, consumer(runnable), null, delay);
        } else {
            Bukkit.getScheduler().runTaskLater(plugin, runnable, delay);
        }
    }

    /** Repeats on the thread that owns {@code entity}. */
    public Task entityTimer(Entity entity, Runnable runnable, long delayTicks, long periodTicks) {
        long delay = Math.max(1L, delayTicks);
        long period = Math.max(1L, periodTicks);
        if (folia) {
            Object handle = invoke(call(entity, "getScheduler"), "runAtFixedRate", 5,
                    plugin, consumer(runnable), null, delay, period);
            return () -> invoke(handle, "cancel", 0);
        }
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(plugin, runnable, delay, period);
        return task::cancel;
    }

    // ------------------------------------------------------------------ async

    /** Runs off the main thread. Only use this for work that touches no block or entity state. */
    public void runAsync(Runnable runnable) {
        if (folia) {
            invoke(asyncScheduler, "runNow", 2, plugin, consumer(runnable));
        } else {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, runnable);
        }
    }

    // ------------------------------------------------------------------ utils

    /** Cancels every task this plugin registered, on both platforms. */
    public void cancelAll() {
        if (folia) {
            // Region and entity tasks are not cancelled here on Folia; only global and async ones
            // are.
            invoke(globalScheduler, "cancelTasks", 1, plugin);
            invoke(asyncScheduler, "cancelTasks", 1, plugin);
        } else {
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }

    /**
     * True when the current thread owns {@code world}'s chunk at
     * {@code chunkX/chunkZ}; always true when not running on Folia.
     */
    public boolean owns(World world, int chunkX, int chunkZ) {
        if (!folia) {
            return true;
        }
        // Any failed lookup returns null, which makes this false on Folia.
        Object owned = invokeStatic("isOwnedByCurrentRegion", world, chunkX, chunkZ);
        return owned instanceof Boolean result && result;
    }

    /** Teleports {@code entity}, using {@code teleportAsync} on Folia. */
    public CompletableFuture<Boolean> teleport(Entity entity, Location target) {
        if (folia) {
            Object future = invoke(entity, "teleportAsync", 1, target);
            if (future instanceof CompletableFuture<?> pending) {
                // A future that completes with anything other than TRUE maps to false.
                return pending.thenApply(result -> Boolean.TRUE.equals(result));
            }
            return CompletableFuture.completedFuture(false);
        }
        return CompletableFuture.completedFuture(entity.teleport(target));
    }

    // ---------------------------------------------------------------- helpers

    private static Consumer<Object> consumer(Runnable runnable) {
        // Folia schedulers pass a task handle to the consumer; it is ignored.
        return unused -> runnable.run();
    }

    private Object invokeStatic(String name, Object... args) {
        try {
            // Looks up only the (World, int, int) signature, whatever args are passed.
            Method method = Bukkit.class.getMethod(
                    name, World.class, int.class, int.class);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().log(Level.WARNING, "Folia region lookup failed: " + name, exception);
            return null;
        }
    }

    /** Resolves and invokes a no-argument method, returning its result. */
    private Object call(Object target, String method) {
        // A Class target means a static call, so the receiver is null.
        Object owner = target instanceof Class ? null : target;
        Class<?> type = target instanceof Class<?> clazz ? clazz : target.getClass();
        try {
            Method found = type.getMethod(method);
            found.setAccessible(true);
            return found.invoke(owner);
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().log(Level.WARNING, "Folia scheduler lookup failed: " + method, exception);
            return null;
        }
    }

    /**
     * Invokes {@code name} on {@code target} by matching the number of
     * arguments.
     */
    private Object invoke(Object target, String name, int argCount, Object... args) {
        if (target == null) {
            return null;
        }
        // The first public method matching name and count is used; overloads with the same count
        // are not told apart by type.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != argCount) {
                continue;
            }
            try {
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (ReflectiveOperationException | IllegalArgumentException exception) {
                plugin.getLogger().log(Level.WARNING, "Folia scheduler call failed: " + name, exception);
                return null;
            }
        }
        // Also returns null when no method matches, with nothing logged.
        return null;
    }
}
