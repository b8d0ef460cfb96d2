/*
 * Receives the outcome of a check: onLicensed for a grant, showError for a refusal, and onError
 * for everything else, including raw server codes.
 */
package unnamed;

/**
 * Told how a licence check ended; may be called on any thread.
 */
public interface LicenseResultHandler {

	public void onLicensed(final int responseCode);

	/** The check could not be completed. */
	public void onError(final int errorCode);

	/** The server refused the licence. */
	public void showError(final int errorCode);

}
