// Stand-in for Forge's Capability.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    /**
     * Forge exposes this through isRegistered(); here it has no getter.
     */
    boolean registered;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
