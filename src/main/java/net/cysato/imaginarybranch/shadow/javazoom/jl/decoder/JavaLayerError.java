package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

/**
 * Defines basic errors in JavaLayer.
 * 
 */
public class JavaLayerError extends Error
{
}
