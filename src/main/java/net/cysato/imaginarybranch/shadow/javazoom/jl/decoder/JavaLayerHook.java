package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

import java.io.InputStream;

/**
 * Defines a hook into the JavaLayer library.
 *
 */
public interface JavaLayerHook
{
	/**
	 * Intercept original loading of a resource.
	 *
	 */
	public InputStream getResourceAsStream(String resource);
}
