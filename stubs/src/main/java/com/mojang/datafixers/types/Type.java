// Stand-in for DataFixerUpper's Type (a data-fixer schema type; the stand-in carries no schema).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
