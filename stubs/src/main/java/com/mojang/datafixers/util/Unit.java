// Stand-in for DataFixerUpper's Unit.
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE;

    @Override
    public String toString() { return "Unit"; }
}
