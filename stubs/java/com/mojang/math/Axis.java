// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a rotation axis that builds joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** YP: the positive Y (vertical) axis. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** Plain: a rotation about this axis by an angle in radians. */
    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
