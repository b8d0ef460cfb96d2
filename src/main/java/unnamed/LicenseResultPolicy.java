package unnamed;

/**
 * Keeps what the licence check found.
 */
public interface LicenseResultPolicy {

	/** Records the checker's result code for the server's answer (null when it sent none). */
	public void storeResult(final int responseCode, final LicenseResponse result);

	/** Whether a licence stored earlier still holds. */
	public boolean isValid();

}
