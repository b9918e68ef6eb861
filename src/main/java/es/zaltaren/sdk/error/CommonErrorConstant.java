package es.zaltaren.sdk.error;

/**
 * Constants shared by the error codes and extra property keys of every manager.
 */
public interface CommonErrorConstant {

    /**
     * Error codes; each manager extends it with its own.
     */
    interface Code {
    }

    /**
     * Keys of the error extras; each manager extends it with its own.
     */
    interface PropertyKey {
        /**
         * A longer description of the error, when there is one.
         */
        String DETAILED_MESSAGE = "DETAILED_MESSAGE";
    }
}
