// Stand-in for Minecraft's client (class_310), for running the mod without the game. One instance,
// made by the example or a test with a game directory; it holds the player, world, options,
// screens and renderers the mod reads, and its tick and frame fire the Fabric events. It
// implements MinecraftClientAccessor, as Mixin makes the real class do when Fabric loads the mod.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.norvano.platinum_client.mixin.client.MinecraftClientAccessor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 implements MinecraftClientAccessor {
    private static class_310 instance;

    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public final class_761 field_1769 = new class_761();
    public final class_329 field_1705 = new class_329();
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);

    private final class_1041 window = new class_1041(854, 480);
    private final class_4599 bufferBuilders = new class_4599();
    private final class_9779 tickCounter = new class_9779();
    private final class_1060 textureManager = new class_1060();
    private final class_320 session;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_642 server;
    private int itemUseCooldown;
    private boolean chunkCullingEnabled = true;
    private long fpsWindowStart = System.currentTimeMillis();
    private int framesInWindow;
    private int fps;
    private BufferedImage lastFrame;

    /** A new game: no mod listeners registered yet. */
    public class_310(File gameDir, String username) {
        this.field_1697 = gameDir;
        this.session = new class_320(username);
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        HudRenderCallback.EVENT.listeners().clear();
        WorldRenderEvents.LAST.listeners().clear();
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Joins a world as the session's player at the position given, as connecting to a server does. */
    public class_746 joinWorld(class_638 world, double x, double y, double z) {
        field_1687 = world;
        field_1724 = new class_746(session.method_1676(), new class_634(), x, y, z);
        field_1761 = new class_636();
        world.addEntity(field_1724);
        return field_1724;
    }

    public void setServer(class_642 server) {
        this.server = server;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_642 method_1558() {
        return server;
    }

    public class_320 method_1548() {
        return session;
    }

    public int method_47599() {
        return fps;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public class_9779 method_61966() {
        return tickCounter;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /**
     * Always queued for the next tick, even on the client thread, where the game runs the task at
     * once.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * One game tick: queued work runs, the item use cooldown counts down and, with the use key
     * held, an item use on the targeted block starts it again at 4; then the end-tick listeners.
     */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (itemUseCooldown > 0) {
            itemUseCooldown--;
        }
        // Only the use key's repeat is simulated; the game's tick also moves the player, world and
        // screens.
        if (field_1755 == null && field_1724 != null && field_1690.field_1904.method_1434() && itemUseCooldown == 0) {
            itemUseCooldown = 4;
            if (field_1765 instanceof class_3965 hit) {
                field_1761.method_2896(field_1724, class_1268.field_5808, hit);
            }
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /**
     * One frame: the camera follows the player, the world-render listeners draw into the render
     * layers, then the HUD listeners and the open screen paint the returned image.
     */
    public BufferedImage render() {
        long now = System.currentTimeMillis();
        framesInWindow++;
        if (now - fpsWindowStart >= 1000L) {
            fps = framesInWindow;
            framesInWindow = 0;
            fpsWindowStart = now;
        }
        class_1921.startFrame();
        BufferedImage image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(this, image);
        context.method_25294(0, 0, image.getWidth(), image.getHeight(), 0xFF5A7FA8);
        if (field_1687 != null && field_1724 != null) {
            field_1773.method_19418().update(field_1724);
            class_4587 matrices = new class_4587();
            WorldRenderContext worldContext = new WorldRenderContext() {
                @Override
                public class_4587 matrices() {
                    return matrices;
                }

                @Override
                public class_4597 consumers() {
                    return bufferBuilders.method_23000();
                }
            };
            for (WorldRenderEvents.Last listener : WorldRenderEvents.LAST.listeners()) {
                listener.onLast(worldContext);
            }
            bufferBuilders.method_23000().method_22993();
            for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
                listener.onHudRender(context, tickCounter);
            }
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, field_1729.x(), field_1729.y(), 1.0F);
        }
        lastFrame = image;
        lastContext = context;
        return image;
    }

    private class_332 lastContext;

    /** The draw context of the last frame, with the texts it drew. */
    public class_332 lastContext() {
        return lastContext;
    }

    public BufferedImage lastFrame() {
        return lastFrame;
    }

    @Override
    public int platinum$getItemUseCooldown() {
        return itemUseCooldown;
    }

    @Override
    public void platinum$setItemUseCooldown(int cooldown) {
        itemUseCooldown = cooldown;
    }

    @Override
    public boolean platinum$isChunkCullingEnabled() {
        return chunkCullingEnabled;
    }

    @Override
    public void platinum$setChunkCullingEnabled(boolean enabled) {
        chunkCullingEnabled = enabled;
    }
}
