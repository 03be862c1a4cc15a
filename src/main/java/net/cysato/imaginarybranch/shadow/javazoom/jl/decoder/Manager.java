package net.cysato.imaginarybranch.shadow.javazoom.jl.decoder;

/**
 * Holder for <code>Control</code> objects; all operations are currently no-ops.
 */
@SuppressWarnings("all")
public class Manager
{

	/**
	 * Nothing is stored, so removeControl and removeAll have nothing to undo.
	 */
	public void addControl(Control control)
	{
	}
	
	public void removeControl(Control control)
	{
	}
	
	public void removeAll()
	{
	}
	
} // Manager
