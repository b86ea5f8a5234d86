// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): SoundSource, the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
