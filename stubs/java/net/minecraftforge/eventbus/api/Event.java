// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): base class of every event posted on a bus.
package net.minecraftforge.eventbus.api;

/**
 * Lacks Forge's event result (getResult, setResult).
 */
public class Event {
    private boolean canceled;

    public Event() {
    }

    /** True when this event's class (or a superclass) carries @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) {
            throw new UnsupportedOperationException("Event " + getClass().getName() + " cannot be canceled");
        }
        canceled = cancel;
    }
}
