// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): one player's progress on the advancements.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress());
    }

    /** Plain: marks the advancement done (no event); true when it was not done before. */
    public boolean award(Advancement advancement) {
        AdvancementProgress p = m_135996_(advancement);
        if (p.m_8193_()) return false;
        p.setDone();
        return true;
    }
}
