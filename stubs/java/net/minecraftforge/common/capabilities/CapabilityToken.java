// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): names a capability type through its generic argument (anonymous subclass).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    /** The name of T, e.g. "a.b.Outer$IThing"; same as Class.getName() for a plain class. */
    public String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type argument");
        }
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType inner) arg = inner.getRawType();
        return arg.getTypeName();
    }
}
