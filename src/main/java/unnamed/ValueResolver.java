/*
 * Converts a string value to an int, with the mapping defined by each implementation.
 */
package unnamed;

public interface ValueResolver {

	public int resolveInt(String v);
	
}
