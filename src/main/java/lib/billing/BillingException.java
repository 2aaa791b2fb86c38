/*
 * Checked exception used inside the package for billing service failures, carrying either a
 * message or a wrapped cause.
 */
package lib.billing;

final class BillingException extends Exception {
		private static final long serialVersionUID = -4463058626913286893L;

		BillingException(String message) {
			super(message);
		}

		BillingException(Throwable cause) {
			super(cause);
		}
	}
