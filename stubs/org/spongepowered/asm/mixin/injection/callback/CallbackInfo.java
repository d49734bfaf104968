// Stand-in for Mixin's CallbackInfo, for compiling the mod's mixins without the game: cancelling
// makes the target method return at once.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never throws in this stub; the library throws if the injection was not declared cancellable.
     */
    public void cancel() {
        cancelled = true;
    }
}
